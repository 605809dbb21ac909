// Stand-in for the AndEngine GLES1 class of that name: a texture of a fixed size that images are placed on.
package org.anddev.andengine.opengl.texture.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTexture {
	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;

	public BitmapTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }
}
