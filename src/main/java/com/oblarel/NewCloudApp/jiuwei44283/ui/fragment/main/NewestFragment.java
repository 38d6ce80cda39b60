/*
 * Shows recently drawn goods and their winners in a grid that pages on scroll and refreshes on
 * pull. loadFirstPage posts to the lottery endpoint. responseListener then rebuilds the adapter,
 * installs the bottom-scroll trigger and starts a GoodsLoader, whose pageCallback appends later
 * pages behind a trailing footer item. A Handler ticks a countdown once a second and reloads the
 * first page when it runs out. The loading, noMoreData and autoRefreshPending flags gate pull
 * refresh, further paging and the timed reload.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.NewestAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.ViewType;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.GoodsCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.GoodsLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestFragment extends BaseLifeCycleFragment  implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private View view;
    SwipeRefreshLayout refreshLayout;
    GridView gridView;
    List<WinnerInfo> items = new ArrayList<>();
    /**
     * loading is true from loadFirstPage until its response or onLoadFailed, and only onRefresh
     * checks it. noMoreData stops scroll paging once a page returns fewer than 10 goods.
     */
    boolean loading = false, noMoreData;
    GoodsLoader pageLoader;
    NewestAdapter adapter;
    private int pageOffset = 1;
    /**
     * page is the number of the last page requested from pageLoader, and countdown is the
     * remaining milliseconds before the timed reload.
     */
    int page = 1, countdown;
    /**
     * A blank WinnerInfo appended as the last item after each non-empty page; pageCallback drops
     * it again while loading-more is set.
     */
    WinnerInfo footerItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree is built and the first load started only once; later calls reuse the
        // cached rootView.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.newest_fragment, container, false);
            // 初始化View
            setMiddleType(ViewType.TEXTVIEW)
                    .setTitle(getResources().getString(R.string.tab_newest))
                    .addContentView(view);

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setRefreshing(true);
            refreshLayout.setColorSchemeResources(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
            refreshLayout.setRefreshing(false);
            gridView = (GridView) view.findViewById(R.id.mgv_newest);
            loadFirstPage();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    public void loadFirstPage() {
        loading = true;
        refreshLayout.setRefreshing(true);
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + pageOffset);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://lottery.example/index.php/api/Goods/theLotteryGoods", responseListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onHide() {

    }



    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String code = ResponseParser.getCode(response);
            AppLog.logError("最新揭晓：" + response);
            // Any code but "200" keeps the current adapter and items and just shows the server
            // message.
            if (code.equals("200")) {
                dismissProgress();
                items = ResponseParser.parseLuckyUserList(response);
                adapter = new NewestAdapter(items, getActivity(), callback);
                adapter.setClickListener(clickListener);
                gridView.setAdapter(adapter);
                // The endpoint supplied the first page, so the loader starts at page 2 right away.
                page = 2;
                noMoreData = false;
                // Paging triggers only when scrolling stops with the last row visible, more data
                // may exist, and the footer is not in status 2, which loadNextPage sets while a
                // page is in flight.
                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 滚动到底部且当前不在加载中时加载下一页
                        if (scrollState == SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() == view.getCount() - 1
                                && !noMoreData
                                && (adapter.getFooterView() == null || adapter.getFooterView().getStatus() != 2))
                            loadNextPage();
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });

                pageLoader = new GoodsLoader(getActivity());
                pageLoader.setCallback(pageCallback);
                pageLoader.loadGoods(page, items);

                if (items.size() > 0) {
                    countdown = computeCountdown();
                    // A result of exactly 10000 means the largest item countdown is 0, and then no
                    // timer starts. removeMessages keeps a single tick chain when the list is
                    // reloaded.
                    if (countdown != 10000) {
                        handler.removeMessages(1);
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            } else {
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }
            // This runs for both success and error codes, so the pull-refresh guard is released
            // either way.
            loading = false;
            refreshLayout.setRefreshing(false);

        }
    };
    // A failed load clears the flag too, so that a later pull loads again.
    @Override
    public void onLoadFailed() {
        loading = false;
        refreshLayout.setRefreshing(loading);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.foot_view_layout:
                    // A click on the footer body retries only in status 1, which showMessage sets
                    // after a failed page; the button always requests the next page.
                    if (adapter != null && adapter.getFooterView().getStatus() == 1)
                        loadNextPage();
                    break;
                case R.id.footview_button:
                    loadNextPage();
                    break;
            }
        }
    };

    public GoodsCallback pageCallback = new GoodsCallback() {
        @Override
        public void onGoodsLoaded(List<WinnerInfo> goods) {
            // When the previous page left loading-more set, its trailing footer placeholder is
            // dropped before new goods are appended.
            if (adapter.isLoadingMore())
                items.remove(items.get(items.size() - 1));
            if (goods.size() == 0) {
                noMoreData = true;
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();

            } else if (goods.size() > 0 && goods.size() < 10) {
                noMoreData = true;
                items.addAll(goods);
                footerItem = new WinnerInfo();
                items.add(footerItem);
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();

            } else {
                items.addAll(goods);
                footerItem = new WinnerInfo();
                items.add(footerItem);
                adapter.setLoadingMore(true);
                adapter.notifyDataSetChanged();

            }
        }

        @Override
        public void showMessage(String msg) {
            // This undoes the increment from loadNextPage so a retry asks for the same page, and
            // footer status 1 enables the retry click.
            page--;
            if (adapter != null) {
                adapter.setFooterStatus(1);
            }
        }
    };

    final void loadNextPage() {
        if (pageLoader != null) {
            page++;
            // Status 2 marks the footer as loading, which blocks the scroll trigger until the
            // result arrives.
            if (adapter != null)
                adapter.setFooterStatus(2);
            pageLoader.loadGoods(page, items);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick removes 1000 ms and reposts while time remains. At zero the first
                    // page reloads once, and autoRefreshPending stays set, so later countdowns end
                    // without reloading until onRefresh clears it.
                    countdown -= 1000;
                    if (countdown > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else if (!autoRefreshPending) {
                        loadFirstPage();
                        autoRefreshPending = true;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    boolean autoRefreshPending = false;

    /**
     * countdown is taken as seconds. For a maximum countdown of 5, this returns
     * 10000 + 5 * 1000 = 15000 ms, which is 15 ticks.
     */
    public int computeCountdown() {
        // This needs a non-empty items list, which responseListener checks first. The loop keeps
        // the largest countdown; for example, 3, 8 and 2 give 8 and a result of 18000.
        int seconds = items.get(0).countdown;
        for (int i = 0; i < items.size(); i++) {
            if (seconds < items.get(i).countdown)
                seconds = items.get(i).countdown;
        }
        return 10000 + seconds * 1000;
    }

    @Override
    public void onRefresh() {
        // A pull is ignored while a first-page load is running; otherwise the paging end and the
        // timed-reload flag are cleared before reloading.
        if (!loading) {
            autoRefreshPending = false;
            noMoreData = false;
            loadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping any pending tick means no reload runs after the fragment is destroyed.
        handler.removeMessages(1);
    }
}
