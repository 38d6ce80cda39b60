/*
 * Has no setters: the constructor alone sets pathName, fileCount and firstImagePath, and only
 * getters follow. A changed value therefore needs a new instance.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * 上传图片的GridView的条目实体
 */
public class SelectImgItem {

    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public SelectImgItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    /**
     * The printed label is SelectImgGVItem, which differs from the class name, so searches through
     * log output must use that label.
     */
    @Override
    public String toString() {
        return "SelectImgGVItem{" +
                "pathName='" + pathName + '\'' +
                ", fileCount=" + fileCount +
                ", firstImagePath='" + firstImagePath + '\'' +
                '}';
    }

}
