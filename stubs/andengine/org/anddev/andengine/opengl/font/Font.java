// Stand-in for the AndEngine GLES1 class of that name: a typeface at a size and colour on its texture.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;

import android.graphics.Typeface;

public class Font {
	private final BitmapTexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;

	public Font(final BitmapTexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mTexture = pTexture;
		mTypeface = pTypeface;
		mSize = pSize;
		mAntiAlias = pAntiAlias;
		mColor = pColor;
	}
}
