/*
 * Mutable record for one item, in which most counts and prices are strings while id, remainNum and
 * detailedComnum are ints. It can be built empty and then filled through setters and public
 * fields, or built in one call with the ten-argument constructor. toString writes every field on
 * one line.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class DetailedInfo {
    /**
     * id, checked and cartId have no accessors and neither constructor sets them, so they stay 0,
     * false and null until they are assigned directly.
     */
    public int id;
    public String depositerType;
    public String sumTimes;
    public String num;
    public String name;
    public boolean checked;
    public String imageSrc;
    public String unitPrice;
    public String nper_id;
    public String cartId;
    public int remainNum;
    public int detailedComnum;
    public String minTimes;

    /**
     * Leaves every field at its default value, so the object must be filled piece by piece
     * afterwards.
     */
    public DetailedInfo() {
    }

    /**
     * The arguments arrive in a different order from the fields: num comes after imageSrc,
     * minTimes after num, and the deposerType argument is stored in depositerType. detailedComnum
     * precedes remainNum, so swapping those two ints still compiles but silently crosses the
     * values.
     */
    public DetailedInfo(String nper_id, String sumTimes, String name, String imageSrc,String num, String minTimes, String unitPrice, String deposerType,int detailedComnum, int remainNum) {
        this.nper_id = nper_id;
        this.sumTimes = sumTimes;
        this.name = name;
        this.imageSrc = imageSrc;
        this.num=num;
        this.minTimes=minTimes;
        this.unitPrice = unitPrice;
        this.depositerType = deposerType;
        this.detailedComnum=detailedComnum;
        this.remainNum = remainNum;
    }

    public String getNper_id() {
        return nper_id;
    }

    public void setNper_id(String nper_id) {
        this.nper_id = nper_id;
    }

    public String getSumTimes() {
        return sumTimes;
    }

    public void setSumTimes(String sumTimes) {
        this.sumTimes = sumTimes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }
public String getMinTimes(){
    return minTimes;
}
    public void setMinTimes(String minTimes) {
        this.minTimes=minTimes;
    }
public int getDetailedComnum(){
    return detailedComnum;
}
    public void setDetailedComnum(int detailedComnum) {
        this.detailedComnum=detailedComnum;
    }

    public String getDepositerType() {
        return depositerType;
    }

    public void setDepositerType(String depositerType) {
        this.depositerType = depositerType;

    }

    /**
     * The labels use snake_case keys such as sum_times and image_src instead of the field names,
     * and checked prints under the label isChecked.
     */
    @Override
    public String toString() {
        return "DetailedInfo{" +
                "id=" + id +
                ", detailedComnum=" + detailedComnum +
                ", nper_id='" + nper_id + '\'' +
                ", sum_times='" + sumTimes + '\'' +
                ", name='" + name + '\'' +
                ", image_src='" + imageSrc + '\'' +
                ", num='" + num + '\'' +
                ", cart_id='" + cartId + '\'' +
                ", min_times='" + minTimes + '\'' +
                ", unit_price='" + unitPrice + '\'' +
                ", deposer_type='" + depositerType + '\'' +
                ", remain_num=" + remainNum +
                ", isChecked=" + checked +
                '}';
    }
}
