package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Shares many field names with PeriodInfo. Here too, only remainNum is an int.
 */
public class PeriodSummary {
    public String deposerType;
    public String index_img;
    public String tag;
    public int remainNum;
    public String name;
    public String status;
    public String nper_id;
    public String minTimes;
    public String initTimes;
    public String unitPrice;
    public String participantNum;
    public String nperCreateTime;
    public String goodsId;
    public String sumTimes;
    public String progress;
    public String buyTimes;
    public String imageSrc;

}
