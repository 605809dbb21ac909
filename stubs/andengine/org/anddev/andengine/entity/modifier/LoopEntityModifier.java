// Stand-in for the AndEngine GLES1 class of that name: repeats a modifier pLoopCount times, or for ever.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private final IEntityModifierListener mListener;
	private int mLoop;
	private boolean mStarted, mFinished;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, -1, null);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		this(pModifier, pLoopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount, final IEntityModifierListener pListener) {
		mModifier = pModifier;
		mLoopCount = pLoopCount;
		mListener = pListener;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		float left = pSecondsElapsed;
		while (left > 0 && !mFinished) {
			left -= mModifier.onUpdate(left, pItem);
			if (mModifier.isFinished()) {
				if (mLoopCount >= 0 && ++mLoop >= mLoopCount) {
					mFinished = true;
					if (mListener != null) {
						mListener.onModifierFinished(this, pItem);
					}
				} else {
					mModifier.reset();
				}
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public void reset() {
		mModifier.reset();
		mLoop = 0;
		mStarted = mFinished = false;
	}
}
