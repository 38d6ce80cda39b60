/*
 * Implements the ImageLoader.ImageCache interface by checking memory first, then disk, copying
 * disk hits into memory so later lookups skip the disk. Puts go to both levels, while
 * getBitmapOnlyMemory never reads disk.
 */
package com.oblarel.NewCloudApp.jiuwei44283.cache;

import android.graphics.Bitmap;

import com.lib.android.volley.toolbox.ImageLoader;

public class TwoLevelImageCache implements ImageLoader.ImageCache {

    private DiskImageCache diskCache;
	private MemoryImageCache memoryCache;
	
    public static TwoLevelImageCache getInstance() {
        // The first call builds the cache, so the disk directory trim happens at that moment.
        return InstanceHolder.instance;
    }

    TwoLevelImageCache() {
        diskCache = new DiskImageCache();
        memoryCache = new MemoryImageCache();
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.getBitmapFromMemory(url);
        if (bitmap == null) {
            bitmap = diskCache.readBitmap(url);
            if (bitmap != null) {
                memoryCache.putBitmapInMemory(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.putBitmapInMemory(url, bitmap);
        diskCache.writeBitmap(bitmap,url);
    }

    @Override
    public Bitmap getBitmapOnlyMemory(String url) {
        return memoryCache.getBitmapFromMemory(url);
    }
  
}
