/*
 * Runs the slow half of ImageLoader.load off the caller's thread. The cache filename arrives as
 * the only task parameter. If the cache file exists it is decoded with sampling; otherwise a cache
 * file is created and the url is downloaded into it. When the result is shown, the bitmap is set
 * only if the task was not cancelled and the ImageView has not been collected.
 */
package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

final class LoadImageTask extends AsyncTask {

    /**
     * A weak reference lets the ImageView be garbage collected during a long download;
     * onPostExecute then finds null and sets nothing.
     */
    private final WeakReference viewRef;
    private ImageLoader loader;
    private String filename;
    private String iconUrl;

    public LoadImageTask(ImageLoader loader, ImageView target, String url) {
        super();
        this.loader = loader;
        viewRef = new WeakReference(target);
        this.iconUrl = url;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        Bitmap bitmap = null;
        // A task cancelled before it starts returns null without touching the cache.
        if (!isCancelled()) {
            String[] args = (String[]) params;
            filename = args[0];
            File cacheFile = FileUtil.getFileFromCache(loader.context, filename);
            if (cacheFile != null && cacheFile.exists()) {
                bitmap = ImageLoader.decodeSampledBitmap(cacheFile.getPath(), 64, true);
            } else {
                cacheFile = FileUtil.addFileToCache(loader.context, filename);
                bitmap = ImageLoader.downloadBitmap(iconUrl, cacheFile);
                // 下载失败时删掉空的或只写了一部分的缓存文件，下次重新下载
                if (bitmap == null) {
                    cacheFile.delete();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A cancelled task drops its result even if the download finished.
        if (isCancelled()) {
            bitmap = null;
        }
        ImageView target = (ImageView) viewRef.get();
        if (target != null && bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }
}
