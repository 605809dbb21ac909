// Stand-in for the AndEngine GLES1 class of that name: how a texture is sampled (nothing is drawn here).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();

	private TextureOptions() {
	}
}
