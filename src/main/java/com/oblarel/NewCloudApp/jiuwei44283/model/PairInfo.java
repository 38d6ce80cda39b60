package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * A parcel's logistics company and tracking number.
 */
public class PairInfo {
    public String logisticsCompany;
    public String logisticsNumber;
}
