/*
 * Draws a row of equal-width tab titles and a 6-pixel accent bar that follows the pager's scroll.
 * init builds one TextView per TabInfo and marks the current one. The owner then feeds onScrolled
 * with the pager's pixel scroll offset and onSwitched with the selected page, and onDraw turns
 * that offset into the bar's left edge. The indicator never listens to the pager itself, so its
 * owner must forward those events. A tap on a title only sets the pager's current item.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

import java.util.List;

/**
 * The row of tab titles above a pager, with a line under the page the pager shows; a tap on a
 * title moves the pager to its page.
 */
public class TitleIndicator extends LinearLayout {
    private final Paint linePaint = new Paint();
    private ViewPager pager;
    private int scrollPosition;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default when it has no background; this turns drawing on so
        // the bar shows.
        setWillNotDraw(false);
        linePaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Must run before the bar can appear, since onDraw returns early while pager is null. Calling
     * it again drops the old titles and rebuilds them.
     */
    public void init(int currentTab, List<TabInfo> tabs, ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).name);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleIndicator.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every title an equal share of the row, which onDraw
            // relies on when it divides the width by the child count.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(currentTab);
    }

    /**
     * The pager's scroll offset in pixels over all its pages, margins included.
     */
    public void onScrolled(int position) {
        // Stored as given and read in onDraw; nothing clamps it to the page range.
        scrollPosition = position;
        invalidate();
    }

    /**
     * Colours the title at position with the accent and all others gray. A position out of range
     * leaves every title gray.
     */
    public void onSwitched(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.colorAccent : R.color.gray_font));
        }
        // Before layout the pager's width is 0, so the offset stays as it was until the next
        // onScrolled. Example: a 1080-pixel pager with a 20-pixel margin, on page 2, gives 2200.
        if (pager != null && pager.getWidth() > 0) {
            scrollPosition = (pager.getWidth() + pager.getPageMargin()) * position;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0 || pager == null || pager.getWidth() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // Scales the offset from pager pixels to indicator pixels. Example: 3 tabs on a 900-pixel
        // row, a 1080-pixel pager and 20-pixel margins; offset 2200 gives 2200 × 300 / 1100 = 600,
        // the third tab's left edge.
        float left = scrollPosition * tabWidth / (pager.getWidth() + pager.getPageMargin());
        // The bar is one tab wide and sits in the bottom 6 pixels of the row.
        canvas.drawRect(left, getHeight() - 6, left + tabWidth, getHeight(), linePaint);
    }
}
