// Stand-in for the AndEngine GLES1 class of that name: the textures the engine has loaded.
package org.anddev.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;

public class TextureManager {
	private final Set<BitmapTexture> mTextures = ConcurrentHashMap.newKeySet();

	/** False when it was loaded already. */
	public boolean loadTexture(final BitmapTexture pTexture) { return mTextures.add(pTexture); }
}
