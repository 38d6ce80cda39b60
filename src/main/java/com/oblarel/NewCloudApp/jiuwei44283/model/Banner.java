/*
 * Carries one public title string, set and read directly without accessors.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class Banner {
    public String title;
}
