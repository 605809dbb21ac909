/*
 * Loads the game's textures, sounds, looping music and font into name-keyed maps, then builds the
 * play scene from them. loadResources must run before onLoadScene, which looks regions up by key
 * and draws text with mFont. onLoadScene stores each shape it creates in mShapeMap under the same
 * key as its region, so other code can find it by name later. Both steps reach through the
 * PlayActivity for the engine, scene and level data. SoundPlay plays a loaded sound by key when
 * that activity's sound switch is on.
 */
package GarveRo.lib;

import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Resources {
	/**
	 * Tiled regions feed AnimatedSprites and plain regions feed Sprites; onLoadScene reads both by
	 * the keys set in loadResources.
	 */
	HashMap<String, TiledTextureRegion> TiledTextureRegionMap = new HashMap<String, TiledTextureRegion>();
	HashMap<String, TextureRegion> TextureRegionMap = new HashMap<String, TextureRegion>();

	/**
	 * Holds the shapes built in onLoadScene, keyed like their regions, so other classes can show,
	 * hide or move them by name after the scene exists.
	 */
	HashMap<String, IShape> mShapeMap = new HashMap<String, IShape>();
	HashMap<String, Sound> mSoundMap = new HashMap<String, Sound>();

	/**
	 * Created and set to loop in loadResources but not started here, so a caller has to play it.
	 */
	public Music blackSound;
	PlayActivity PA;
	Engine mEngine;
	Font mFont;
	ChangeableText CT1;

	public Resources(PlayActivity pA, Engine engine) {
		super();
		PA = pA;
		mEngine = engine;
	}
	

	public void loadResources() {
		TextureRegionMap.put("playbak", D4TextureRegion.creatTR("playbak.png",
				1024, 512));
		TextureRegionMap.put("buttock", D4TextureRegion.creatTR("buttock.png",
				1024, 512));
		TextureRegionMap.put("drugbottle", D4TextureRegion.creatTR(
				"drugbottle.png", 128, 128));
		TextureRegionMap.put("drugbottle1", D4TextureRegion.creatTR(
				"drugbottle1.png", 128, 256));

		TextureRegionMap.put("fingerprint", D4TextureRegion.creatTR(
				"fingerprint.png", 64, 64));
		TextureRegionMap.put("head", D4TextureRegion
				.creatTR("head.png", 512, 256));
		TextureRegionMap.put("body", D4TextureRegion
				.creatTR("body.png", 128, 128));
		TextureRegionMap.put("arm", D4TextureRegion.creatTR("arm.png", 64, 128));
		TextureRegionMap.put("armleft", D4TextureRegion.creatTR("armleft.png",
				64, 128));
		TextureRegionMap.put("injection", D4TextureRegion.creatTR(
				"injection.png", 64, 256));
		TextureRegionMap.put("injection1", D4TextureRegion.creatTR(
				"injection1.png", 64, 128));
		TextureRegionMap.put("injection2", D4TextureRegion.creatTR(
				"injection2.png", 64, 128));
		TextureRegionMap.put("injection3", D4TextureRegion.creatTR(
				"injection3.png", 64, 128));
		TextureRegionMap.put("hat", D4TextureRegion
				.creatTR("hat.png", 256, 128));

		TextureRegionMap.put("hand", D4TextureRegion.creatTR("hand.png", 128,
				256));
		TextureRegionMap.put("hand1", D4TextureRegion.creatTR("hand1.png", 128,
				128));
		TextureRegionMap.put("hand2", D4TextureRegion.creatTR("hand2.png", 512,
				256));

		TextureRegionMap.put("fingerprint", D4TextureRegion.creatTR(
				"fingerprint.png", 512, 256));
		TextureRegionMap.put("click", D4TextureRegion
				.creatTR("click.png", 128, 32));

		TextureRegionMap.put("red", D4TextureRegion.creatTR("red.png", 512, 512));

		TextureRegionMap.put("dong", D4TextureRegion.creatTR("dong.png", 32, 32));

		TextureRegionMap.put("hand", D4TextureRegion.creatTR("hand.png", 512,
				512));
		TextureRegionMap.put("hand1", D4TextureRegion.creatTR("hand1.png", 512,
				512));
		TextureRegionMap.put("hand2", D4TextureRegion.creatTR("hand2.png", 512,
				512));
		
		TextureRegionMap.put("tishi", D4TextureRegion.creatTR("tishi.png", 128,
				128));


		TiledTextureRegionMap.put("nolist", D4TextureRegion.creatTR(
				"nolist.png", 256, 256, 4, 3));
		TiledTextureRegionMap.put("headlist", D4TextureRegion.creatTR(
				"headlist.png", 1024, 1024, 3, 3));
		
		TiledTextureRegionMap.put("tearlist", D4TextureRegion.creatTR(
				"tearlist.png", 256, 256, 1, 3));
		TiledTextureRegionMap.put("eyelist", D4TextureRegion.creatTR(
				"eyelist.png", 256, 512, 1, 6));

		// Both factories resolve asset names against this folder, so each file below is looked up
		// as mfx/ followed by its name.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// One try covers all audio. If any file fails, the error is only printed, and every sound
		// after it never reaches mSoundMap, so SoundPlay for those keys would fail.
		try {
			blackSound = MusicFactory.createMusicFromAsset(mEngine
					.getMusicManager(), PA, "back.ogg");
			blackSound.setLooping(true);
			mSoundMap.put("add", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "add.ogg"));
			mSoundMap.put("errgril", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "errgril.ogg"));
			mSoundMap.put("errman", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "errman.ogg"));
			mSoundMap.put("finish", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "finish.ogg"));
			mSoundMap.put("gameover", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "gameover.ogg"));
			mSoundMap.put("gametrue", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "gametrue.ogg"));
			mSoundMap.put("good", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "good.ogg"));
			mSoundMap.put("pa", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "pa.ogg"));
			mSoundMap.put("true", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "true.ogg"));
			mSoundMap.put("vmove", SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), PA, "vmove.ogg"));

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Glyphs are drawn into this texture, so both the texture and the font must be registered
		// with the engine's managers before any text using mFont can show.
		final BitmapTexture mFontTexture = new BitmapTexture(512, 128,
				TextureOptions.DEFAULT);
		this.mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 28, true, 0xff3399ff);

		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

	}

	/**
	 * soundname must be a key put in loadResources; an unknown key makes get return null and the
	 * play call throws. Nothing plays while the activity's isOpenSound flag is false.
	 */
	public void SoundPlay(String soundname) {
		if (PA.isOpenSound) {
			mSoundMap.get(soundname).play();
		}
	}

	/**
	 * Children are drawn in the order they are attached, so the background goes first and later
	 * shapes cover earlier ones. PA.mScene must already exist and loadResources must have run.
	 */
	public void onLoadScene() {

		Sprite SP = new Sprite(0, 0, TextureRegionMap.get("playbak"));
		PA.mScene.attachChild(SP);
		mShapeMap.put("playbak", SP);

		// Starts hidden and is attached before the plain bottle, so it is drawn beneath it.
		SP = new Sprite(511, 167, TextureRegionMap.get("drugbottle1"));
		SP.setVisible(false);
		PA.mScene.attachChild(SP);
		mShapeMap.put("drugbottle1", SP);

		SP = new Sprite(510, 181, TextureRegionMap.get("drugbottle"));

		PA.mScene.attachChild(SP);
		mShapeMap.put("drugbottle", SP);

		// Called between the bottles and the head, so any child it attaches to the scene is drawn
		// above the bottles and below the head.
		PA.mGrilInfo.onLoadScene();
		
		AnimatedSprite headlist = new AnimatedSprite(142, -14, TiledTextureRegionMap
				.get("headlist"));
		headlist.setCurrentTileIndex(7);
		PA.mScene.attachChild(headlist);
		mShapeMap.put("headlist", headlist);
		
		// The head bobs 4 pixels down and back: y goes from -14 to -10 to -14 over 0.5 seconds,
		// and the loop without a count repeats this indefinitely.
		PathModifier.Path Path1 = new PathModifier.Path(3).to(142, -14)
				.to(142, -10)
				.to(142, -14);
		
		
		headlist.registerEntityModifier(new LoopEntityModifier(
				new PathModifier(0.5F, Path1)));

		// Title line built once from the level name, its number and the fixed total of 24; it is
		// not kept in a field, so it cannot be updated later.
		Text t1 = new Text(20, 5, mFont, PA.getLevelString(PA.LevelNo)
				+ " 关卡：" + String.valueOf(PA.LevelNo) + "/24");
		PA.mScene.attachChild(t1);

		// Kept in CT1 so the group and needle text can be replaced later without rebuilding the
		// scene.
		CT1 = new ChangeableText(20, 35, mFont, "共 " + PA.InjectGroupNo + "/"
				+ PA.mlevelinfo.maxgroup + "组针 每组" + PA.mlevelinfo.min + "-"
				+ PA.mlevelinfo.max + "针");
		PA.mScene.attachChild(CT1);

		// Attached to the head, so (93, 125) is relative to it and the eyes follow the bob.
		AnimatedSprite ASP = new AnimatedSprite(93, 125, TiledTextureRegionMap.get("eyelist"));
		headlist.attachChild(ASP);
		// Frames 0 to 5 get one duration each: frame 0 holds 2000 ms and the other five show 100
		// ms each, so one cycle takes 2.5 seconds and then repeats.
		ASP.animate(new long[] { 2000, 100, 100, 100, 100, 100 }, 0,
				5, true);
		mShapeMap.put("eyelist", ASP);

		

		// Children of headlist are placed relative to it; subtracting its position turns scene
		// coordinates into local ones, e.g. 243 - 142 = 101.
		ASP = new AnimatedSprite(243 - headlist.getX(), 158 - headlist.getY(), TiledTextureRegionMap.get("tearlist"));
		headlist.attachChild(ASP);
		ASP.setVisible(false);
		mShapeMap.put("tearlist", ASP);

		// headlist still reports its start position because its path modifier has not run a frame
		// yet, so the hat lands at local (86, -4), which is scene (228, -18).
		SP = new Sprite(228 - headlist.getX(), -18 - headlist.getY(), TextureRegionMap.get("hat"));
		headlist.attachChild(SP);
		mShapeMap.put("hat", SP);

		SP = new Sprite(112, 42, TextureRegionMap.get("tishi"));
		SP.setVisible(false);
		PA.mScene.attachChild(SP);
		mShapeMap.put("tishi", SP);
		
		// Child of the hint sprite at (30, 27) relative to it. A hidden parent is not drawn
		// together with its children, so nolist shows only when both it and tishi are visible.
		ASP = new AnimatedSprite(30, 27, TiledTextureRegionMap.get("nolist"));
		SP.attachChild(ASP);
		ASP.setVisible(false);
		mShapeMap.put("nolist", ASP);

		SP = new Sprite(363, 176, TextureRegionMap.get("hand"));
		PA.mScene.attachChild(SP);
		SP.setVisible(false);
		mShapeMap.put("hand", SP);

		SP = new Sprite(270, 134, TextureRegionMap.get("hand2"));
		PA.mScene.attachChild(SP);
		SP.setVisible(false);
		mShapeMap.put("hand2", SP);

		SP = new Sprite(500, 149, TextureRegionMap.get("click"));
		SP.setVisible(false);
		PA.mScene.attachChild(SP);
		mShapeMap.put("click", SP);

		// Placed at x = -104, so the left part of the sprite lies beyond the scene's left edge.
		SP = new Sprite(-104, 197, TextureRegionMap.get("buttock"));
		PA.mScene.attachChild(SP);
		mShapeMap.put("buttock", SP);

		SP = new Sprite(180, 263, TextureRegionMap.get("red"));
		PA.mScene.attachChild(SP);
		mShapeMap.put("red", SP);

		SP = new Sprite(329, 274, TextureRegionMap.get("hand1"));
		PA.mScene.attachChild(SP);
		SP.setVisible(false);
		mShapeMap.put("hand1", SP);

		// Called last, so anything it attaches is drawn above every shape added here.
		PA.mInjectorInfo.onLoadScene();
	}

}
