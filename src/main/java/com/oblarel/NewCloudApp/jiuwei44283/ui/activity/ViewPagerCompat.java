/*
 * A ViewPager whose paging can be switched off and whose touch handling never lets an exception
 * escape. One flag, set through setViewTouchMode, blocks both touch interception and arrow-key
 * paging. A fake drag is held open for as long as that flag is set.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {
  private boolean touchDisabled = false;

  public ViewPagerCompat(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Disable viewpager touch mode.
   */
  public void setViewTouchMode(boolean touchable) {
    // Passing true starts a fake drag only if none is running, and passing false ends one only if
    // one is running, so repeating the same value changes nothing. touchDisabled then takes the
    // argument's value.
    if (touchable && !isFakeDragging()) {
      beginFakeDrag();
    } else if (!touchable && isFakeDragging()) {
      endFakeDrag();
    }
    touchDisabled = touchable;
  }

  /**
   * Does not intercept touch events while touch is disabled.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return !touchDisabled && super.onInterceptTouchEvent(event);
  }

  /**
   * Swallows any exception thrown while handling the touch event.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      return super.onTouchEvent(event);
    } catch (Exception e) {
    }
    // An exception thrown by the base class is reported as an unhandled event.
    return false;
  }

  /**
   * Only scrolls left or right, and only while touch is enabled.
   */
  @Override
  public boolean arrowScroll(int direction) {
    return !touchDisabled &&
        (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) &&
        super.arrowScroll(direction);
  }
}
