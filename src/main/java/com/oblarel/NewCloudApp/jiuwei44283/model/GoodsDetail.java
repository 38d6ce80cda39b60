package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * count is the only int field. joinTimes, totalTimes and stockNum stay strings.
 */
public class GoodsDetail {
    public String img_path;
    public String pic_list;
    public String detailText;
    public String remark;
    public String tag;
    public String category;
    public String joinTimes;
    public String totalTimes;
    public String goodsId;
    public String nper_id;
    public String price;
    public String name;
    public String status;
    public String startTime;
    public String endTime;
    public int count;
    public String stockNum;

}
