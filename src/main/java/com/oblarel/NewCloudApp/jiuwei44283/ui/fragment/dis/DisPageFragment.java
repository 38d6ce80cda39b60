/*
 * Base for the distribution pages: a subclass only names its title string. This class inflates the
 * shared layout, sets that title and makes the return button act as the back key.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;

/**
 * A distribution page: its title bar with the return button, and nothing more.
 */
public abstract class DisPageFragment extends BaseTitleFragment {

    private View rootView;

    /**
     * A string resource id, passed to setText(int).
     */
    protected abstract int getTitleId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so the title and listener are set only the first time;
        // later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dis_page_fragment, container, false);
            ((TextView) rootView.findViewById(R.id.tv_dis_title)).setText(getTitleId());
            rootView.findViewById(R.id.iv_dis_return).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // A kept view may still be attached to its old container. Detaching it first avoids the
        // error Android raises when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
