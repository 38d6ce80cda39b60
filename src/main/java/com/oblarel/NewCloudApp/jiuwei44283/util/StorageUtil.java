/*
 * Builds fixed image temp and cache paths under the external storage root and creates directories
 * on demand. The root is read once, when the class loads.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().toString();

    /**
     * 判断外部存储是否安装
     * @return true : 已安装 ； false : 未安装
     */
    public static boolean isStorageMounted() {
        // Only the fully mounted state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 如果该路径不存在，则创建它(如果已存在则不做操作)
     *
     * @param path 需要创建的路径(目录)
     */
    public static void createDirectory(String path) {
        // Null and empty paths are ignored, and mkdirs also creates any missing parent
        // directories.
        if (path != null && !path.equals("")) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * 创建临时目录
     */
    public static void createTempDirectory() {
        createDirectory(getTempDirPath());
    }

    /**
     * 获取临时目录路径
     *
     * @return path
     */
    public static String getTempDirPath() {
        // The path is the root, then the separator, then xcyyg/image/temp; the cache path below
        // follows the same pattern.
        String path = externalStorageRoot + File.separator;
        return path + "xcyyg/image/temp";
    }

    /**
     * 获取缓存目录路径
     *
     * @return path
     */
    public static String getCacheDirPath() {
        String path = externalStorageRoot + File.separator;
        return path + "xcyyg/image/cache";
    }
}
