// Stand-in for the AndEngine GLES1 interface of that name: a change of an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by at most pSecondsElapsed and returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();
}
