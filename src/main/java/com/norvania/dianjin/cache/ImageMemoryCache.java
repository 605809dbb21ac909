/*
 * One static map, shared across the process, from keys to soft references the garbage collector
 * may clear under memory pressure.
 */
package com.norvania.dianjin.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 二级缓存：LruBitmapCache 溢出的图片以软引用保存在这里。
 */
public class ImageMemoryCache
{
    static final HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();
}
