package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * count is an int, while luck_num and totalNum stay strings.
 */
public class WinnerInfo {

    public String name;
    public String index_img;
    public String category;
    public String luck_num;
    public String totalNum;
    public String open_time;
    public String subtitle;
    public String tag;
    public String note;
    public int count;
    public String nper_id;
    public String goodsId;

}
