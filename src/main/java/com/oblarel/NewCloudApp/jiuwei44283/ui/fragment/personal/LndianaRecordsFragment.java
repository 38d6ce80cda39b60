/*
 * Lists buy records for either the signed-in user or another user, chosen by a stored
 * "personal"/"other" flag, with pull-to-refresh and paged loading. The first request's response
 * fills the list, installs a scroll listener and creates a BuyListLoader that continues from page
 * 1. Scrolling to the last row or tapping the footer asks for the next page. Pages arrive in
 * pageLoaderCallback, which keeps one trailing footer item at the end of items while more may
 * follow. The loading flag blocks a refresh while a first-page request is pending, and reachedEnd
 * stops paging once an empty page comes back.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaRecordsAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LndianaRecordsFragment extends BaseTitleFragment implements OnRefreshListener {

	private View rootView;
	ListView listView;
	List<ImageGoods> items = new ArrayList<ImageGoods>();
	public SwipeRefreshLayout refreshLayout;
	// 数据加载锁，加载完成之前不再重复请求数据
	public boolean loading = false;

	LndianaRecordsAdapter adapter;
	BuyListLoader pageLoader;
	int page = 1;			//默认的页号
	ImageGoods footerItem;
	/**
	 * Set when a page comes back empty; it stops scroll-triggered loading until a refresh clears
	 * it.
	 */
	boolean reachedEnd;
	String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.lndiana_records_fragment, container, false);

			init();

			// The type read here is reused by refresh and passed to the page loader; a value other
			// than "personal" or "other" sends no request.
			type = PreferencesStore.getInstance(getActivity()).getPersonalOrOther();
			if(type.equals("personal")){
				String userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
				loadPersonalRecords(userSid, PreferencesStore.getInstance(getActivity()).getUserId());
			}else if(type.equals("other")){
				loadOtherRecords(PreferencesStore.getInstance(getActivity()).getOtherUserId());
			}
		}
		// Detach the reused view from any previous parent before handing it back.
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

		listView = (ListView) rootView.findViewById(R.id.mlv_personal_list);


	}

	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			AppLog.logError("\u593a\u5b9d\u8bb0\u5f55\uff1a"+response);
			
			String code = ResponseParser.getCode(response);
			if (code.equals("200")) {
				dismissProgress();
				items = ResponseParser.parseGoodsList(response);

				adapter = new LndianaRecordsAdapter(items, getActivity(),callback);
				adapter.setFooterClickListener(footClickListener);
				listView.setAdapter(adapter);
				
				// page is reset to 1 because the list was just replaced; the loader is then asked
				// for page 1, and its result goes through pageLoaderCallback.
				page = 1;
				listView.setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// The next page is requested only when scrolling stops with the last row
						// visible; for example, with 21 rows that is when position 20 shows.
						if ((scrollState == SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == view.getCount() - 1)) {
							if (!reachedEnd) {
								// 2 表示页脚正在加载
								if (adapter.getFooterView() == null || adapter.getFooterView().getStatus() != 2){
									loadNextPage();
								}
							}
						}
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});

				pageLoader = new BuyListLoader(getActivity());
				pageLoader.setListener(pageLoaderCallback);
				pageLoader.loadPage(page, items,type,"all");
			}else{
				dismissProgress();
			}
			
			// Cleared on both the success and the failure code, so a later refresh is allowed.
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

	public OnClickListener footClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.footview_button:
				loadNextPage();
				break;
			case R.id.foot_view_layout:
				// Tapping the footer row itself reloads only in status 1, which onError sets after
				// a failed page; the footer button reloads in any status.
				if (adapter != null && adapter.getFooterView().getStatus() == 1)
					loadNextPage();
				break;
			}
		}
	};

	public void loadPersonalRecords(String userSid, String uid) {
		loading = true;
		refreshLayout.setRefreshing(loading);
		showProgress(getResources().getString(R.string.general_load), false);

		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", userSid);
		params.put("uid", uid);
		params.put("type", "all");

		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/Buy/personIndiana", responseListener,
				errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);

	}
	
	public void loadOtherRecords(String uid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", "all");

		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Buy/otherIndiana", responseListener,
				errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);

	}
	
	/**
	 * Does nothing before the first response has created pageLoader. page is increased before the
	 * request and onError takes it back, so a failed page 3 leaves page at 2 for the retry.
	 */
	final void loadNextPage() {
		if (pageLoader != null) {
			page++;
			if(adapter != null){
				adapter.setFooterStatus(2);
			}
			pageLoader.loadPage(page, items,type,"all");
		}
	}

	//接收到分页数据之后回调
	public BuyListCallback pageLoaderCallback = new BuyListCallback() {

		@Override
		public void onLoaded(List<ImageGoods> items) {
			
			// While hasMore is set, the last element of items is the footer placeholder, so it is
			// removed before new rows are appended and a fresh one is added after them.
			if(adapter.isHasMore()){
				LndianaRecordsFragment.this.items.remove(LndianaRecordsFragment.this.items.get(LndianaRecordsFragment.this.items.size()-1));
			}
			
			AppLog.logError("ogsllglgs  \uff1a"+items.size());
			// An empty page marks the end: the footer is dropped and scrolling triggers no further
			// loads.
			if(items.size() == 0){
				reachedEnd = true;
				adapter.setHasMore(false);
				adapter.notifyDataSetChanged();
			}else{
				LndianaRecordsFragment.this.items.addAll(items);
				AppLog.logError("ogsllglgs  ");
				// A blank ImageGoods at the end of items stands for the footer row while more
				// pages may exist.
				footerItem = new ImageGoods();
				LndianaRecordsFragment.this.items.add(footerItem);

				adapter.setHasMore(true);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(String error) {
			page--;
			if (adapter != null) {
				adapter.setFooterStatus(1);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Ignored while a first-page request is pending; otherwise the end flag is cleared and
		// page 1 is fetched again for the current type.
		if (!loading) {
			reachedEnd = false;
			if(type.equals("personal")){
				loadPersonalRecords(PreferencesStore.getInstance(getActivity()).getUserSid(), PreferencesStore.getInstance(getActivity()).getUserId());
			}else if(type.equals("other")){
				loadOtherRecords(PreferencesStore.getInstance(getActivity()).getOtherUserId());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged with this fragment so their responses no longer reach the
		// listeners after destruction.
		VolleyManager.getInstance().cancelAll(this);
	}

}
