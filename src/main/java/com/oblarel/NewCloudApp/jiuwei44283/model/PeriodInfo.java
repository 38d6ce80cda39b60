package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Only remainNum is an int. sumTimes, deposerType and unitPrice are strings and must be parsed
 * before any arithmetic.
 */
public class PeriodInfo {
    public String luck_num;
    public String index_img;
    public String deposerName;
    public int remainNum;
    public String limitNum;
    public String initTimes;
    public String unitPrice;
    public String name;
    public String status;
    public String nper_id;
    public String minTimes;
    public String goodsId;
    public String open_time;
    public String buyTimes;
    public String imageSrc;
    public String progress;
    public String participantNum;
    public String nperCreateTime;
    public String deposerType;
    public String sumTimes;
}
