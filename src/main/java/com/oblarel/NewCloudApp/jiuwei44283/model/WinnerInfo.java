package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * countdown is an int, while luck_num and nickName stay strings.
 */
public class WinnerInfo {

    public String name;
    public String index_img;
    public String deposerName;
    public String luck_num;
    public String nickName;
    public String open_time;
    public String imageSrc;
    public String limitNum;
    public String luckUserCount;
    public int countdown;
    public String nper_id;
    public String status;

}
