// Stand-in for the AndEngine GLES1 class of that name: background music that makes no sound.
package org.anddev.andengine.audio.music;

public class Music {
	private volatile boolean mLooping, mPlaying;

	Music() {
	}

	public void setLooping(final boolean pLooping) { mLooping = pLooping; }

	public void play() { mPlaying = true; }

	public void stop() { mPlaying = false; }
}
