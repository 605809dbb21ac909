// Stand-in for the AndEngine GLES1 class of that name: moves an entity along a path of points at an even speed.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class PathModifier extends DurationEntityModifier {
	private final Path mPath;

	/**
	 * This stub does not reject a path of fewer than two points: one point sets the entity on it,
	 * and none fails on update. AndEngine throws IllegalArgumentException instead.
	 */
	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration, null);
		mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final float[] x = mPath.mX, y = mPath.mY;
		final int last = mPath.mCount - 1;
		float total = 0;
		for (int i = 1; i <= last; i++) {
			total += mPath.length(i);
		}
		float along = pPercentage * total;
		for (int i = 1; i <= last && pPercentage < 1; i++) {
			final float length = mPath.length(i);
			if (along <= length) {
				final float f = length == 0 ? 1 : along / length;
				pItem.setPosition(x[i - 1] + (x[i] - x[i - 1]) * f, y[i - 1] + (y[i] - y[i - 1]) * f);
				return;
			}
			along -= length;
		}
		pItem.setPosition(x[last], y[last]);
	}

	public static class Path {
		private final float[] mX, mY;
		private int mCount;

		public Path(final int pLength) {
			mX = new float[pLength];
			mY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		private float length(final int pIndex) {
			return (float) Math.hypot(mX[pIndex] - mX[pIndex - 1], mY[pIndex] - mY[pIndex - 1]);
		}
	}
}
