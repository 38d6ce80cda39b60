/*
 * Drives paging from touches on a ScrollView. Move events are counted on the owning fragment. A
 * finger lift after any movement checks whether the content is scrolled to its bottom and, if the
 * fragment's timesLayout is visible, shows the loading text and asks for the next page.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.detailed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

//滚动条监听
class CommodityScrollListener implements View.OnTouchListener {
    final CommodityFragment fragment;

    CommodityScrollListener(CommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                fragment.moveCount++;
                break;
        }

        // A lift with no preceding move, a plain tap, is ignored, and every qualifying lift resets
        // the counter. Bottom test example: a child 2000 px tall in a view 800 px high with
        // scrollY 1200 gives 2000 <= 2000, so it loads.
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.moveCount > 0) {
            fragment.moveCount = 0;
            if ((((ScrollView) v).getChildAt(0).getMeasuredHeight()
                    <= v.getScrollY() + v.getHeight())) {

                if (fragment.timesLayout.getVisibility() == View.VISIBLE) {
                    fragment.footText.setText(fragment.getResources().getText(R.string.general_load));
                    fragment.loadNextPage();
                } else {
                    AppLog.logError("正在隐藏");
                }
            }
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }
}
