// Stand-in for the AndEngine GLES1 class of that name: runs posted runnables on the next tick of the update thread.
package org.anddev.andengine.engine.handler.runnable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class RunnableHandler implements IUpdateHandler {
	private final Queue<Runnable> mRunnables = new ConcurrentLinkedQueue<Runnable>();

	public void postRunnable(final Runnable pRunnable) { mRunnables.add(pRunnable); }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		Runnable runnable;
		while ((runnable = mRunnables.poll()) != null) {
			runnable.run();
		}
	}
}
