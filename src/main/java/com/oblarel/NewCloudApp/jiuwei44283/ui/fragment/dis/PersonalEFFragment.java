/*
 * Distribution page whose title bar shows the dis_ef string and nothing else.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis;

import com.oblarel.NewCloudApp.jiuwei44283.R;

public class PersonalEFFragment extends DisPageFragment {

    @Override
    protected int getTitleId() {
        return R.string.dis_ef;
    }
}
