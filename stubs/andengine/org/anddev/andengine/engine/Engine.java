// Stand-in for the AndEngine GLES1 class of that name: the update thread that ticks the scene and hands it the touches.
package org.anddev.andengine.engine;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import android.view.MotionEvent;
import android.view.View;

public class Engine implements View.OnTouchListener {
	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	/**
	 * Every engine makes one in this stub; AndEngine makes it only when the engine options ask for
	 * sound, and its getSoundManager throws IllegalStateException otherwise.
	 */
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final Queue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private volatile Scene mScene;
	private volatile Thread mUpdateThread;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() { return mEngineOptions; }

	public TextureManager getTextureManager() { return mTextureManager; }

	public FontManager getFontManager() { return mFontManager; }

	public SoundManager getSoundManager() { return mSoundManager; }

	public MusicManager getMusicManager() { return mMusicManager; }

	public void setScene(final Scene pScene) { mScene = pScene; }

	public synchronized void start() {
		if (mUpdateThread == null) {
			mUpdateThread = new Thread(this::run, "UpdateThread");
			mUpdateThread.setDaemon(true);
			mUpdateThread.start();
		}
	}

	public synchronized void stop() { mUpdateThread = null; }

	private void run() {
		long last = System.nanoTime();
		while (mUpdateThread == Thread.currentThread()) {
			try {
				// This stub pauses a fixed 16 ms before every tick; AndEngine's engine does not
				// pause between ticks while running, and paces them with its drawing instead.
				Thread.sleep(16);
			} catch (final InterruptedException e) {
				return;
			}
			final long now = System.nanoTime();
			onTick((now - last) / 1e9f);
			last = now;
		}
	}

	/** Touches first, then the scene's update handlers, modifiers and children; one tick at a time. */
	private synchronized void onTick(final float pSecondsElapsed) {
		final Scene scene = mScene;
		TouchEvent touchEvent;
		while ((touchEvent = mTouchEvents.poll()) != null) {
			if (scene != null) {
				scene.onSceneTouchEvent(touchEvent);
			}
		}
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** On the UI thread: queued in scene coordinates for the next tick. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final float[] p = mEngineOptions.getCamera().convertViewToSceneCoordinates(pEvent.getX(), pEvent.getY(),
				pView.getWidth(), pView.getHeight());
		mTouchEvents.add(new TouchEvent(pEvent.getActionMasked(), p[0], p[1]));
		return true;
	}
}
