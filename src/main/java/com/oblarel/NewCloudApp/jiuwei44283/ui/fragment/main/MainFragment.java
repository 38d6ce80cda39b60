/*
 * Hosts the bottom tab bar and its five child pages inside a child FragmentManager. onCreate reads
 * a jump value from PreferencesStore, and onCreateView builds the bar once and may check a
 * starting tab based on that value. Selecting a radio button reaches checkListener, which maps the
 * button id to a page index and calls switchTab. switchTab hides the current page, creates the
 * target page on its first visit, shows it, and calls loadData on later visits. The fragments
 * array and currentIndex are shared by switchTab, onResume and onActivityResult.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ClickThrottle;
import com.oblarel.NewCloudApp.jiuwei44283.util.FlowRadioGroup;
import com.oblarel.NewCloudApp.jiuwei44283.util.OnRadioSelectedListener;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

/**
 * 功能描述：主页Fragment
 */
public class MainFragment extends BaseFragment {

    ImageView stateImage;

    private FlowRadioGroup tabGroup;

    /**
     * Slot i holds the page that createFragment(i) built; a slot stays null until that tab is
     * first selected.
     */
    private BaseLifeCycleFragment[] fragments = new BaseLifeCycleFragment[5]; // 五个页面
    /**
     * -1 means no page is shown yet; switchTab and onResume skip their hide and reload steps while
     * it holds.
     */
    private int currentIndex = -1;// 记录当前聚焦的页面

    ClickThrottle tabState;
    private FragmentManager childFragments; // 子fragment管理器

    private View view;
    private FrameLayout tabBackground;
    boolean hideStateIcon = false;

    private String  type;


    public MainFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里代表跳转到哪个布局
        type=PreferencesStore.getInstance(context).getJump();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_maintab, container, false);
            tabBackground = (FrameLayout) view.findViewById(R.id.main_tab_bg);
            stateImage = (ImageView) view.findViewById(R.id.main_tab_img_state);
            tabState = new ClickThrottle();
            childFragments = getChildFragmentManager();
            tabGroup = (FlowRadioGroup) view.findViewById(R.id.main_tab_radiogroup);
            // The listener is set before any button is checked; the setChecked calls below are the
            // only code here that picks an initial tab.
            tabGroup.setOnCheckedChangeListener(checkListener);
                // "1" checks button 0 (home) and "2" checks button 3; any other value checks
                // nothing, so currentIndex stays -1 until the user taps a tab.
                if (type.equals("1")){
                    tabGroup.getChildButton(0).setChecked(true);

                }else if (type.equals("2")){
                    tabGroup.getChildButton(3).setChecked(true);
                }


        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private OnRadioSelectedListener checkListener = new OnRadioSelectedListener() {

        @Override
        public void onRadioSelected(FlowRadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.main_tab_rdoBtn_home: // 首页
                    switchTab(0);
                    break;
                case R.id.main_tab_rdoBtn_classify: // 分类
                    switchTab(1);
                    break;
                case R.id.main_tab_rdoBtn_news: // 发现
                    switchTab(2);
                    break;
                case R.id.main_tab_rdoBtn_state:
                    // When hideStateIcon is set, opening this tab also hides the stateImage badge.
                    if (hideStateIcon) {
                        stateImage.setVisibility(View.GONE);
                    }
                    switchTab(3);
                    break;
                case R.id.main_tab_rdoBtn_me: // 我的
                    switchTab(4);
                    break;
                default:
                    // An unknown id falls back to the home page at index 0.
                    switchTab(0);
                    break;
            }
            tabState.reset();
        }

    };

    /**
     * Example: going from tab 2 to tab 4 for the first time hides fragments[2] and calls its
     * onHide, creates page 4, adds it to main_tab_content, shows it, skips loadData and commits.
     * Reselecting the current tab hides and then shows the same page in one transaction and calls
     * loadData.
     */
    final void switchTab(int index) {
        int oldIndex = currentIndex;
        FragmentTransaction trans = childFragments.beginTransaction();
        if (oldIndex != -1) {
            BaseLifeCycleFragment oldFrag = fragments[oldIndex];
            if (oldFrag != null) {
                trans.hide(oldFrag);
                oldFrag.onHide();
            }
        }
        // index must be 0 to 4, because it is used directly into the five-slot array.
        if (index != -1) {
            currentIndex = index;
            boolean isNew = false;
            BaseLifeCycleFragment frag = fragments[index];
            if (frag == null) {
                isNew = true;
                frag = createFragment(index);
                fragments[index] = frag;
                trans.add(R.id.main_tab_content, frag);
            }
            trans.show(frag);

            // A newly added page does its first load when its own view is built, so loadData is
            // called only on revisits.
            if (!isNew) {
                frag.loadData();
            }
        }
        // commit schedules the transaction rather than applying it at once, so the hide and show
        // take effect after this method returns.
        trans.commit();
    }

    private BaseLifeCycleFragment createFragment(int index) {
        BaseLifeCycleFragment fragment = null;
        // The default branch returns the home page, matching the listener's fallback.
        switch (index) {

            case 0: // 首页
                fragment = new LndianaFragment();
                break;
            case 1: // 最新

                fragment = new NewestFragment();

                break;
            case 2: // 发现
                fragment = new FindFragment();
                break;
            case 3: // 详细
                fragment = new DetailedListFragment();
                break;
            case 4: // 个人
                fragment = new MeFragment();
                break;
            default:
                fragment = new LndianaFragment();
                break;
        }

        return fragment;
    }

    public void setBackgroundVisibility(int visibility) {
        tabBackground.setVisibility(visibility);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onResume() {

        super.onResume();
        // A non-negative currentIndex always has a stored page, because switchTab fills that slot
        // in the same call that sets the index.
        if (currentIndex != -1) {
            fragments[currentIndex].loadData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the pages in slots 3 and 0, and only if they have been
        // created, before the base class handles them.
        BaseLifeCycleFragment payFragment = fragments[3];
        BaseLifeCycleFragment drawFragment = fragments[0];

        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (drawFragment != null) {
            drawFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
