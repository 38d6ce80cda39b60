package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Only name and link have getters; the other fields are read directly.
 */
public class GoodsInfo {

    public String name;
    public String sort;
    public String src;
    public String desc;
    public String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
