/*
 * Pager adapter that serves the ImageViews held by its CycleViewPager, adding each to the
 * container on instantiate and removing it on destroy. It reads the pager's imageViews, items,
 * callback and currentPosition fields directly. imageViews sets the page count, and items supplies
 * the data passed to the click callback, so the two lists must stay in step.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class CyclePagerAdapter extends PagerAdapter {
    final CycleViewPager viewPager;

    CyclePagerAdapter(CycleViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);

    }

    @Override
    public int getCount() {
       return viewPager.imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取View
     * @param container
     * @param position
     * @return
     */
    public View getItemView(ViewGroup container, final int position) {
        ImageView item = viewPager.imageViews.get(position);
        // A listener is attached only when a callback exists, and it reads currentPosition at
        // click time rather than the position this page was built for.
        if (viewPager.callback != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In loop mode page 0 is a wrap page, so the item is at currentPosition - 1;
                    // without the loop the page is the item's own index.
                    int index = viewPager.isLoop() ? viewPager.currentPosition - 1 : viewPager.currentPosition;
                    // Example: in loop mode with currentPosition 1 the callback receives
                    // items.get(0) and position 1.
                    viewPager.callback.onItemClick(viewPager.items.get(index), viewPager.currentPosition, v);
                }
            });
        }
        container.addView(item);
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed on notifyDataSetChanged, so all pages are
        // rebuilt from the current imageViews list.
        return POSITION_NONE;
    }
}
