// Stand-in for the AndEngine GLES1 interface of that name: called once per tick of the update thread.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
