package GarveRo.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Plays the level given by the String extra "level" (1..24). Groups of prints are slapped onto the
 * red zone; lifting the finger shoots the syringe at them. The end is told through myHandler:
 * message 1 = level failed, 2 = level passed.
 */
public class PlayActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener {
	public Scene mScene;
	public Resources RS;
	public grilinfo mGrilInfo;
	public injectorInfo mInjectorInfo;
	public boolean isOpenSound = true;

	public int LevelNo;
	public levelinfo mlevelinfo;
	/** Groups played so far. */
	public int InjectGroupNo = 0;
	/** Groups passed so far. */
	public int InjectGroup = 0;
	/** Prints in the current group. */
	public int tishiInjectNo;
	/** Misses in the current group; the third fails it. */
	public int injectErr;
	/** Hits in the current group; it passes once all tishiInjectNo of its prints are hit. */
	public int injectTrue;

	public RunnableHandler mInjectGroupNo = new RunnableHandler();
	public RunnableHandler mbeatHandlerT = new RunnableHandler();

	public Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			levelEnd(msg.what == 2);
		}
	};

	@Override
	public Engine onLoadEngine() {
		LevelNo = Integer.parseInt(getIntent().getStringExtra("level"));
		mlevelinfo = new levellist().getPart(LevelNo - 1);
		Camera camera = new Camera(0, 0, 800, 480);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), camera));
	}

	@Override
	public void onLoadResources() {
		D4TextureRegion.init(mEngine, this);
		RS = new Resources(this, mEngine);
		mGrilInfo = new grilinfo(RS);
		mInjectorInfo = new injectorInfo(RS);
		RS.loadResources();
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.registerUpdateHandler(mInjectGroupNo);
		mScene.registerUpdateHandler(mbeatHandlerT);
		RS.onLoadScene();
		mScene.setOnSceneTouchListener(this);
		return mScene;
	}

	@Override
	public void onLoadComplete() {
		RS.blackSound.play();
		mGrilInfo.BeatMore();
	}

	/** 8 levels per table. */
	public String getLevelString(int level) {
		return new String[] { "初级", "中级", "高级" }[(level - 1) / 8];
	}

	/** The syringe follows the finger; lifting it refills over the drug bottle and shoots anywhere else. */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		int action = pSceneTouchEvent.getAction();
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		if (action == TouchEvent.ACTION_DOWN || action == TouchEvent.ACTION_MOVE) {
			mInjectorInfo.move(x, y);
		} else if (action == TouchEvent.ACTION_UP) {
			mInjectorInfo.move(x, y);
			if (((Sprite) RS.mShapeMap.get("drugbottle")).contains(x, y)) {
				RS.SoundPlay("add");
				mInjectorInfo.addAnther();
			} else if (!mInjectorInfo.shoot()) {
				RS.SoundPlay("errman");
			} else if (mInjectorInfo.shootTrue()) {
				RS.SoundPlay("true");
				mGrilInfo.happy();
				mGrilInfo.buttockV();
				if (++injectTrue >= tishiInjectNo) {
					RS.SoundPlay("good");
					mGrilInfo.seccess();
				}
			} else {
				RS.SoundPlay("errgril");
				mGrilInfo.buttockH();
				injectErr++;
				if (injectErr >= 3) {
					mGrilInfo.cry();
				} else {
					mGrilInfo.ache();
				}
			}
		}
		return true;
	}

	/** Score = passed groups * 100 / groups played, kept under the level number when it beats the stored one. */
	void levelEnd(boolean passed) {
		String text;
		if (passed) {
			RS.SoundPlay("gametrue");
			int score = InjectGroup * 100 / InjectGroupNo;
			SharedPreferences sp = getSharedPreferences("GarveRo", 0);
			if (score > sp.getInt(String.valueOf(LevelNo), 0)) {
				sp.edit().putInt(String.valueOf(LevelNo), score).commit();
			}
			text = "过关！得分 " + score;
		} else {
			RS.SoundPlay("gameover");
			text = "过关失败";
		}
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, SelectLevelActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		RS.blackSound.stop();
		super.onDestroy();
	}
}
