// Stand-in for the AndEngine GLES1 class of that name: the fonts the engine has loaded.
package org.anddev.andengine.opengl.font;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontManager {
	private final List<Font> mFonts = new CopyOnWriteArrayList<Font>();

	public void loadFont(final Font pFont) { mFonts.add(pFont); }
}
