// Stand-in for the AndEngine GLES1 class of that name: a rectangle as large as its texture region; nothing is drawn.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements IShape {
	private final TextureRegion mTextureRegion;
	private final float mWidth;
	private volatile float mHeight;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	protected Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureRegion = pTextureRegion;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }

	public void setHeight(final float pHeight) { mHeight = pHeight; }

	public TextureRegion getTextureRegion() { return mTextureRegion; }

	/** pX/pY in scene coordinates. */
	public boolean contains(final float pX, final float pY) {
		return overlap(corners(), new float[] { pX, pY });
	}

	/** Both rectangles taken in scene coordinates, through their parents' positions and rotations. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		// An IShape that is not a Sprite throws ClassCastException in this stub, while AndEngine's
		// rectangular shapes also test against other rectangular shapes and lines.
		return overlap(corners(), ((Sprite) pOtherShape).corners());
	}

	private float[] corners() {
		final float[] c = new float[8];
		final float h = mHeight;
		for (int i = 0; i < 4; i++) {
			final float[] p = convertLocalToSceneCoordinates(i == 1 || i == 2 ? mWidth : 0, i >= 2 ? h : 0);
			c[2 * i] = p[0];
			c[2 * i + 1] = p[1];
		}
		return c;
	}

	/** Convex polygons (x,y pairs) overlap when no edge normal of either separates them. */
	private static boolean overlap(final float[] pA, final float[] pB) {
		return !separates(pA, pB) && !separates(pB, pA);
	}

	private static boolean separates(final float[] pA, final float[] pB) {
		for (int i = 0; i < pA.length; i += 2) {
			final int j = (i + 2) % pA.length;
			final float nx = pA[j + 1] - pA[i + 1], ny = pA[i] - pA[j];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int k = 0; k < pA.length; k += 2) {
				final float d = pA[k] * nx + pA[k + 1] * ny;
				minA = Math.min(minA, d);
				maxA = Math.max(maxA, d);
			}
			for (int k = 0; k < pB.length; k += 2) {
				final float d = pB[k] * nx + pB[k + 1] * ny;
				minB = Math.min(minB, d);
				maxB = Math.max(maxB, d);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
