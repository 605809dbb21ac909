// Stand-in for the AndEngine GLES1 class of that name: a sound effect that makes no sound.
package org.anddev.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void play() {
	}
}
