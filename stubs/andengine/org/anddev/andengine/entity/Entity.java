// Stand-in for the AndEngine GLES1 class of that name: a node of the scene tree, ticked by the engine's update thread.
package org.anddev.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();
	private volatile Entity mParent;
	private volatile float mX, mY, mRotation, mScale = 1;
	private final float mInitialY;
	private volatile boolean mVisible = true;
	protected float mRotationCenterX, mRotationCenterY, mScaleCenterX, mScaleCenterY;

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
		mInitialY = pY;
	}

	public float getX() { return mX; }

	public float getY() { return mY; }

	public float getInitialY() { return mInitialY; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	public void setRotation(final float pRotation) { mRotation = pRotation; }

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public void setScale(final float pScale) { mScale = pScale; }

	public void attachChild(final IEntity pEntity) {
		attachChild(pEntity, mChildren.size());
	}

	/**
	 * An IEntity that is not an Entity throws ClassCastException in this stub; AndEngine's Entity
	 * keeps its children as IEntity and accepts any of them.
	 */
	public void attachChild(final IEntity pEntity, final int pIndex) {
		((Entity) pEntity).mParent = this;
		mChildren.add(pIndex, (Entity) pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			((Entity) pEntity).mParent = null;
		}
		return removed;
	}

	public int getChildCount() { return mChildren.size(); }

	public void registerEntityModifier(final IEntityModifier pModifier) { mModifiers.add(pModifier); }

	public void clearEntityModifiers() { mModifiers.clear(); }

	/** One tick: modifiers (a finished one is dropped), then the children. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : mModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (final Entity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Local point -> scene: scale about the scale centre, rotate about the rotation centre, move to the position, then the parents. */
	protected float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScale;
		float y = mScaleCenterY + (pY - mScaleCenterY) * mScale;
		final double r = Math.toRadians(mRotation);
		final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
		x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r)) + mX;
		y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r)) + mY;
		final Entity parent = mParent;
		return parent == null ? new float[] { x, y } : parent.convertLocalToSceneCoordinates(x, y);
	}
}
