/*
 * Runs off the UI thread to either measure or empty the cache and temp directories, posting
 * progress text to the given Handler. The field state mirrors the what code of the last message
 * sent, and run() branches on it. After a measurement that found data (code 1), the next run
 * clears both directories; any other state measures again. Codes: 0 measuring, 1 size found, 2
 * storage missing, 3 empty, 4 clearing, 5 cleared.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;

public class CacheManager implements Runnable {
	/**
	 * Keeps at most two decimals, e.g. 1572864 bytes / 1048576 formats as 1.5M.
	 */
	public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.##");
	private Handler handler;
	private int state = 0;

	public CacheManager(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Only state 1 (a non-zero size was just reported) turns this run into a clear; every
		// other state measures.
		if (state != 1) {
			if (StorageUtil.isStorageMounted()) {
				handler.sendMessage(createMessage(0, "正在计算.."));
				long cacheSize = calcSize(new File(StorageUtil.getCacheDirPath()))
						+ calcSize(new File(StorageUtil.getTempDirPath()));
				if (cacheSize == 0) {
					handler.sendMessage(createMessage(3, "0M"));
				} else {
					handler.sendMessage(createMessage(1, formatSize(cacheSize).toString()));
				}
			} else {
				handler.sendMessage(createMessage(2, "SD卡不存在！"));
			}
		} else {
			handler.sendMessage(createMessage(4, "正在清除.."));
			clearCache();
			handler.sendMessage(createMessage(5, "0M"));
		}
	}

	public int getState() {
		return state;
	}

	private Message createMessage(int what, String msg) {
		// Records the code as a side effect, so every message sent also sets the state that the
		// next run() reads.
		state = what;
		Message m = new Message();
		m.what = what;
		m.obj = msg;
		return m;
	}

	/**
	 * 计算文件夹大小
	 * 
	 * @param file
	 * @return long
	 */
	public long calcSize(File file) {
		long size = 0;
		// A missing path or a null listing counts as 0 bytes; subdirectories are summed
		// recursively.
		if (file.exists()) {
			File fileList[] = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						size += calcSize(fileList[i]);
					} else {
						size += fileList[i].length();
					}
				}
			}
		}
		return size;
	}

	/**
	 * 调整大小显示
	 */
	public CharSequence formatSize(long size) {
		// Thresholds are 1024-based: 1048576 bytes and up show as M, 1024 and up as K, otherwise
		// B; e.g. 2048 becomes 2K and 500 stays 500B.
		if (size <= 0) {
			return "0M";
		} else if (size >= 1048576) {
			return SIZE_FORMAT.format((double) size / 1048576D) + "M";
		} else if (size >= 1024) {
			return SIZE_FORMAT.format((double) size / 1024D) + "K";
		} else {
			return size + "B";
		}
	}

	/**
	 * 清除文件夹
	 * 
	 * @param file
	 */
	public void clearDirectory(File file) {
		// Removes the directory's contents but keeps the directory itself; null, missing or
		// non-directory input does nothing.
		if (file != null && file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
			}
		}
	}

	/**
	 * 删除文件或者文件夹
	 */
	public boolean deleteRecursive(File filep) {
		// Children go first because delete() on a directory only succeeds once it is empty; a path
		// that does not exist counts as deleted and returns true.
		if (filep.exists()) {
			if (filep.isFile()) {
				filep.delete();
			} else if (filep.isDirectory()) {

				File files[] = filep.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteRecursive(files[i]);
					}
				}
			}
			if (filep.delete()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// 删除缓存
		clearDirectory(new File(StorageUtil.getCacheDirPath()));
		// 删除临时文件
		clearDirectory(new File(StorageUtil.getTempDirPath()));
	}
}
