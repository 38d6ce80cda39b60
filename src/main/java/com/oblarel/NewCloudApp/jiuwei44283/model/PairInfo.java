package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Two strings whose only structure is their order.
 */
public class PairInfo {
    public String first;
    public String second;
}
