/*
 * Builds AndEngine texture regions from images under gfx/. Each creatTR call makes a new
 * BitmapTexture of the given size, cuts a region or a grid of tiles from its top-left corner, and
 * passes the texture to the engine's texture manager for loading. init stores the engine and
 * context in static fields, so it has to run before any creatTR call.
 */
package GarveRo.lib;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes one texture of w x h per image under gfx/ and loads it with the engine's texture manager.
 * init must run first (PlayActivity.onLoadResources).
 */
public class D4TextureRegion {
	static Engine mEngine;
	static Context mContext;

	public static void init(Engine engine, Context context) {
		mEngine = engine;
		mContext = context;
		TextureRegionFactory.setAssetBasePath("gfx/");
	}

	public static TextureRegion creatTR(String name, int w, int h) {
		BitmapTexture texture = new BitmapTexture(w, h, TextureOptions.DEFAULT);
		TextureRegion region = TextureRegionFactory.createFromAsset(texture, mContext, name, 0, 0);
		mEngine.getTextureManager().loadTexture(texture);
		return region;
	}

	public static TiledTextureRegion creatTR(String name, int w, int h, int cols, int rows) {
		BitmapTexture texture = new BitmapTexture(w, h, TextureOptions.DEFAULT);
		// The image placed at 0,0 is split into cols by rows equal tiles.
		TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(texture, mContext, name, 0, 0, cols, rows);
		mEngine.getTextureManager().loadTexture(texture);
		return region;
	}
}
