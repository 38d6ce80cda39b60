package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * codeListNum and countdown are ints. The text fields, including openTime, stay as given.
 */
public class PeriodDetail {
    public String deposerName;
    public String pic_list;
    public String participantRecord;
    public String minTimes;
    public String codeList;
    public String status;
    public String name;
    public String nper_id;
    public String initTimes;
    public int codeListNum;
    public String nperCreateTime;
    public String goodsId;
    public String unitPrice;
    public String deposerType;
    public String img_path;
    public String openTime;
    public int countdown;
}
