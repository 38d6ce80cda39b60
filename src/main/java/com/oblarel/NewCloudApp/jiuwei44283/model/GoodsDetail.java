/*
 * Flat public-field record for one goods item and its period. Nothing is parsed or checked, so
 * numeric strings such as minTimes and initTimes must be converted by callers before any
 * arithmetic.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * codeListNum is the only int field. sumTimes, deposerType and unitPrice stay strings.
 */
public class GoodsDetail {
    public String img_path;
    public String pic_list;
    public String participantRecord;
    public String minTimes;
    public String codeList;
    public String deposerName;
    public String sumTimes;
    public String deposerType;
    public String status;
    public String nper_id;
    public String initTimes;
    public String name;
    public String goodsId;
    public String participantNum;
    public String nperCreateTime;
    public int codeListNum;
    public String unitPrice;

}
