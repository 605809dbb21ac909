// Stand-in for the AndEngine GLES1 class of that name: the part of the scene the view shows.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mX, mY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** A point of a view pViewWidth x pViewHeight showing this camera -> scene coordinates. */
	public float[] convertViewToSceneCoordinates(final float pX, final float pY, final int pViewWidth, final int pViewHeight) {
		return new float[] { mX + pX * mWidth / pViewWidth, mY + pY * mHeight / pViewHeight };
	}
}
