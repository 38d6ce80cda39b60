/*
 * Prepares image files by size and orientation. compressImage returns the original path for files
 * of 1 MB or less. For larger files it decodes a downsampled bitmap, rotates it by its EXIF
 * orientation and writes it as a JPEG into the temp directory. saveBitmap writes an existing
 * bitmap the same way. In both methods, I/O errors are printed and turn into a null path instead
 * of an exception.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor
{
	/**
	 * 压缩图片，返回压缩后的图片路径
	 * 
	 * @param imagePath 图片路径
	 * @return 压缩后的图片路径，失败时为null
	 */
	public String compressImage(String imagePath)
	{
		// 初始化压缩后文件路径
		String targetPath = null;
		
		try
		{
			// getFileSize reports bytes, so the 1024 * 1024 threshold means 1 MB.
			int fileSize = getFileSize(imagePath);
			if (fileSize > 1024 * 1024)
			{// 图片大小大于1M，压缩宽高
				AppLog.logError("保存");
				// Decode at reduced size first, then rotate, then save; a null file, from missing
				// storage or a failed decode, leaves targetPath null.
				File file = saveBitmapToTempFile(rotateBitmap(decodeSampledBitmap(imagePath),readExifOrientation(imagePath)));
				if (file != null)
				{
					targetPath = file.getAbsolutePath();
				}
			}
			else
			{
				targetPath = imagePath;
			}
			
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return targetPath;
	}
	
	/**
	 * 保存Bitmap
	 * 变为字符地址
	 * @param bmp
	 * @return 保存后的文件路径，失败时为null
	 */
	public String saveBitmap(Bitmap bmp){
		// 初始化压缩后文件路径
		String targetPath = null;
		File file = null;
		try
		{
				file = saveBitmapToTempFile(bmp);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		if (file != null)
		{
			targetPath = file.getAbsolutePath();
		}
		return targetPath;
	}
	
	/**
	 * 获得符合大小的图片
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public Bitmap decodeSampledBitmap(String path) throws IOException
	{
		InputStream is = new FileInputStream(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions without allocating pixels; the stream is then
		// reopened because this pass consumed it.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		is.close();
		int inSamplesize = 0;
		// Finds the smallest shift that brings both sides to 600 pixels or less; e.g. 3000x2000
		// needs 3 halvings, giving 375x250.
		while ((options.outWidth >> inSamplesize) > 600 || (options.outHeight >> inSamplesize) > 600)
		{
			inSamplesize++;
		}
		
		// The file-size factor acts as a floor on the exponent: a 5 MB file gives 5, which beats
		// the 3 from the bounds, so inSampleSize becomes 2^5 = 32.
		int sampleExponent = calcSampleSize(path);
		if (sampleExponent < inSamplesize)
		{
			sampleExponent = inSamplesize;
		}
		
		is = new FileInputStream(path);
		options.inSampleSize = (int) Math.pow(2.0D, sampleExponent);
		AppLog.logError("图片压缩倍数：" +options.inSampleSize);
		options.inJustDecodeBounds = false;
		
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded bitmap's memory at
		// the cost of any alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeStream(is, null, options);
	}
	
	/**
	 * 计算压缩的系数
	 */
	private int calcSampleSize(String path) throws IOException
	{
		int size = getFileSize(path);
		size /= (1024 * 1024);
		// Whole megabytes rounded down, with a minimum of 1; e.g. 2.7 MB gives 2 and 300 KB gives
		// 1.
		return size == 0 ? 1 : size;
	}
	/**
	 * 将图片存入到临时目录中
	 * 
	 * @param bitmap
	 * @return File 临时图片文件
	 */
	private File saveBitmapToTempFile(Bitmap bitmap) throws IOException,
			FileNotFoundException {
		File f = null;
		// Nothing is written and null is returned when external storage is not mounted or the
		// bitmap is null.
		if (StorageUtil.isStorageMounted() && bitmap != null) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			StorageUtil.createTempDirectory();
			// createTempFile adds a unique part after the timestamped prefix, so two saves in the
			// same second still get different files.
			f = File.createTempFile("Temp_" + timeStamp, ".jpg", new File(
					StorageUtil.getTempDirPath()));
			f.createNewFile();
			if (f.isFile()) {
				FileOutputStream fos = new FileOutputStream(f);
				// Quality 100 keeps the JPEG at maximum quality; any size reduction comes from the
				// earlier downsampling, not from this step.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} else {
				throw new FileNotFoundException();
			}
		}
		return f;
	}
	
	/**
	 * 得到图片文件大小
	 */
	public int getFileSize(String path) throws IOException
	{
		File f = new File(path);
		FileInputStream fis = new FileInputStream(f);
		return fis.available();
	}
	
	/**
	 * 获取图片的EXIF方向值
	 * 
	 * @param imagePath
	 * @return
	 */
	private int readExifOrientation(String imagePath)
	{
		// Falls back to ORIENTATION_NORMAL when the EXIF data cannot be read, which makes
		// rotateBitmap return the bitmap unchanged.
		int degree = ExifInterface.ORIENTATION_NORMAL;
		
		try
		{
			ExifInterface exifInterface = new ExifInterface(imagePath);
			degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * 纠正角度
	 * 
	 * @param bitmap
	 * @param degrees EXIF方向值
	 * @return
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int degrees)
	{
		Bitmap corrBitmap = null;
		
		Matrix matrix = new Matrix();
		// Only the three plain rotations are handled; mirrored or any other EXIF value returns the
		// original bitmap.
		if (degrees == ExifInterface.ORIENTATION_ROTATE_90)
		{// 旋转90度
			matrix.setRotate(90);
		}
		else if (degrees == ExifInterface.ORIENTATION_ROTATE_180)
		{// 旋转180
			matrix.setRotate(180);
		}
		else if (degrees == ExifInterface.ORIENTATION_ROTATE_270)
		{
			matrix.setRotate(270);
		}
		else
		{
			// 无需调整
			return bitmap;
		}
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		try
		{
			// Builds a new rotated bitmap from the whole source, with filtering for smoother
			// edges.
			corrBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		catch (OutOfMemoryError e)
		{
			matrix.postScale(1, 1);
			corrBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			
		}
		return corrBitmap;
	}
	
}
