/*
 * Supplies a ViewPager with pages built from the TabInfo list that IndicatorFragmentActivity
 * passes in. getCount follows the list size, and getItem has the entry at that position create a
 * fragment. instantiateItem records the fragment the pager really uses back on the entry.
 * getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged re-creates every
 * page.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class IndicatorTabAdapter extends FragmentPagerAdapter {

  final IndicatorFragmentActivity activity;
  ArrayList<TabInfo> tabs = null;
  Context context = null;

  public IndicatorTabAdapter(IndicatorFragmentActivity activity, Context context, FragmentManager fm,ArrayList tabs) {
    super(fm);
    this.activity = activity;
    this.tabs = tabs;
    this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = null;
    TabInfo tab = null;
    // A null list, an index past the end, or a null entry makes the method return null rather than
    // raise an exception.
    if(tabs == null || position >= tabs.size()){
      return null;
    }else{
      tab = tabs.get(position);
      if(tab != null){
        fragment = tab.createFragment();
      }
    } 
    return fragment;
  }
  
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
  
  @Override
  public int getCount() {
    return (tabs != null && tabs.size() > 0) ? tabs.size() : 0;
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    TabInfo tabInfo =tabs.get(position) ;  
    // FragmentPagerAdapter hands back an already attached fragment when it has one and falls back
    // to getItem otherwise. tabInfo.fragment always points at the page that is on screen, which
    // may not be a freshly created one.
    tabInfo.fragment = (Fragment) super.instantiateItem(container, position);  
    return tabInfo.fragment ;  
  }
   
}
