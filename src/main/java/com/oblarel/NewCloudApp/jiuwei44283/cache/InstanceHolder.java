/*
 * Holds the single TwoLevelImageCache, created when this class first initializes.
 */
package com.oblarel.NewCloudApp.jiuwei44283.cache;

class InstanceHolder {
    static final TwoLevelImageCache instance = new TwoLevelImageCache();

    InstanceHolder() {
    }
}
