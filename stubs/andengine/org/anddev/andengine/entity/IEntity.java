// Stand-in for the AndEngine GLES1 interface of that name: what modifiers change on an entity.
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setRotation(float pRotation);

	void setScale(float pScale);
}
