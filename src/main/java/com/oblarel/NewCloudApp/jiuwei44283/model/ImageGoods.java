package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Counts such as totalNum, soldNum and join_num are kept as strings.
 */
public class ImageGoods {
    public String index_img;
    public String name;
    public String nper_id;
    public String goodsId;
    public String totalNum;
    public String soldNum;
    public String join_num;
    public String img_path;
    public String status;
    public String startTime;
    public String joinTimes;
}
