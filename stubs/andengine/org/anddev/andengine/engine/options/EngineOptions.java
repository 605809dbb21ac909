// Stand-in for the AndEngine GLES1 class of that name: how the game activity and its engine are set up.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final Camera mCamera;

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mCamera = pCamera;
	}

	public boolean isFullscreen() { return mFullscreen; }

	public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }

	public Camera getCamera() { return mCamera; }

	public enum ScreenOrientation {
		LANDSCAPE
	}
}
