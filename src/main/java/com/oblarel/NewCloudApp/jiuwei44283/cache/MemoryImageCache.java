/*
 * Keeps decoded bitmaps in an LruCache keyed by URL, sized in bytes against one eighth of the
 * maximum heap. Both methods lock the cache object, and a put never replaces an entry already
 * present.
 */
package com.oblarel.NewCloudApp.jiuwei44283.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/*
 * LruCache类，这个类包含一个强引用的最近使用的图片，当超出了预先定义的缓存大小时，
 * 自动将近期最少使用的图片释放。
 * */
public class MemoryImageCache {

    private LruCache<String,Bitmap> lruCache;

    public MemoryImageCache() {
    	
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Example: a 268435456-byte heap limit gives 268435456 / 8 = 33554432 bytes, about 32 MB.
        int cacheSize = maxMemory / 8;

        lruCache = new LruCache<String,Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key,bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap){
                // Row bytes times height is the pixel buffer size in bytes, matching the byte unit
                // of cacheSize.
                return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight(): 0; 
            }

        };
    }

    public Bitmap getBitmapFromMemory(String url){
        synchronized (lruCache){
            return lruCache.get(url);

        }
    }

    public void putBitmapInMemory(String url, Bitmap bitmap){
        synchronized (lruCache){
            if(getBitmapFromMemory(url) == null){
                lruCache.put(url,bitmap);
            }
        }
    }

}
