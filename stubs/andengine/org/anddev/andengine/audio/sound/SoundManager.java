// Stand-in for the AndEngine GLES1 class of that name: the engine's owner of the sounds (nothing to release here).
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
