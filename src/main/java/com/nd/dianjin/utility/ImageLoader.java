/*
 * Shows an icon bitmap in an ImageView. load first decodes a cache file on the caller's thread and
 * rounds its corners. On a miss it starts a LoadImageTask, which runs the static helpers in the
 * background: it decodes the cached file with decodeSampledBitmap, or downloads the URL into a new
 * cache file with downloadBitmap. The loader's context is shared with the task so both resolve
 * cache files the same way. loadTask keeps only the latest task, and cancelTask acts on that task
 * alone.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 显示缓存的图片与最新图片。直接获得缓存的图片较快，下载图片比较耗时。
 */
public class ImageLoader {

    /**
     * Package-private because LoadImageTask reads loader.context to find and create cache files.
     */
    Context context;
    public final static int DENSITY_MEDIUM = 160;
    public final static int DENSITY_HIGH = 240;
    public final static int DENSITY_LOW = 120;
    /**
     * Each load call that needs a download replaces this, so cancelTask can reach only the most
     * recently started task.
     */
    private LoadImageTask loadTask;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** 下载完成前显示的占位图片（WeakBitmapDrawable 用） */
    static Bitmap createPlaceholderBitmap() {
        // A blank 64x64 ARGB_8888 bitmap takes 64*64*4 = 16384 bytes and matches the 64-pixel edge
        // that decodeSampledBitmap samples down to.
        return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    }

    public void cancelTask() {
        // A task that is still pending or has already finished is left alone. cancel(true) may
        // interrupt the background thread mid-download.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }


    }

    public void load(String filename, ImageView target, String url) {
        LogUtil.d("ImageLoader", "iconUrl--->" + url);
        // The cache is checked first on the caller's thread, so a cached icon appears at once with
        // no task started.
        Bitmap bitmap = loadCachedBitmap(filename);
        if (bitmap == null) {
            // With a null filename there is no cache entry to create, so the view is cleared and
            // any url is ignored.
            if (filename == null) {
                // 没有文件名时清空图片
                target.setImageDrawable(null);
                return;
            }
            loadTask = new LoadImageTask(this, target, url);
            // Only the filename travels as the task parameter; the url was already given to the
            // task's constructor.
            loadTask.execute(new String[] { filename });
        } else {
            target.setImageBitmap(bitmap);
        }

    }

