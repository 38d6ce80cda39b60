/*
 * Supplies the four pages of the guide pager, pairing each position with a fixed layout and
 * building a ProductTourFragment from that layout, the position and the shared tourPages list. As
 * a FragmentStatePagerAdapter it creates pages on demand through getItem, and the FragmentManager
 * given to the constructor keeps and restores their state.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.util.ProductTourFragment;

import java.util.ArrayList;
import java.util.List;

class GuidePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The empty list is only a starting value, because the constructor always replaces it with the
     * caller's list, and every page receives that same list.
     */
    private List<ImagePath> tourPages = new ArrayList<ImagePath>();
    final GuidePageFragment guideFragment;

    public GuidePagerAdapter(GuidePageFragment p_activity, FragmentManager fm,
                             List<ImagePath> tourPages) {
        super(fm);
        guideFragment = p_activity;
        this.tourPages = tourPages;
    }

    @Override
    public int getCount() {
        // The count stays at 4 whatever the size of tourPages, matching the four cases in getItem.
        return 4;
    }

    @Override
    public Fragment getItem(int i) {
        ProductTourFragment fragment = null;
        // Only positions 0 to 3 have a case, so any other position returns null.
        switch (i) {
            case 0:
                fragment = ProductTourFragment.newInstance(
                        R.layout.welcome_fragment01, i, tourPages);
                break;
            case 1:
                fragment = ProductTourFragment.newInstance(
                        R.layout.welcome_fragment02, i, tourPages);
                break;
            case 2:
                fragment = ProductTourFragment.newInstance(
                        R.layout.welcome_fragment03, i, tourPages);
                break;
            case 3:
                fragment = ProductTourFragment.newInstance(
                        R.layout.welcome_fragment5, i, tourPages);
                break;
        }
        return fragment;
    }

}
