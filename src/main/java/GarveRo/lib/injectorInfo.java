/*
 * Builds the syringe from sprites under "injection" and drives its plunger, shot count and touch
 * lock. shoot() spends one of four shots and moves the plunger "injection2" down 11 pixels per
 * shot used; at zero shots the "click" sprite bobs as a prompt, and addAnther() refills to four,
 * hides the prompt and moves the plunger back to its start. shootTrue() tests the "dong" sprite,
 * visible only during a shot animation, against grilinfo's fingerprintList. showStrat and showEnd
 * count running animations, so scene touch returns to RS.PA only after the last ends.
 */
package GarveRo.lib;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class injectorInfo {

	public Resources RS;

	/**
	 * Shots left, from 4 down to 0.
	 */
	int ShootNo = 4;
	float X = 300;
	float Y = 300;

	public injectorInfo(Resources RS) {
		this.RS = RS;
	}

	public void onLoadScene() {
		Sprite injection = new Sprite(this.X, this.Y, RS.TextureRegionMap.get("injection"));
		injection.setRotation(30);
		RS.mShapeMap.put("injection", injection);

		Sprite injection1 = new Sprite(11, 11, RS.TextureRegionMap.get("injection1"));
		injection.attachChild(injection1);
		RS.mShapeMap.put("injection1", injection1);

		Sprite injection2 = new Sprite(6, -60, RS.TextureRegionMap.get("injection2"));
		injection.attachChild(injection2);
		RS.mShapeMap.put("injection2", injection2);

		Sprite injection3 = new Sprite(1, 6, RS.TextureRegionMap.get("injection3"));
		injection.attachChild(injection3);
		RS.mShapeMap.put("injection3", injection3);

		Sprite dong = new Sprite(15, 111, RS.TextureRegionMap.get("dong"));
		dong.setVisible(false);
		injection.attachChild(dong);
		RS.mShapeMap.put("dong", dong);

		RS.PA.mScene.attachChild(injection);

	}

	/** Animations running that turned touch off. */
	int showNo = 0;

	public synchronized void showStrat() {
		// Passing null turns off scene touch while an animation runs. showEnd() gives touch back
		// to RS.PA when the last running animation ends.
		showNo++;
		RS.PA.mScene.setOnSceneTouchListener(null);

	}

	public synchronized void showEnd() {
		if (--showNo == 0) {
			RS.PA.mScene.setOnSceneTouchListener(RS.PA);
		}
	}

	public void addAnther() {
		// Refills only when a shot was spent; at 4 it does nothing.
		if (ShootNo < 4) {
			ShootNo = 4;

			showClick(false);
			showAddAnther(ShootNo);
		}

	}

	public void showAddAnther(int i) {
		showStrat();
		Sprite sp = (Sprite) RS.mShapeMap.get("injection2");
		IEntityModifier.IEntityModifierListener mIEntityModifierListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				((Sprite) RS.mShapeMap.get("drugbottle")).setVisible(false);
				((Sprite) RS.mShapeMap.get("drugbottle1")).setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				((Sprite) RS.mShapeMap.get("drugbottle")).setVisible(true);
				((Sprite) RS.mShapeMap.get("drugbottle1")).setVisible(false);
				showEnd();
			}
		};

		sp.registerEntityModifier(new MoveYModifier(1, sp.getY(), sp.getInitialY(), mIEntityModifierListener));

	}

	/**
	 * Removes and returns true for the first print that "dong" touches, leaving the loop at once
	 * after changing the list; false when none touch.
	 */
	public boolean shootTrue() {
		Sprite dong;
		for (Sprite sprite : RS.PA.mGrilInfo.fingerprintList) {
			dong = (Sprite) RS.mShapeMap.get("dong");
			if (dong.collidesWith(sprite)) {

				RS.PA.mScene.detachChild(sprite);
				RS.PA.mGrilInfo.fingerprintList.remove(sprite);
				return true;
			}
		}

		return false;

	}

	/**
	 * At zero shots it returns false with no animation; going from 1 to 0 animates the shot and
	 * shows the click prompt.
	 */
	public boolean shoot() {
		boolean shot = true;
		if (ShootNo > 0) {
			ShootNo--;

			showShoot(ShootNo);
			if (ShootNo < 1) {

				showClick(true);
			}
		} else {
			shot = false;
		}

		return shot;
	}

	public void showClick(boolean isshow) {
		Sprite s = (Sprite) RS.mShapeMap.get("click");
		float initialY = s.getInitialY();
		// Starting from the initial Y means the prompt always bobs from its rest spot: 5 pixels up
		// and back every 0.5 s until hidden.
		final PathModifier.Path path1 = new PathModifier.Path(3).to(s.getX(), initialY).to(s.getX(), initialY - 5).to(s.getX(), initialY);
		LoopEntityModifier lem = new LoopEntityModifier(new PathModifier(0.5f, path1));

		if (isshow) {
			s.setVisible(true);
			s.registerEntityModifier(lem);
		} else {
			s.setVisible(false);
			s.clearEntityModifiers();

		}

	}

	/**
	 * i is shots left; the plunger moves over 1 s to its initial Y plus (4 - i) * 11, so i = 2
	 * ends 22 pixels below start. While it moves, the syringe shifts 9 left and 15 down and
	 * shortens (129 to 111, plunger body 122 to 105) with "dong" shown, and the finish listener
	 * reverses each change.
	 */
	public void showShoot(int i) {
		showStrat();
		final Sprite injection3 = (Sprite) RS.mShapeMap.get("injection3");
		final Sprite injection = (Sprite) RS.mShapeMap.get("injection");
		final Sprite dong = (Sprite) RS.mShapeMap.get("dong");
		IEntityModifier.IEntityModifierListener mIEntityModifierListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				injection.setPosition(injection.getX() - 9, injection.getY() + 15);
				injection3.getTextureRegion().setHeight(105);
				injection3.setHeight(105);
				injection.getTextureRegion().setHeight(111);
				injection.setHeight(111);

				dong.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				injection.setPosition(injection.getX() + 9, injection.getY() - 15);
				injection3.getTextureRegion().setHeight(122);
				injection3.setHeight(122);
				injection.getTextureRegion().setHeight(129);
				injection.setHeight(129);

				dong.setVisible(false);
				showEnd();
			}
		};

		Sprite sp = (Sprite) RS.mShapeMap.get("injection2");
		sp.registerEntityModifier(new MoveYModifier(1, sp.getY(), sp.getInitialY() + (4 - i) * 11,
		        mIEntityModifierListener));

	}

	public float getX() {
		Sprite sp = (Sprite) RS.mShapeMap.get("injection");
		return sp.getX();
	}

	public float getY() {
		Sprite sp = (Sprite) RS.mShapeMap.get("injection");
		return sp.getY();
	}

	public void move(float x, float y) {
		this.X = x;
		this.Y = y;
		((Sprite) RS.mShapeMap.get("injection")).setPosition(x, y);
	}

}
