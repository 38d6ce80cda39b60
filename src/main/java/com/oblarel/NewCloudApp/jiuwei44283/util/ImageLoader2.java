/*
 * Loads local image files into ImageViews, using an in-memory LRU cache keyed by file path.
 * displayImage asks getCachedOrLoad for a cached bitmap. On a miss it shows a placeholder while a
 * two-thread pool decodes the file, downsampled toward maxWidth and maxHeight. The decoded bitmap
 * is cached, then posted back through a Handler bound to the constructing thread. Each ImageView's
 * tag must equal the path it should show, because both delivery paths compare against it before
 * setting a bitmap.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	
	LruCache<String, Bitmap> memoryCache;
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * The Handler binds to the looper of the constructing thread, and callbacks run there. That
	 * thread must therefore have a looper, such as the main thread.
	 */
	Handler handler = new Handler();
	int maxWidth;
	int maxHeight;
	public ImageLoader2(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The budget is in bytes. For example, a 256 MB heap limit gives a 32 MB cache.
		int mCacheSize = maxMemory / 8; // Use 1/8th of the available memory for this memory cache.
		memoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than number of items.
				return getBitmapSize(key, value);
			}
		};
	}
	
	protected int getBitmapSize(String path, Bitmap value) {
		// Row bytes times height counts pixel bytes, so the LRU limit caps memory rather than the
		// number of entries.
		return value.getRowBytes()*value.getHeight();
	}
	
	private Bitmap getCachedOrLoad(final int sampleSize, final String path, final ImageCallback callback) {
		// A hit returns synchronously and the callback is never called. A miss returns null, and
		// the callback fires later or not at all if decoding throws or the size is unreadable.
		if(memoryCache.get(path) != null) {
			return memoryCache.get(path);
		}
		else {
			executorService.submit(new Runnable() {

				@Override
				public void run() {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
	
						final int photoW = options.outWidth, photoH = options.outHeight;
						// A width or height of 0 means the bounds pass could not read the file.
						// The task ends without calling back.
						if(photoW == 0 || photoH == 0) {
							return;
						}
						// Scale the sample size down to the max width or height
	
						options.inSampleSize = sampleSize;
						// Scales by the longer side using integer division. For example, width
						// 3000 with maxWidth 1000 and sampleSize 1 gives 3, but width 1500 gives a
						// factor of only 1.
						if(photoW > photoH) {
							if( photoW > maxWidth) {
								options.inSampleSize = options.inSampleSize	* (photoW / maxWidth);
							}
						} else {
							if (photoH > maxHeight ) {
								options.inSampleSize = options.inSampleSize	* (photoH / maxHeight);
							}
						}
						options.inJustDecodeBounds = false;
	
						final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
						// The bitmap is cached before the result is posted, so a later
						// displayImage for the same path hits the cache.
						memoryCache.put(path, bitmap);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								callback.onBitmapLoaded(bitmap);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return null;
	}
	
	public void displayImage(int sampleSize, final String path, final ImageView imageView) {
		Bitmap cached = getCachedOrLoad(sampleSize, path, new ImageCallback() {
			
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// The tag is checked at delivery time, so a view rebound to another path in the
				// meantime keeps its new image. The tag must be non-null.
				if(imageView.getTag().equals(path)) {
					if(bitmap != null)
						imageView.setImageBitmap(bitmap);
					else {
						imageView.setImageResource(R.drawable.empty_photo);
					}
				}

			}
		});
		
		if(cached != null) {
			if(imageView.getTag().equals(path)) {
				imageView.setImageBitmap(cached);
			}
		} else {
			// The placeholder shows until the background decode delivers through the callback
			// above.
			imageView.setImageResource(R.drawable.empty_photo);
		}
	}
	
	
}
