package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds a period's goods data together with its winner. codeListNum and nperOpenTime are ints,
 * while luck_num, luckUid and deposerType stay strings.
 */
public class LotteryDetail {

    public String deposerName;
    public String pic_list;
    public String participantRecord;
    public String minTimes;
    public String codeList;
    public String status;
    public String name;
    public String nper_id;
    public String luck_num;
    public String announceTime;
    public String regIp;
    public String initTimes;
    public int codeListNum;
    public String nperCreateTime;
    public String goodsId;
    public String unitPrice;
    public String img_path;
    public String user_face;
    public String luckUid;
    public String nickName;
    public String luckJoinNum;
    public int nperOpenTime;
    public String luckOrderId;
    public String deposerType;
    public String sumTimes;


}
