/*
 * Base screen for swipeable tabs that uses the titled_fragment_tab_activity layout and an
 * IndicatorTabAdapter. During onCreate the subclass fills mTabs through getDefaultTab, and a "tab"
 * intent extra may replace the starting index. The pager and TitleIndicator then share that list.
 * Scroll and selection callbacks feed the indicator and update currentTab, and settledTab follows
 * it once scrolling stops. The back image finishes the activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

import java.util.ArrayList;
import java.util.List;

public abstract class IndicatorFragmentActivity extends FragmentActivity implements OnPageChangeListener {
    /**
     * settledTab lags currentTab until the pager is idle and stays -1 until initViews has run.
     */
    protected int currentTab = 0;
    protected int settledTab = -1;

    protected ViewPager mPager;
    protected TitleIndicator indicator;
    protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    protected IndicatorTabAdapter adapter = null;

    /**
     * Subclasses add their tabs to the given list and return the start index; this runs before the
     * adapter is built, so only tabs added here are paged.
     */
    protected abstract int getDefaultTab(List<TabInfo> mTabs);

    /**
     * Any override must still supply views with the ids pager, pagerindicator and
     * iv_personal_return, because they are looked up and used at once.
     */
    protected int getLayoutId() {
        return R.layout.titled_fragment_tab_activity;
    }

    private ImageView headPortrait;
    private ImageView backButton;


    public IndicatorFragmentActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.getLayoutId());

        // initViews assigns mPager, so it must run before the margin calls below.
        initViews();
        init();

        mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
        mPager.setPageMarginDrawable(R.color.color_lndiana_white);
    }

    public void init() {

        backButton = (ImageView) findViewById(R.id.iv_personal_return);
        headPortrait = (ImageView) findViewById(R.id.iv_personal_head_portrait);

        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void onDestroy() {
        mTabs.clear();
        mTabs = null;
        adapter.notifyDataSetChanged();
        adapter = null;
        mPager.setAdapter(null);
        mPager = null;
        indicator = null;
        super.onDestroy();
    }

    private final void initViews() {
        currentTab = getDefaultTab(mTabs);
        Intent intent = getIntent();
        if (intent != null) {
            // For example, a default of 1 with tab=0 in the intent opens the first tab; without
            // the extra, tab 1 opens.
            currentTab = intent.getIntExtra("tab", currentTab);
        }
        adapter = new IndicatorTabAdapter(this, this, getSupportFragmentManager(), mTabs);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(this);
        // With N tabs the pager keeps N pages on each side of the current one, so no tab page is
        // dropped once created.
        mPager.setOffscreenPageLimit(mTabs.size());
        indicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        // The indicator is set up before setCurrentItem so its highlight is already correct when
        // the pager reports the selection.
        indicator.init(currentTab, mTabs, mPager);
        mPager.setCurrentItem(currentTab);
        settledTab = currentTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // settledTab changes only when a scroll has fully ended, which lets code tell a settled
        // tab from one still being swiped to.
        if (state == ViewPager.SCROLL_STATE_IDLE)
            settledTab = currentTab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset 代表偏移 ：0.0~1.0
        // positionOffsetPixels 代表偏移的像素值
        int currentPosition = (mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels;
        indicator.onScrolled(currentPosition);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onSwitched(position);
        this.currentTab = position;
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // One fixed key and value are stored before the superclass saves its state, so the bundle
        // always carries this entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * button监听事件
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than the return image do nothing.
            switch (v.getId()) {
                case R.id.iv_personal_return:
                    onBackPressed();//点击返回键
                    break;
                default:
                    break;
            }
        }
    };


}
