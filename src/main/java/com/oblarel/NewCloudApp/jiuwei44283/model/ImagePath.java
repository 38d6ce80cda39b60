/*
 * Serializable holder of one image path, with a plain getter and setter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

public class ImagePath implements Serializable{
    public String img_path;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
