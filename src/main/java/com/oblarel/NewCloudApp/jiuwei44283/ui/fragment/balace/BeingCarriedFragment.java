/*
 * Shows the signed-in user's goods records with pull-to-refresh and paging. loadData posts the
 * stored session id and user id with type "done". responseListener swaps in the parsed list, a new
 * adapter and a scroll trigger, then builds a BuyListLoader and requests page 1. Later pages come
 * from loadMore, which fires on scrolling to the last row or tapping the footer. They land in
 * pageListener, which appends rows behind a placeholder footer item. The loading flag, page
 * counter and noMoreData are shared by these callbacks and reset by a refresh.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaRecordsAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeingCarriedFragment extends BaseTitleFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    ListView listView; // 夺宝记录列表

    public SwipeRefreshLayout refreshLayout;
    /**
     * Every change to this flag is followed by setRefreshing(loading), so the pull spinner always
     * mirrors it.
     */
    public boolean loading = false;
    List<ImageGoods> items = new ArrayList<>();
    LndianaRecordsAdapter adapter;
    BuyListLoader pageLoader;

    /**
     * Page last requested through pageLoader. A successful full load resets it to 1, loadMore
     * increments it, and a page error decrements it so a retry asks for the same page.
     */
    int page = 1;
    /**
     * Blank ImageGoods kept as the last row while more pages may exist; it is removed before the
     * next page is appended.
     */
    ImageGoods footerItem;// 底部分页项目
    /**
     * Set when a page comes back empty; only onRefresh clears it.
     */
    boolean noMoreData; // 是否没有更多的数据可以加载

    /**
     * Handles the full-list POST from loadData. On code 200 it replaces items and the adapter
     * outright, so a pull-to-refresh discards rows paged in earlier; any other code just hides the
     * progress.
     */
    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            if (ResponseParser.getCode(response).equals("200")) {
                dismissProgress();

                items = ResponseParser.parseGoodsList(response);

                adapter = new LndianaRecordsAdapter(items, getActivity(), callback);
                adapter.setFooterClickListener(clickListener);
                listView.setAdapter(adapter);

                page = 1;
                // Loads the next page only when scrolling stops with the last row showing; for
                // example, with 21 rows, position 20 must be visible. It is skipped once
                // noMoreData is set or while the footer shows status 2, so settling at the bottom
                // twice cannot start a second page load.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                if (!noMoreData) {
                                    // 2: 正在加载
                                    if (adapter.getFooterView() == null || adapter.getFooterView().getStatus() != 2) {
                                        loadMore();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // A fresh loader is built for each full load and immediately asked for page 1 with
                // the current items; its result arrives in pageListener. loadMore does nothing
                // until this loader exists.
                pageLoader = new BuyListLoader(getActivity());
                pageLoader.setListener(pageListener);
                    pageLoader.loadPage(page, items, "personal", "done");



            }else {
                dismissProgress();
            }
            // Reached on both the 200 and the non-200 branch, so the flag never stays set after a
            // server answer.
            loading = false;
            refreshLayout.setRefreshing(loading);
        }
    };


    // A failed load clears the flag too, so that a later pull loads again.
    @Override
    public void onLoadFailed() {
        loading = false;
        refreshLayout.setRefreshing(loading);
    }

    /**
     * Footer taps: the footer layout loads only when its status is 1, the status onError leaves
     * behind; the footer button loads regardless of status.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.foot_view_layout:
                    if (adapter != null) {
                        if (adapter.getFooterView().getStatus() == 1) {
                            loadMore();
                        }
                    }
                    break;
                case R.id.footview_button:
                    loadMore();
                    break;

            }
        }
    };

    public BuyListCallback pageListener = new BuyListCallback() {

        @Override
        public void onLoaded(List<ImageGoods> list) {
            // When hasMore is true, the last element is the footer placeholder added by the
            // previous onLoaded. It is dropped first so the new rows land before a single fresh
            // footer.
            if (adapter.isHasMore()) {
                items.remove(items.get(items.size() - 1));
            }

                AppLog.logError("ogsllglgs  ：" + list.size());
                // An empty page ends paging: noMoreData stops the scroll trigger and no footer is
                // re-added.
                if (list.size() == 0) {
                    noMoreData = true;
                    adapter.setHasMore(false);
                    adapter.notifyDataSetChanged();
                } else {
                    items.addAll(list);
                    AppLog.logError("ogsllglgs  ");
//                有数据，继续显示加载的那个图标
                    footerItem = new ImageGoods();
                    items.add(footerItem);
                    adapter.setHasMore(true);
                    adapter.notifyDataSetChanged();
                }
        }


        @Override
        public void onError(String msg) {
            // Undoes the increment from loadMore. For example, if page 3 fails, page goes back to
            // 2, and the next loadMore requests 3 again.
            page--;
            if (adapter != null) {
                adapter.setFooterStatus(1);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止view重复加载
        if (rootView == null) {
            // Inflation and the first request happen only once per fragment instance; later calls
            // reuse rootView.
            rootView = inflater.inflate(R.layout.being_carried_fragment, container, false);
            init();
            loadData(PreferencesStore.getInstance(getActivity()).getUserSid(), PreferencesStore.getInstance(getActivity()).getUserId());
        }
        // A cached view may still be attached to its previous container; it is detached because a
        // view that has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
        refreshLayout.setRefreshing(false);
        listView = (ListView) rootView.findViewById(R.id.mlv_being_list);
    }

    public void loadData(String sessionId, String uid) {
        // loading is cleared when the load answers or fails; onRefresh ignores pulls while it is set.
        loading = true;
        refreshLayout.setRefreshing(loading);
        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("uid", uid);
        params.put("type", "done");
        StringParamsRequest request = new StringParamsRequest(com.lib.android.volley.Request.Method.POST, "https://shop.example/index.php/api/Buy/personIndiana", responseListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Does nothing before the first successful full load has created pageLoader. Otherwise it
     * advances page and marks the footer as loading (status 2), which the scroll trigger checks to
     * avoid a second request.
     */
    final void loadMore() {
        if (pageLoader != null) {
            page++;
            if (adapter != null) {
                adapter.setFooterStatus(2);
            }

                pageLoader.loadPage(page, items, "personal", "done");

        }
    }

    @Override
    public void onRefresh() {
        // Pulls during a load are ignored; an accepted pull also re-enables paging before the full
        // list is fetched again.
        if (!loading) {
            noMoreData = false;
            loadData(PreferencesStore.getInstance(getActivity()).getUserSid(), PreferencesStore.getInstance(getActivity()).getUserId());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests loadData queued with this fragment as their tag.
        VolleyManager.getInstance().cancelAll(this);
    }
}
