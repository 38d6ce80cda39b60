package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Shares many field names with PeriodInfo. Here too, only count is an int.
 */
public class PeriodSummary {
    public String totalTimes;
    public String index_img;
    public String tag;
    public int count;
    public String name;
    public String goodsId;
    public String nper_id;
    public String remark;
    public String price;
    public String stockNum;
    public String startTime;
    public String endTime;
    public String status;
    public String joinTimes;
    public String note;
    public String title;
    public String subtitle;

}
