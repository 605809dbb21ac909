/*
 * Returns a rounded-corner copy of a bitmap: an anti-aliased rounded rectangle is painted on a
 * blank ARGB_8888 bitmap of the same size, then the source is drawn over it so it shows only
 * inside that shape.
 */
package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图标处理。
 */
final class ImageUtils {

    /** 把图片裁成圆角 */
    static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Both corner radii are an eighth of the width, so an 80-pixel-wide icon gets 10-pixel
        // corners.
        float radius = bitmap.getWidth() / 8f;
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rectangle was painted, so the corners outside
        // it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
