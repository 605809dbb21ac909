/*
 * getTask returns the LoadImageTask passed in, or null once that task has been garbage collected,
 * because only a weak reference is held. The bitmap drawn comes from
 * ImageLoader.createPlaceholderBitmap.
 */
package com.nd.dianjin.utility;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * 占位图片，以弱引用持有对应的下载任务。
 */
final class WeakBitmapDrawable extends BitmapDrawable {

    private final WeakReference taskRef;

    public WeakBitmapDrawable(LoadImageTask task) {
        super(ImageLoader.createPlaceholderBitmap());
        taskRef = new WeakReference(task);
    }

    public final LoadImageTask getTask() {
        return (LoadImageTask) taskRef.get();
    }
}
