/*
 * Base screen for swipeable tabs, which shows one page per tab in a ViewPager with a
 * TitleIndicator strip above it. During onCreate the subclass fills mTabs through getDefaultTab
 * and picks the first tab, which a "tab" intent extra may override. That same list is then handed
 * to BalaceTabAdapter and to the indicator. After that, page callbacks keep the indicator in step
 * with the pager and track the selected tab. The back image in the layout finishes the activity.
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

public abstract class BalaceFragmentActivity extends FragmentActivity implements OnPageChangeListener {
    /**
     * currentTab follows the last page reported as selected, while settledTab copies it only once
     * scrolling stops; settledTab stays -1 until initViews runs.
     */
    protected int currentTab = 0;
    protected int settledTab = -1;

    protected ViewPager mPager;
    protected TitleIndicator indicator;
    protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    protected BalaceTabAdapter adapter = null;

    /**
     * Subclasses add their tabs to the given list and return the index to open first; it runs
     * before the adapter exists, so only tabs added here get pages.
     */
    protected abstract int getDefaultTab(List<TabInfo> mTabs);

    /**
     * Any layout returned here must contain the ids pager, pagerindicator and iv_personal_return,
     * because initViews and init look them up and call methods on them straight away.
     */
    protected int getLayoutId() {
        return R.layout.balace_fragment_activity;
    }

    private ImageView backButton;
    private ImageView headPortrait;



    public BalaceFragmentActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.getLayoutId());

        // initViews must run first because it assigns mPager, which the margin calls below use.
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
            // If getDefaultTab returns 0 and the intent carries tab=2, the third tab opens;
            // without the extra the default stays.
            currentTab = intent.getIntExtra("tab", currentTab);
        }
        adapter = new BalaceTabAdapter(this, this, getSupportFragmentManager(), mTabs);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(this);
        // The pager keeps this many pages on each side of the current one, so with N tabs every
        // page stays loaded once created.
        mPager.setOffscreenPageLimit(mTabs.size());
        indicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        // The indicator gets the start tab and the tab list before the pager moves, so its
        // highlight already matches when setCurrentItem fires callbacks.
        indicator.init(currentTab, mTabs, mPager);
        mPager.setCurrentItem(currentTab);
        settledTab = currentTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // During a drag currentTab may already name the new page while settledTab still holds the
        // old one until the pager goes idle.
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
        // Back finishes the activity at once rather than going through the default back handling.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are written before the superclass saves its state, so the saved
        // bundle always holds at least this entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * button监听事件
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the return image's id triggers back handling, and clicks from any other view
            // are ignored.
            switch (v.getId()) {
                case R.id.iv_personal_return:
                    onBackPressed();//返回键
                    break;
                default:
                    break;
            }
        }
    };


}
