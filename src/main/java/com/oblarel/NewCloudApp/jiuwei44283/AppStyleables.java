package com.oblarel.NewCloudApp.jiuwei44283;

/**
 * Attribute sets of the app's own views, declared in res/values/attrs.xml.
 */
public final class AppStyleables {
    public static final int[] LJAdverView = R.styleable.LJAdverView;
}
