// Stand-in for the AndEngine GLES1 interface of that name: an entity with an area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

public interface IShape extends IEntity {
	boolean collidesWith(IShape pOtherShape);
}
