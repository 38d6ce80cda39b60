package com.oblarel.NewCloudApp.jiuwei44283.util;

class AdRefreshTask implements Runnable {  
  
	final LJAdverView ljAV; 
    AdRefreshTask(LJAdverView ad) { ljAV = ad; }  
    public void run() {  
    	ljAV.animateScroll();
    	ljAV.postDelayed(this, 8000);
    }  
}
