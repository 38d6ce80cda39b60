package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Only count is an int. joinTimes, totalTimes and stockNum are strings and must be parsed before
 * any arithmetic.
 */
public class PeriodInfo {
    public String luck_num;
    public String index_img;
    public String category;
    public int count;
    public String tag;
    public String price;
    public String stockNum;
    public String name;
    public String goodsId;
    public String nper_id;
    public String remark;
    public String status;
    public String open_time;
    public String title;
    public String subtitle;
    public String note;
    public String startTime;
    public String endTime;
    public String totalTimes;
    public String joinTimes;
}
