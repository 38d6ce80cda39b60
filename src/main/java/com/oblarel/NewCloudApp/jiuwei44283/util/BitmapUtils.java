/*
 * Decodes image files into downsampled bitmaps. A bounds-only pass reads the image size, then a
 * power-of-two sample size is chosen so the decoded width falls below a limit. loadScaled and
 * loadFromPath turn a scale factor into that limit (scale × 400) and return null when the file
 * does not exist.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {
	
	/**
	 * 以缩放参数 2 加载图片
	 * @param path
	 * @return
	 */
	public static Bitmap loadScaled(String path){
		return loadFromPath(path, 2);
	}
	
	public static Bitmap loadFromPath(String path, int scale){
		File file = new File(path);
		if(file.exists()){
			// Example: scale 2 gives an 800-pixel width limit.
			int width = scale * 400;
			 return decodeSampled(file, width);
		}
		
		return null;
	}
	
	/**
    * 先读取图片尺寸，再按 maxWidth 计算采样率解码
    *
    * @param file
    * @param maxWidth
    * @return
    */
	public static Bitmap decodeSampled(File file, int maxWidth){
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled here; no pixel memory is allocated by this pass.
		options1.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
		
		int scale = computeSampleSize(options1, maxWidth);
		
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
	}
	
	private static int computeSampleSize(BitmapFactory.Options   options,  
            int   maxWidth)  
    {  
        int   s = 1;  
        // A limit of 0 leaves the sample size at 1, so the image decodes at full resolution.
        if  (maxWidth   !=   0)  
        {  
            int   w   =   options.outWidth;  
            int   h   =   options.outHeight;  
            
            // Halves until the width is below the limit. For example, width 2000 with limit 800
            // goes 2000, 1000, 500 and returns 4. Height is halved too but never affects the
            // result.
            while  (w   >=   maxWidth)  {  
                  w   =   w /  2;  
                  h   =   h /  2;  
                  s   =   s *  2;       // 2的整数次幂
            }  
        }  
        return   s;  
    }  
}
