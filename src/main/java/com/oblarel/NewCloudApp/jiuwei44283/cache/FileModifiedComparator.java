/*
 * Orders files by last-modified time ascending, so a sort with it puts the oldest file first; the
 * raw Comparator casts both arguments to File.
 */
package com.oblarel.NewCloudApp.jiuwei44283.cache;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    final DiskImageCache diskCache;

    FileModifiedComparator(DiskImageCache diskimagecache) {
        this.diskCache = diskimagecache;
    }

    @Override
    public int compare(Object x, Object y) {
        return compareModified((File) x, (File) y);
    }

    public int compareModified(File x, File y) {
        return ((x.lastModified() > y.lastModified()) ? 1 : ((x.lastModified() == y.lastModified()) ? 0 : -1));
    }
}
