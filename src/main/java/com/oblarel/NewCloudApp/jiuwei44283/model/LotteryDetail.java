package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds a period's goods data together with its winner. count and winnerCount are ints, while
 * luck_num, winnerCode and totalTimes stay strings.
 */
public class LotteryDetail {

    public String category;
    public String pic_list;
    public String detailText;
    public String remark;
    public String tag;
    public String goodsId;
    public String name;
    public String nper_id;
    public String luck_num;
    public String winnerId;
    public String winnerUid;
    public String price;
    public int count;
    public String startTime;
    public String endTime;
    public String status;
    public String stockNum;
    public String img_path;
    public String user_face;
    public String winnerCode;
    public String winnerName;
    public String winnerAvatar;
    public int winnerCount;
    public String winnerTime;
    public String totalTimes;
    public String joinTimes;


}
