/*
 * Loads more goods when a drag on a ScrollView ends with its content scrolled to the bottom. The
 * fragment's moveCount is shared with this listener: each move event raises it, and the release
 * check reads it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

class BottomLoadTouchListener implements View.OnTouchListener {

    final LndianaFragment fragment;

    BottomLoadTouchListener(LndianaFragment f) {
        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // moveCount counts move events since the last release. A tap without movement never
                // loads.
                fragment.moveCount++;
                break;
            default:
                break;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && fragment.moveCount > 0) {
            // The count is reset on a qualifying release, so the next load needs a new drag.
            fragment.moveCount = 0;
            ScrollView scrollView = (ScrollView) v;
            // 已滚动到底部
            if (scrollView.getChildAt(0).getMeasuredHeight() <= v.getScrollY()
                    + v.getHeight()) {
                //加载更多商品
                fragment.footerText.setText(fragment.getResources().getText(R.string.general_load));
                fragment.loadMoreGoods(fragment.type);
            }
        }
        // Returning false leaves the event to the ScrollView, so scrolling still works.
        return false;
    }
}
