package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * count and extraCount are ints. The text fields, including extraText, stay as given.
 */
public class PeriodDetail {
    public String category;
    public String pic_list;
    public String detailText;
    public String remark;
    public String tag;
    public String goodsId;
    public String name;
    public String nper_id;
    public String price;
    public int count;
    public String startTime;
    public String endTime;
    public String stockNum;
    public String totalTimes;
    public String img_path;
    public String extraText;
    public int extraCount;
}