    private Bitmap loadCachedBitmap(String filename) {
        LogUtil.d("ImageLoader", "filename--->" + filename);
        Bitmap bitmap = null;
        // The cache helper may return null, so both null and a missing file count as a cache miss.
        File file = FileUtil.getFileFromCache(context, filename);
        if (file != null && file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    // Closing in finally releases the file even when decoding throws.
                    input.close();
                }
                // Rounded corners are applied only on this cached path. Bitmaps produced by
                // LoadImageTask are set unrounded.
                bitmap = ImageUtils.getRoundedCornerBitmap(bitmap);
            } catch (Exception e) {
                // If closing or rounding throws, the bitmap that was already decoded, unrounded,
                // is still returned.
                LogUtil.e("ImageLoader", "Error reading file: " + e.toString());
            }
        }
        return bitmap;
    }

    /**
     * A full-size decode is tried first. Only when it yields null or runs out of memory is the
     * file decoded again, sampled so its longer edge comes near 64 pixels. A missing or unreadable
     * file returns null without that retry.
     */
    static Bitmap decodeSampledBitmap(String path, int maxLength, boolean guess) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(path), 8 * 1024);
            try {
                bitmap = BitmapFactory.decodeStream(reader);
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            // 内存不足时在下面按比例缩小后重新解码
        }
        if (bitmap == null) {
            // Decode bounds if there was an error; the sample size is based on a 64 pixel edge
            BitmapFactory.Options options = ImageLoader.getImageSizeFromFile(path);
            if (options == null) {
                return null;
            }
            int max = Math.max(options.outWidth, options.outHeight);
            // Worked cases: a 500x300 image gives round(500/64 = 7.81) = 8, a 100-pixel edge gives
            // round(1.56) = 2, and an edge of 64 or less keeps scale 1.
            int scale = max > 64 ? Math.round(max / 64.0f) : 1;
            // The options came from a bounds-only decode and must be switched back, or this decode
            // would again return no pixels.
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            try {
                BufferedInputStream reader = new BufferedInputStream(new FileInputStream(path), 8 * 1024);
                try {
                    bitmap = BitmapFactory.decodeStream(reader, null, options);
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException e) {
                // A failure on this second attempt is only logged, so the method returns null.
                LogUtil.e("ImageLoader", e.toString());
            } catch (IOException e) {
                LogUtil.e("ImageLoader", e.toString());
            } catch (OutOfMemoryError e) {
                LogUtil.e("ImageLoader", e.toString());
            }
        }
        return bitmap;
    }

    /**
     * 下载网络上的图片，流的形式，写入缓存文件后再解码。
     */
    static Bitmap downloadBitmap(String url, File cacheFile) {
        Bitmap bitmap = null;
        LogUtil.d("downloadBitmap", "url=" + url);
        // A new client is made for each call, and the finally block below shuts down its
        // connection manager on every exit.
        final HttpClient client = new DefaultHttpClient();
        HttpGet getRequest = null;

        try {
            getRequest = new HttpGet(url);
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // A status other than 200 returns null; the finally block still shuts the client down.
            if (statusCode != HttpStatus.SC_OK) {
                LogUtil.w("ImageLoader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return bitmap;
            }
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();

                    ByteStreamReader byteStreamReader = new ByteStreamReader(inputStream);
                    // Bytes are written only into a cache file that already exists (LoadImageTask
                    // creates it with FileUtil.addFileToCache). Otherwise nothing is written and
                    // the method ends with null.
                    if (cacheFile != null && cacheFile.exists()) {
                        FileOutputStream fileOutput = new FileOutputStream(cacheFile);
                        try {
                            int nextByte;
                            // The copy goes one byte at a time until read() returns -1.
                            while ((nextByte = byteStreamReader.read()) != -1) {
                                fileOutput.write(nextByte);

                            }
                        } finally {
                            fileOutput.close();
                        }
                        LogUtil.i("Bug1", "cacheFile.getAbsolutePath() " + cacheFile.getAbsolutePath());
                        // The file is decoded only after the output stream is closed, so every
                        // written byte is on disk. An undecodable file returns null, and
                        // LoadImageTask then deletes it.
                        return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    }
                } finally {
                    // This finally block also runs on the early return above, so the stream and
                    // entity are released even after a successful decode.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    LogUtil.i("ImageLoader", " while retrieving bitmap from " + url);

                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            if (getRequest != null) {
                // Aborting the request releases the connection before the client is shut down.
                getRequest.abort();
            }
            LogUtil.e("ImageLoader", "I/O error while retrieving bitmap from " + url, e);
        } catch (IllegalStateException e) {
            if (getRequest != null) {
                getRequest.abort();
            }
            LogUtil.e("ImageLoader", "Incorrect URL: " + url);
        } catch (Exception e) {
            if (getRequest != null) {
                getRequest.abort();
            }
            LogUtil.e("ImageLoader", "Error while retrieving bitmap from " + url, e);
        } finally {
            client.getConnectionManager().shutdown();
        }

        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and allocates no
     * pixels. A missing file, an I/O error or running out of memory returns null. Callers must
     * clear inJustDecodeBounds before reusing these options for a real decode.
     */
    public static BitmapFactory.Options getImageSizeFromFile(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(path), 8 * 1024);

            BitmapFactory.decodeStream(reader, null, options);
            reader.close();

        } catch (FileNotFoundException e) {
            LogUtil.e("ImageLoader", e.toString());
            return null;
        } catch (IOException e) {
            LogUtil.e("ImageLoader", e.toString());
            return null;
        } catch (OutOfMemoryError e) {
            LogUtil.e("ImageLoader", e.toString());
            return null;
        }
        return options;
    }
}
