/*
 * Shows a paged, pull-to-refresh list of ImageGoods rows of type "ing". The first load and each
 * refresh POST the session and user id, and AlreadyAnnouncedResponseListener builds the adapter
 * and a BuyListLoader from the reply. Later pages come through loadNextPage, started by scrolling
 * to the end or tapping the footer, and AlreadyAnnouncedLoadCallback appends their rows to items.
 * The refreshing flag keeps a pull from overlapping a running load, and noMoreData stops paging
 * after an empty page.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaRecordsAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlreadyAnnouncedFragment extends BaseTitleFragment implements
		OnRefreshListener {
	private View rootView;
	public SwipeRefreshLayout refreshLayout;
	ListView listView;
	LndianaRecordsAdapter adapter;
	ImageGoods footerItem;
	List<ImageGoods> items = new ArrayList<ImageGoods>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating and the first load happen once. When the view is created again, the cached
		// rootView comes back with its list and adapter and nothing is reloaded.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.already_announced_fragment,
					container, false);
			init();
			loadData(PreferencesStore.getInstance(getActivity()).getUserSid(),
					PreferencesStore.getInstance(getActivity()).getUserId());
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Must run before loadData, which calls refreshLayout.setRefreshing.
	 */
	public void init() {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refreshlayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_light_blue,
				R.color.holo_green, R.color.holo_pink, R.color.holo_colored);
		refreshLayout.setRefreshing(false);
		listView = (ListView) rootView.findViewById(R.id.mlv_alredy_list);
	}

	@Override
	public void onRefresh() {
		// Pulls are ignored while a load runs; refreshing is reset when the load answers or fails.
		if (!refreshing) {
			// A refresh clears the end-of-list marker so that scrolling can page again after the
			// reload.
			noMoreData = false;
			loadData(PreferencesStore.getInstance(getActivity()).getUserSid(),
					PreferencesStore.getInstance(getActivity()).getUserId());
		}
	}

	/**
	 * Sets refreshing and opens a dialog the user cannot cancel. Both are undone by the response
	 * listener, or on failure by the error listener's dismissProgress and this fragment's
	 * onLoadFailed.
	 */
	public void loadData(String sessionId, String userId) {
		refreshing = true;
		refreshLayout.setRefreshing(refreshing);
		showProgress(getResources().getString(R.string.general_load), false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", sessionId);
		params.put("uid", userId);
		params.put("type", "ing");
		// method 1 is POST
		StringParamsRequest request = new StringParamsRequest(1,
				"https://api.example/index.php/api/Buy/personIndiana", responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		// The request is tagged with this fragment so that onDestroy's cancelAll(this) can drop
		// it.
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	/**
	 * Set by the load callback when a page comes back empty; the scroll listener reads it to stop
	 * paging.
	 */
	boolean noMoreData;
	/**
	 * Last page number asked for. Example: after the first reply page is 1; scrolling to the end
	 * makes it 2; if that load fails, onError puts it back to 1, and the next footer tap asks for
	 * 2 again.
	 */
	int page = 1;
	public boolean refreshing = false;
	BuyListLoader listLoader;

	// A failed load clears the flag too, so that a later pull loads again.
	@Override
	public void onLoadFailed() {
		refreshing = false;
		refreshLayout.setRefreshing(refreshing);
	}

	public Listener<String> responseListener = new AlreadyAnnouncedResponseListener(
			this);

	public OnClickListener itemClickListener = new AlreadyAnnouncedClickListener(
			this);

	/**
	 * Does nothing until a successful first reply has created listLoader.
	 */
	final void loadNextPage() {
		if (listLoader != null) {
			page++;
			if (adapter != null) {
				// 2: footer shows the loading state
				adapter.setFooterStatus(2);
			}
			listLoader.loadPage(page, items, "personal", "ing");
		}
	}

	public BuyListCallback loadCallback = new AlreadyAnnouncedLoadCallback(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged with this fragment so their listeners are not called after
		// the fragment is destroyed.
		VolleyManager.getInstance().cancelAll(this);
	}

}
