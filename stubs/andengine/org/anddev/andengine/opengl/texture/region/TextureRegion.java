// Stand-in for the AndEngine GLES1 class of that name: the part of a texture one image takes.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;

public class TextureRegion {
	private final BitmapTexture mTexture;
	private final int mX, mY, mWidth;
	private volatile int mHeight;

	public TextureRegion(final BitmapTexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }

	public void setHeight(final int pHeight) { mHeight = pHeight; }
}
