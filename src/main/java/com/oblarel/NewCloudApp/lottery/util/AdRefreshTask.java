package com.oblarel.NewCloudApp.lottery.util;

class AdRefreshTask implements Runnable {  
  
	final LJAdverView ljAV; 
    AdRefreshTask(LJAdverView ad) { ljAV = ad; }  
    public void run() {  
    	ljAV.animateScroll();
    	ljAV.postDelayed(this, 8000);
    }  
}
