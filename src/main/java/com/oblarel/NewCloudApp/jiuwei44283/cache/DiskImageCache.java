/*
 * Stores bitmaps as PNG files in the storage cache directory, each named by the MD5 hex of its URL
 * plus ".cach". Reads refresh a file's modified time, and the trim run by the constructor deletes
 * the oldest files first, so the disk cache behaves roughly least-recently-used. Writes are
 * skipped when the file already exists or under 10 MB is free.
 */
package com.oblarel.NewCloudApp.jiuwei44283.cache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.oblarel.NewCloudApp.jiuwei44283.util.BitmapUtils;
import com.oblarel.NewCloudApp.jiuwei44283.util.Md5Util;
import com.oblarel.NewCloudApp.jiuwei44283.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DiskImageCache {

    public DiskImageCache() {
        // Trimming happens once per instance, before any read or write.
        trimCache(getCacheDirectory());
    }

    public Bitmap readBitmap(String url) {
        String fileName = getCacheDirectory() + "/" + fileNameFor(url);
        File cachedImage = new File(fileName);
        if (cachedImage.exists()) {
            // A file that decodes to null is deleted so that isCached stops reporting it and a
            // later write can replace it.
            Bitmap bitmap = BitmapUtils.loadScaled(fileName);
            if (bitmap != null) {
                // Refreshing the modified time moves often-read images toward the end of the
                // oldest-first sort in trimCache.
                touchFile(fileName);
                return bitmap;
            } else {
                cachedImage.delete();
                return null;
            }
        } else {
            return null;
        }
    }

    public void writeBitmap(Bitmap bitmap, String url) {
        if (bitmap == null) {
            return;
        }
        // The 10 is megabytes, as returned by getAvailableSpaceMb; an existing file is never
        // overwritten.
        if (isCached(url) || 10 > getAvailableSpaceMb()) {
            return;
        }
        String fname = fileNameFor(url);
        String dirPath = getCacheDirectory();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File f = new File(dirPath + "/" + fname);
        try {
            f.createNewFile();
            OutputStream outStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        }
        catch (FileNotFoundException e) {
            Log.w("-----ImageFileCache-----", "FileNotFoundException");
        }
        catch (IOException e) {
            Log.w("-----ImageFileCache-----", "IOException");
        }
    }

    private boolean isCached(String url) {
        String cacheFileName = getCacheDirectory() + "/" + fileNameFor(url);
        File cacheFile = new File(cacheFileName);
        return cacheFile.exists();
    }

    // Deletes the oldest 40% of the files when the cache exceeds 10 MB or free space drops below 10 MB.
    private boolean trimCache(String dirPath) {
        File dir;
        int dirSize;
        int limit;
        File files[];
        dir = new File(dirPath);
        files = dir.listFiles();
        // A null listing means the directory is missing or unreadable, which counts as success.
        if (files == null) {
            return true;
        }
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return false;
        }
        dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".cach")) {
                dirSize = (int) (dirSize + files[i].length());
            }
        }
        // Only .cach files count toward dirSize; 10485760 is 10 x 1048576 bytes, i.e. 10 MB.
        if (dirSize > 10485760 || 10 > getAvailableSpaceMb()) {
            // The count uses every file in the directory: 10 files give (int)(4.0 + 1.0) = 5
            // oldest candidates, and a non-.cach file among them is skipped without replacement.
            limit = (int) (0.4 * files.length + 1.0);
            Arrays.sort(files, new FileModifiedComparator(this));
            for (int i = 0; i < limit && i < files.length; i++) {
                if (files[i].getName().contains(".cach")) {
                    files[i].delete();
                }
            }
        }
        if (getAvailableSpaceMb() > 10) {
            return true;
        }
        return false;
    }

    public void touchFile(String fileName) {
        File file = new File(fileName);
        file.setLastModified(System.currentTimeMillis());
    }

    private int getAvailableSpaceMb() {
        StatFs stat;
        double sdAvailSize;
        stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Blocks times block size gives free bytes; dividing by 0x100000 (1048576) truncates to
        // whole MB, e.g. 5000 blocks of 4096 bytes is 20480000 bytes, giving 19.
        sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        return (int) (sdAvailSize / (double) 0x100000L);
    }

    private String fileNameFor(String name) {
        return Md5Util.md5Hex(name) + ".cach";
    }

    private String getCacheDirectory() {
        return StorageUtil.getCacheDirPath();
    }
}
