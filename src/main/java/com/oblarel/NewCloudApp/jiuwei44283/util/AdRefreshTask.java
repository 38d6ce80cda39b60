/*
 * Scrolls the ad view one step, then re-posts itself after the view's autoInterval, so it repeats
 * until removed from the view's queue.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

class AdRefreshTask implements Runnable {  
  
	final LJAdverView adverView; 
    AdRefreshTask(LJAdverView ad) { adverView = ad; }  
    public void run() {  
    	adverView.animateScroll();
    	// Re-posting the same instance keeps a single chain; posting it twice would run two chains
    	// at once.
    	adverView.postDelayed(this, adverView.autoInterval);
    }  
}
