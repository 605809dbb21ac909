/*
 * First-level String-to-Bitmap cache. The constructor ignores its arguments and always builds the
 * map in access order, so the eldest entry is the least recently used.
 */
package com.norvania.dianjin.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一级缓存，当数量超过15时将会有一部分图片被移到二级缓存中去。
 */
final class LruBitmapCache extends LinkedHashMap
{
    LruBitmapCache(ImageMemoryCache imageMemoryCache, int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(7, 0.75f, true);
    }
    
    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest)
    {   
        // LinkedHashMap calls this after each put. A 16th entry pushes the least recently used one
        // into softCache and drops it here, so at most 15 remain.
        if (size() > 15) { 
            // 当map将要满时，将最近最久不使用的key->value放入缓存中
            String oldestKey = (String) eldest.getKey();
            Bitmap oldestValue = (Bitmap) eldest.getValue();
            ImageMemoryCache.softCache.put(oldestKey, new SoftReference<Bitmap>(oldestValue));
            return true;
        }
        return false;
    }
}
