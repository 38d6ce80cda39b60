/*
 * Shows the user's winning records in a list with pull-to-refresh and paged loading. loadRecords
 * fetches the first page through Volley. On code "200" it builds the adapter, installs a scroll
 * listener and creates a WinRecordLoader, which fetches later pages and reports back through
 * loadListener. The fragment shares the records list, page counter, noMoreData flag and loading
 * flag across these paths. Each non-empty page ends with a placeholder footer item, which is
 * removed before the next page is added. A pull to refresh resets the counter and the flag, then
 * reloads from page 0.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.WinningRecordAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.util.WinRecordCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.WinRecordLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinningRecordFragment extends BaseTitleFragment implements SwipeRefreshLayout.OnRefreshListener{

    ListView mylistView;
    private ImageView backButton;
    private View rootView;
    public SwipeRefreshLayout swipeRefresh;
    TextView emptyView;
    /**
     * Replaced outright by a successful first-page response; later pages are appended to it in
     * place by loadListener.
     */
    List<WinningInfo> records = new ArrayList<WinningInfo>();
    WinningRecordAdapter adapter;

    /**
     * Page 0 is the first request; it becomes 1 after success, goes up in loadNextPage and goes
     * back down when the loader reports an error.
     */
    int page = 0;
    WinningInfo footerItem;
    /**
     * Set when the loader returns an empty page, which stops scroll-triggered loading; onRefresh
     * clears it.
     */
    boolean noMoreData;
    //加载下一页数据的任务
    WinRecordLoader recordLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh each time, and paging state is reset before the first
        // request.
        rootView = inflater.inflate(R.layout.winnig_record_fragment, container, false);
        init();
        page = 0;
        noMoreData = false;
        loadRecords();
        return rootView;
    }



    public void init(){
        backButton = (ImageView)rootView.findViewById(R.id.iv_winning_return);
        emptyView = (TextView)rootView.findViewById(R.id.tv_win_record_null) ;

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.refreshlayout);
        swipeRefresh.setOnRefreshListener(this);
        //设置下拉圆圈上的颜色
        swipeRefresh.setColorSchemeResources(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink,
                R.color.holo_colored);
        swipeRefresh.setRefreshing(false);
        mylistView = (ListView)rootView.findViewById(R.id.mlv_winning_addess);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * True while a first-page request is in flight; onRefresh ignores pulls until the response or
     * onLoadFailed clears it.
     */
    public boolean loading = false;
    public void loadRecords(){

        loading = true;
        swipeRefresh.setRefreshing(loading);
        String uid = PreferencesStore.getInstance(getActivity()).getUserId();
        String sid = PreferencesStore.getInstance(getActivity()).getUserSid();
        Map<String,String> values = new HashMap<String,String>();
        values.put("uid", uid);
        values.put("session_id", sid);
        values.put("page", ""+page);
        // The request sends uid, session_id and page as parameters, and replies arrive in
        // responseListener.
        StringParamsRequest request = new StringParamsRequest(1, "https://api.example/index.php/api/Buy/personalWinRecord", responseListener, errorListener,
                values);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    //请求服务器端获取数据的监听器
    public com.lib.android.volley.Response.Listener<String> responseListener = new com.lib.android.volley.Response.Listener()
    {
        @Override
        public void onResponse(Object o) {
            String response = (String)o;
            AppLog.logError("中奖记录："+response);
            String code = ResponseParser.getCode(response);
            // Code "200" rebuilds the list from scratch; "139" shows the empty-list text; any
            // other code leaves the list untouched.
            if ( code.equals("200")){
                records = ResponseParser.parseWinRecordListAlt(response);
                adapter = new WinningRecordAdapter(records,getActivity(),callback);
                adapter.setFooterClickListener(footerClickListener);
                mylistView.setAdapter(adapter);
                swipeRefresh.setVisibility(View.VISIBLE);
                // Page 0 has just arrived, so the next page to fetch is 1.
                page = 1;

                mylistView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // When scrolling stops with the last row visible, the next page is
                        // fetched, unless no data is left or the footer is already in loading
                        // status 2.
                        if ( scrollState == OnScrollListener.SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 状态 2 表示正在加载
                            if (!noMoreData && (adapter.getFooterView() == null || adapter.getFooterView().getStatus()!=2)) {
                                loadNextPage();
                            }
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                    }
                });

                // A new loader is made after every successful first page, and it is asked for page
                // 1 at once, appending to the same records list.
                recordLoader = new WinRecordLoader(getActivity());
                recordLoader.setCallback(loadListener);
                recordLoader.loadPage(page, records);
                adapter.notifyDataSetChanged();

            } else if (code.equals("139")){
                emptyView.setVisibility(View.VISIBLE);
            }
            // The flag is cleared for every response code, so a later pull can load again.
            loading = false;
            swipeRefresh.setRefreshing(loading);
        }
    };

    // A failed load clears the flag too, so that a later pull loads again.
    @Override
    public void onLoadFailed() {
        loading = false;
        swipeRefresh.setRefreshing(loading);
    }

    /**
     * The footer button always loads the next page; a tap on the footer layout only does so in
     * status 1, the status showError sets after a failed page.
     */
    public View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.footview_button:
                    loadNextPage();
                    break;
                case R.id.foot_view_layout:
                    if ( adapter != null && adapter.getFooterView().getStatus()==1){
                        loadNextPage();
                    }
                    break;
            }
        }
    };

    //加载下一页数据
    final void loadNextPage(){
        // Does nothing until a first page has succeeded and created the loader; the footer is set
        // to loading status 2 before the request.
        if ( recordLoader != null ){
            page++;
            if ( adapter != null){
                adapter.setFooterStatus(2);
            }
            recordLoader.loadPage(page, records);
        }
    }

    public WinRecordCallback loadListener = new WinRecordCallback() {
        @Override
        public void showRecords(List<WinningInfo> pageRecord) {
            if ( adapter.isLoadingMore() ){
                records.remove(records.get(records.size()-1));
            }
            if ( pageRecord.size()==0){
                noMoreData=true;
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();
            }else{
                records.addAll(pageRecord);
                footerItem = new WinningInfo();
                records.add(footerItem);
                adapter.setLoadingMore(true);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void showError(String msg) {
            // The page number is rolled back so that a retry asks for the same page, and footer
            // status 1 makes a tap on the footer retry.
            page--;
            if (adapter != null) {
                adapter.setFooterStatus(1);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Ignored while a first-page request is in flight, so pulls cannot start overlapping
        // loads.
        if ( !loading){
            page = 0;
            noMoreData = false;
            loadRecords();
        }
    }
}
