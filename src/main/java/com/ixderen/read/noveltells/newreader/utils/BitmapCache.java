/*
 * A process-wide singleton that holds an LRU cache of bitmaps keyed by string and lets callers
 * empty it in one call.
 */
package com.ixderen.read.noveltells.newreader.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The reader's page bitmaps, up to an eighth of the heap.
 */
public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counting each entry in bytes matches the byte-sized limit, where the default size of
            // one per entry would cap the number of bitmaps instead.
            return value.getByteCount();
        }
    };

    public static BitmapCache getInstance() {
        return instance;
    }

    public void clearCache() {
        cache.evictAll();
    }
}
