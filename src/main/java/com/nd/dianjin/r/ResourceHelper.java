/*
 * Reads one image from the app's assets into a Drawable. Any read failure is logged and returns
 * null, so callers must handle a missing image.
 */
package com.nd.dianjin.r;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.dianjin.utility.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取 SDK 自带的图片。
 */
public class ResourceHelper {

    public static Drawable getDrawable(Context context, String fileName) {
        try {
            InputStream stream = context.getAssets().open(fileName);
            // The file name also serves as the drawable's source name.
            Drawable drawable = Drawable.createFromStream(stream, fileName);
            stream.close();
            return drawable;
        } catch (IOException e) {
            LogUtil.e("ResourceHelper", "missing asset " + fileName);
            return null;
        }
    }
}
