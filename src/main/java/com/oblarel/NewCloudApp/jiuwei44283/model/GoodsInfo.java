package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Only name and price have getters; the other fields are read directly.
 */
public class GoodsInfo {

    public String name;
    public String image;
    public String stock;
    public String code;
    public String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
