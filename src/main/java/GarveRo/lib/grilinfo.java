/*
 * Builds and animates the patient figure: a bobbing body with two swinging arms, three
 * slapping-hand sprites, and the fingerprint marks a slap leaves inside the "red" sprite. Every
 * sprite is stored in RS.mShapeMap by key, and the other methods fetch them there, so onLoadScene
 * and onLoadSceneHand must run before them; "headlist", "eyelist", "tearlist", "buttock", "red",
 * "tishi" and "nolist" must also be in the map. happy, ache and cry pick a face tile and an arm
 * swing through armAction, then a background thread sleeps and puts back tile 7 with the eyes
 * shown. cry and seccess also advance RS.PA's group counters and either end the level through
 * myHandler or start the next group with BeatMore. BeatMore runs beat() once per fingerprint, and
 * each beat adds a print to fingerprintList, the list injectorInfo checks shots against.
 */
package GarveRo.lib;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class grilinfo {
	public Resources RS;

	// 动作结束后恢复胳膊的默认摆动
	IEntityModifier.IEntityModifierListener mIEntityModifierListener = new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// Only armleft's finite swings carry this listener, so when armleft's last swing ends
			// both arms go back to the endless default swing.
			armAction(0);
		}
	};

	public grilinfo(Resources RS) {
		this.RS = RS;
	}

	public void onLoadScene() {
		Sprite bodyBack = new Sprite(246, 205, RS.TextureRegionMap.get("body"));
		RS.PA.mScene.attachChild(bodyBack);

		// Three points move the body 2 pixels down and back every 0.5 s, forever; the arms and the
		// second body are children, so they bob with it.
		final PathModifier.Path path1 = new PathModifier.Path(3).to(246, 205).to(246, 207).to(246, 205);
		bodyBack.registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, path1)));

		// Child positions are relative to bodyBack, so screen point 252,204 becomes 6,-1 here
		// (252-246, 204-205).
		Sprite armleft = new Sprite(252 - bodyBack.getX(), 204 - bodyBack.getY(), RS.TextureRegionMap.get("armleft"));
		// The pivot 15,15 is in the arm's own coordinates; armleft swings 0 to 15 degrees each 0.5
		// s, and arm mirrors it with 0 to -15.
		armleft.setRotationCenter(15f, 15f);
		armleft.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 15)));
		RS.mShapeMap.put("armleft", armleft);

		Sprite arm = new Sprite(328 - bodyBack.getX(), 204 - bodyBack.getY(), RS.TextureRegionMap.get("arm"));
		arm.setRotationCenter(15f, 15f);
		arm.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, -15)));
		RS.mShapeMap.put("arm", arm);

		// This second body sprite sits at 0,0 inside bodyBack and is attached last, so it draws over
		// both arms. It is the one stored as "body", not bodyBack.
		Sprite body = new Sprite(246 - bodyBack.getX(), 205 - bodyBack.getY(), RS.TextureRegionMap.get("body"));
		RS.mShapeMap.put("body", body);
		// Attach order sets drawing order: arm first, then armleft, then body on top.
		bodyBack.attachChild(arm);
		bodyBack.attachChild(armleft);
		bodyBack.attachChild(body);

	}

	public void onLoadSceneHand() {

		// The three hands go straight onto the scene at fixed screen points; beat() only toggles
		// their visibility by key.
		Sprite hand = new Sprite(363, 196, RS.TextureRegionMap.get("hand"));
		RS.PA.mScene.attachChild(hand);
		RS.mShapeMap.put("hand", hand);

		Sprite hand1 = new Sprite(329, 274, RS.TextureRegionMap.get("hand1"));
		RS.PA.mScene.attachChild(hand1);
		RS.mShapeMap.put("hand1", hand1);

		Sprite hand2 = new Sprite(270, 134, RS.TextureRegionMap.get("hand2"));
		RS.PA.mScene.attachChild(hand2);
		RS.mShapeMap.put("hand2", hand2);
	}

	public void happy() {

		final AnimatedSprite headlist = (AnimatedSprite) RS.mShapeMap.get("headlist");
		final AnimatedSprite eyelist = (AnimatedSprite) RS.mShapeMap.get("eyelist");
		eyelist.setVisible(false);
		// (int)(Math.random() * 3) picks face tile 0, 1 or 2; after 1000 ms the thread returns to
		// tile 7, the tile every mood here ends on.
		headlist.setCurrentTileIndex((int) (Math.random() * 3));
		armAction(1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				headlist.setCurrentTileIndex(7);
				eyelist.setVisible(true);
			}
		}).start();

	}

	/**
	 * Type 0 adds the endless default swing without clearing first. Types 1 to 3 clear both arms,
	 * then swing 30, 45 or 80 degrees for 2, 2 or 4 turns of 0.5 s, so type 3 lasts 2 s. Any other
	 * value does nothing.
	 */
	public void armAction(int type) {
		Sprite armleft = (Sprite) RS.mShapeMap.get("armleft");
		Sprite arm = (Sprite) RS.mShapeMap.get("arm");
		switch (type) {
		case 0:
			System.out.println("胳膊  0");
			armleft.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 15)));

			arm.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, -15)));
			System.out.println("胳膊恢复");
			break;
		case 1:
			armleft.clearEntityModifiers();
			arm.clearEntityModifiers();
			System.out.println("胳膊  1");
			armleft.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 30), 2,
			        mIEntityModifierListener));

			arm.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, -30), 2));
			break;
		case 2:
			armleft.clearEntityModifiers();
			arm.clearEntityModifiers();
			System.out.println("胳膊  2");
			armleft.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 45), 2,
			        mIEntityModifierListener));

			arm.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, -45), 2));
			break;
		case 3:
			armleft.clearEntityModifiers();
			arm.clearEntityModifiers();
			System.out.println("胳膊  3");
			armleft.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 80), 4,
			        mIEntityModifierListener));

			arm.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, -80), 4));
			break;

		default:
			break;
		}

	}

	public void ache() {

		final AnimatedSprite headlist = (AnimatedSprite) RS.mShapeMap.get("headlist");
		final AnimatedSprite eyelist = (AnimatedSprite) RS.mShapeMap.get("eyelist");
		armAction(2);
		eyelist.setVisible(false);
		// (int)(Math.random() * 2) + 4 picks face tile 4 or 5.
		headlist.setCurrentTileIndex((int) (Math.random() * 2) + 4);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				headlist.setCurrentTileIndex(7);
				eyelist.setVisible(true);
			}
		}).start();

	}

	/**
	 * Shows face tile 6 and runs the tears from frame 0 at 200 ms per frame. showStrat turns scene
	 * touch off until showEnd at the end of the thread.
	 */
	public void cry() {
		final AnimatedSprite headlist = (AnimatedSprite) RS.mShapeMap.get("headlist");
		final AnimatedSprite eyelist = (AnimatedSprite) RS.mShapeMap.get("eyelist");
		final AnimatedSprite tearlist = (AnimatedSprite) RS.mShapeMap.get("tearlist");
		headlist.setCurrentTileIndex(6);
		eyelist.setVisible(false);
		tearlist.setVisible(true);
		tearlist.setCurrentTileIndex(0);
		tearlist.animate(200);
		armAction(3);
		System.out.println("大哭");
		RS.PA.mInjectorInfo.showStrat();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failed group counts as played but not as passed. With maxgroup 5, the count
				// moving from 4 to 5 sends message 1 to myHandler; below that, the next group
				// starts.
				RS.PA.InjectGroupNo += 1;
				updateInjectGroupNo();
				System.out.println(RS.PA.InjectGroupNo + ">= " + RS.PA.mlevelinfo.getMaxgroup());

				headlist.setCurrentTileIndex(7);
				eyelist.setVisible(true);
				tearlist.setVisible(false);
				tearlist.stopAnimation();
				if (RS.PA.InjectGroupNo >= RS.PA.mlevelinfo.getMaxgroup()) {
					System.out.println("过关失败");
					RS.SoundPlay("finish");
					RS.PA.myHandler.sendEmptyMessage(1);
				} else {
					BeatMore();
				}
				RS.PA.mInjectorInfo.showEnd();
			}
		}).start();
	}

	public void updateInjectGroupNo() {

		// The label text is posted to mInjectGroupNo rather than set on the sleeping worker
		// thread. It reads played groups over maxgroup, then the min to max prints per group.
		RS.PA.mInjectGroupNo.postRunnable(new Runnable() {
			@Override
			public void run() {
				RS.CT1.setText("共 " + RS.PA.InjectGroupNo + "/" + RS.PA.mlevelinfo.maxgroup + "组针 每组"
				        + RS.PA.mlevelinfo.min + "-" + RS.PA.mlevelinfo.max + "针");
			}
		});
	}

	/**
	 * Pops "tishi" from scale 0.1 to 1 over 0.5 s and shows "nolist" at tile tishiInjectNo, the
	 * print count of the group just finished.
	 */
	public void seccess() {
		final Sprite tishi = (Sprite) RS.mShapeMap.get("tishi");
		final AnimatedSprite nolist = (AnimatedSprite) RS.mShapeMap.get("nolist");
		nolist.setCurrentTileIndex(RS.PA.tishiInjectNo);
		nolist.setVisible(true);
		tishi.setVisible(true);
		tishi.registerEntityModifier(new ScaleModifier(0.5f, 0.1f, 1));
		System.out.println("一组完成");
		RS.PA.mInjectorInfo.showStrat();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tishi.setVisible(false);
				nolist.setVisible(false);
				// InjectGroup counts only passed groups, while InjectGroupNo counts every group
				// played. Passing needs mingroup successes; without them the maxgroup-th group
				// fails the level as cry() does.
				RS.PA.InjectGroup += 1;
				System.out.println(RS.PA.InjectGroupNo + " >= " + RS.PA.mlevelinfo.getMingroup());

				RS.PA.InjectGroupNo += 1;
				updateInjectGroupNo();
				// Passing is tested before the maxgroup limit, so with mingroup 3 and maxgroup 5 a
				// third success passes even when it is also the fifth group played.
				if (RS.PA.InjectGroup >= RS.PA.mlevelinfo.getMingroup()) {
					System.out.println("过关");
					RS.SoundPlay("finish");
					RS.PA.myHandler.sendEmptyMessage(2);
				} else if (RS.PA.InjectGroupNo >= RS.PA.mlevelinfo.getMaxgroup()) {
					System.out.println("过关失败");
					RS.SoundPlay("finish");
					RS.PA.myHandler.sendEmptyMessage(1);
				} else {

					BeatMore();
				}
				RS.PA.mInjectorInfo.showEnd();
			}
		}).start();

	}

	int beatNo = 0;

	/**
	 * count is copied before the worker starts, so the loop runs once per print of this group.
	 * isrun is set by beat() and cleared only after its print is in fingerprintList, so slaps
	 * never overlap, and each is followed by a 150 ms pause.
	 */
	public void BeatMore() {

		// Sets the number of fingerprints for the new group and resets injectErr and injectTrue.
		RS.PA.tishiInjectNo = RS.PA.mlevelinfo.getOneGroupInjectorNo();

		RS.PA.injectErr = 0;
		RS.PA.injectTrue = 0;
		final int count = RS.PA.tishiInjectNo;
		// The last group's prints are detached and the list cleared on mbeatHandlerT, the update
		// thread, before the new group's prints are added there.
		RS.PA.mbeatHandlerT.postRunnable(new Runnable() {

			@Override
			public void run() {
				for (Sprite sprite : fingerprintList) {
					RS.PA.mScene.detachChild(sprite);

				}
				fingerprintList.clear();
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {

				for (int i = 0; i < count; i++) {
					// 等待上一次拍打结束
					while (isrun) {
					}
					// A group failed by three misses slaps no more, so the next group holds only its
					// own prints.
					if (RS.PA.injectErr >= 3) {
						break;
					}
					beat();

					try {
						Thread.sleep(150);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Shakes the buttock 6 pixels right and back three times at 0.15 s each; the path starts from
	 * its current position.
	 */
	public void buttockH() {
		Sprite buttock = (Sprite) RS.mShapeMap.get("buttock");

		final PathModifier.Path path1 = new PathModifier.Path(3).to(buttock.getX(), buttock.getY()).to(buttock.getX() + 6, buttock.getY())
		        .to(buttock.getX(), buttock.getY());
		buttock.registerEntityModifier(new LoopEntityModifier(new PathModifier(0.15f, path1), 3));

	}

	/**
	 * Plays "vmove" and dips the buttock 2 pixels down and back once over 0.4 s.
	 */
	public void buttockV() {
		RS.SoundPlay("vmove");
		Sprite buttock = (Sprite) RS.mShapeMap.get("buttock");
		final PathModifier.Path path1 = new PathModifier.Path(3).to(buttock.getX(), buttock.getY()).to(buttock.getX(), buttock.getY() + 2)
		        .to(buttock.getX(), buttock.getY());
		buttock.registerEntityModifier(new LoopEntityModifier(new PathModifier(0.4f, path1), 1));
	}

	/**
	 * Prints now on the scene: added in beat() on mbeatHandlerT, cleared there by BeatMore, and
	 * removed one by one by injectorInfo.shootTrue.
	 */
	public List<Sprite> fingerprintList = new ArrayList<Sprite>();
	/**
	 * Volatile, so BeatMore's worker sees the changes that beat()'s thread and mbeatHandlerT make.
	 */
	volatile boolean isrun = false;

	/**
	 * Plays "pa", then shows four frames 150 ms apart: hand, hand1, hand2 together with hand, and
	 * a last frame with every hand hidden; after that it places one print.
	 */
	public void beat() {
		RS.SoundPlay("pa");
		new Thread(new Runnable() {
			@Override
			public void run() {
				isrun = true;
				for (int i = 0; i < 4; i++) {

					// The posted runnable runs later on the update thread, so it shows its own copy
					// of the frame number.
					beatNo = i;
					final int frame = beatNo;
					System.out.println("巴掌 " + beatNo);

					RS.PA.mbeatHandlerT.postRunnable(new Runnable() {
						@Override
						public void run() {

							((Sprite) RS.mShapeMap.get("hand")).setVisible(false);
							((Sprite) RS.mShapeMap.get("hand1")).setVisible(false);
							((Sprite) RS.mShapeMap.get("hand2")).setVisible(false);
							switch (frame) {
							case 0:
								((Sprite) RS.mShapeMap.get("hand")).setVisible(true);
								break;
							case 1:
								((Sprite) RS.mShapeMap.get("hand1")).setVisible(true);

								break;
							case 2:

								((Sprite) RS.mShapeMap.get("hand2")).setVisible(true);
								((Sprite) RS.mShapeMap.get("hand")).setVisible(true);

								break;
							case 3:

								break;

							}

						}
					});

					try {
						Thread.sleep(150);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				RS.PA.mbeatHandlerT.postRunnable(new Runnable() {

					@Override
					public void run() {
						Sprite red = (Sprite) RS.mShapeMap.get("red");
						// x falls in [red.x + 25, red.x + width - 75), y in [red.y + 22, red.y +
						// height - 100); a red 300 wide at x 100 gives x from 125 to below 325.
						double x = Math.random() * (red.getWidth() - 100) + 25 + red.getX();
						double y = Math.random() * (red.getHeight() - 122) + 22 + red.getY();
						// A print landing exactly on an earlier one moves 5 pixels right and down.
						for (Sprite s : fingerprintList) {
							if (s.getX() == x && s.getY() == y) {
								x = x + 5;
								y = y + 5;
							}
						}

						final Sprite fingerprint = new Sprite((float) x, (float) y, RS.TextureRegionMap
						        .get("fingerprint"));
						fingerprintList.add(fingerprint);
						System.out.println("Zindex:" + RS.PA.mScene.getChildCount());
						// Inserting at childCount - 1 puts the print just below the scene child
						// attached last.
						RS.PA.mScene.attachChild(fingerprint, RS.PA.mScene.getChildCount() - 1);
						// After clewTime ms the print is only hidden; it stays in fingerprintList,
						// so shootTrue can still hit it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(RS.PA.mlevelinfo.clewTime);
								} catch (Exception e) {
									e.printStackTrace();
								}
								fingerprint.setVisible(false);
							}
						}).start();
						// Clearing the flag here, once the print is listed, lets BeatMore's worker
						// start the next slap.
						isrun = false;
					}
				});

			}
		}).start();

	}
}
