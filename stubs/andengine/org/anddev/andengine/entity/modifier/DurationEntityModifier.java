// Stand-in for the AndEngine GLES1 class of that name: the timing shared by the modifiers that run for a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	/** pPercentage runs from above 0 to exactly 1. */
	protected abstract void onSetValue(IEntity pItem, float pPercentage);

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
		float used = pSecondsElapsed;
		if (mElapsed + pSecondsElapsed >= mDuration) {
			used = mDuration - mElapsed;
			mElapsed = mDuration;
			mFinished = true;
		} else {
			mElapsed += pSecondsElapsed;
		}
		onSetValue(pItem, mFinished ? 1 : mElapsed / mDuration);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}
}
