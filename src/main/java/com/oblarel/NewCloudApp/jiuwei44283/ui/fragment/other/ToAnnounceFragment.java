/*
 * Shows the past lottery announcements for one goods id, taken from the "good_id" argument. The
 * first page comes from a POST to the beforeAnnounce endpoint. When that reply has code "200", its
 * parsed list is bound to an AnnounceAdapter, and a GoodsAnnounceLoader appends later pages to the
 * same list. More pages load when scrolling stops at the last row or when the footer is clicked.
 * The fields page, noMoreData and lotteryResults are shared by these callbacks. The adapter and
 * loader exist only after the first successful reply.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.AnnounceAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AnnounceCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.GoodsAnnounceLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 往期揭晓 */
public class ToAnnounceFragment extends BaseTitleFragment {
	private ImageView returnButton;
	private View rootView;
	private int startPage = 1;
	ListView announceList;
	String goodId;
	int page = 1;
	List<LotteryResult> lotteryResults;
	AnnounceAdapter adapter;
	boolean noMoreData;
	GoodsAnnounceLoader loader;
	LotteryResult loadingItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			goodId = bundle.getString("good_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init and loadData run only the first time; a recreated
		// view reuses the loaded list instead of fetching again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.to_announce_fragment,
					container, false);
			init();
			loadData();
		}
		// A cached view may still be attached to its previous container, and returning it while it
		// has a parent would make the framework's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		returnButton = (ImageView) rootView
				.findViewById(R.id.iv_announce_return);
		announceList = (ListView) rootView.findViewById(R.id.lv_announce_list);
		returnButton.setOnClickListener(returnClickListener);
	}

	public View.OnClickListener returnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_announce_return:
				getActivity().onBackPressed();
				break;
			}
		}
	};

	public void loadData() {
		showProgress(getResources().getString(R.string.general_load), false);
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("goods_id", goodId);
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://lottery.example/index.php/api/Goods/beforeAnnounce", successListener, errorListener, paramsMap);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public Response.Listener<String> successListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			AppLog.logError("往期揭晓：" + response);
			// On any other code, progress is dismissed and nothing else happens, so the list stays
			// empty and loader stays null, which turns loadMore into a no-op.
			if (ResponseParser.getCode(response).equals("200")) {
				dismissProgress();
				lotteryResults = ResponseParser.parseAnnounceList(response);
				adapter = new AnnounceAdapter(lotteryResults, getActivity(), callback);
				adapter.setFooterClickListener(footerClickListener);
				announceList.setAdapter(adapter);
				// The page counter is reset here, so a later successful first-page reply restarts
				// paging.
				page = 1;
				announceList.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// load the next page once scrolling stops at the last row, unless the footer is already loading
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view.getCount() - 1
								&& !noMoreData
								&& (adapter.getFooterView() == null || adapter.getFooterView().getStatus() != 2)){
							loadMore();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
				loader = new GoodsAnnounceLoader(getActivity());
				loader.setCallback(announceCallback);
				// The unpaged request above brought page 1, so the loader goes on with page 2.
				loader.loadPage(++page, lotteryResults, goodId);
			} else {
				dismissProgress();
			}
		}
	};

	public View.OnClickListener footerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.foot_view_layout:
					// The footer layout only retries when its status is 1, the value onError sets;
					// the button loads without checking status.
					if(adapter != null && adapter.getFooterView().getStatus() == 1){
						loadMore();
					}
					break;
				case R.id.footview_button:
					loadMore();
					break;
			}
		}
	};

	/**
	 * The counter is advanced before the request, and onError steps it back. For example, if page
	 * 3 fails, page returns to 2, and the next call asks for 3 again.
	 */
	final void loadMore() {
		if (loader != null) {
			page++;
			if (adapter != null) {
				adapter.setFooterStatus(2);
			}
			loader.loadPage(page, lotteryResults, goodId);
		}
	}

	public AnnounceCallback announceCallback = new AnnounceCallback() {
		@Override
		public void onLoaded(List<LotteryResult> lotteryResultList) {
			// drop the trailing placeholder item used for the footer
			if (adapter.isLoadMore()) {
				// isLoadMore is true only after an earlier non-empty page appended loadingItem, so
				// the last element is that placeholder.
				lotteryResults.remove(lotteryResults.get(lotteryResults.size() - 1));
			}
			// An empty page marks the end, which stops the scroll trigger and tells the adapter to
			// stop showing the loading row.
			if (lotteryResultList.size() == 0) {
				noMoreData = true;
				adapter.setLoadMore(false);
				adapter.notifyDataSetChanged();
			} else {
				lotteryResults.addAll(lotteryResultList);
				// A fresh empty LotteryResult goes last as the row the adapter draws as the
				// footer; the next onLoaded removes it before appending.
				loadingItem = new LotteryResult();
				lotteryResults.add(loadingItem);
				adapter.setLoadMore(true);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(String errmsg) {
			// Undoing the increment made by loadMore keeps page equal to the last page that
			// loaded, and status 1 lets a footer click retry.
			page--;
			if (adapter != null) {
				adapter.setFooterStatus(1);
			}
		}
	};

}
