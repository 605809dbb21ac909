// Stand-in for the AndEngine GLES1 class of that name: a sprite of one tile of a tiled region, animated over real time.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private volatile int mTileIndex;
	private long[] mDurations;
	private int mFirstTile, mFrame;
	private boolean mLoop, mAnimating;
	private float mFrameMs;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void setCurrentTileIndex(final int pTileIndex) { mTileIndex = pTileIndex; }

	/** Frames pFirstTile..pLastTile, frame i shown for pDurations[i] ms. */
	public synchronized void animate(final long[] pDurations, final int pFirstTile, final int pLastTile, final boolean pLoop) {
		mDurations = Arrays.copyOf(pDurations, pLastTile - pFirstTile + 1);
		mFirstTile = pFirstTile;
		mLoop = pLoop;
		mFrame = 0;
		mFrameMs = 0;
		mTileIndex = pFirstTile;
		mAnimating = true;
	}

	/** Every tile in turn, each pFrameDurationEach ms, looping. */
	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, mTileCount - 1, true);
	}

	public synchronized void stopAnimation() { mAnimating = false; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		synchronized (this) {
			if (!mAnimating) {
				return;
			}
			mFrameMs += pSecondsElapsed * 1000;
			while (mAnimating && mFrameMs >= mDurations[mFrame]) {
				mFrameMs -= mDurations[mFrame];
				if (mFrame + 1 < mDurations.length) {
					mFrame++;
				} else if (mLoop) {
					mFrame = 0;
				} else {
					mAnimating = false;
				}
			}
			mTileIndex = mFirstTile + mFrame;
		}
	}
}
