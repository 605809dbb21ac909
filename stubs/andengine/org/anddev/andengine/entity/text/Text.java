// Stand-in for the AndEngine GLES1 class of that name: a line of text in a font; nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Entity {
	protected final Font mFont;
	protected volatile String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY);
		mFont = pFont;
		mText = pText;
	}
}
