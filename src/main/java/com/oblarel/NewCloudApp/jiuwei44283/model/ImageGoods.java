package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Counts such as participantNum, sumTimes and join_num are kept as strings.
 */
public class ImageGoods {
    public String index_img;
    public String name;
    public String nper_id;
    public String status;
    public String nickName;
    public String luckUid;
    public String join_num;
    public String img_path;
    public String goodsId;
    public String participantNum;
    public String sumTimes;
}
