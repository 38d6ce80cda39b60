package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import com.lib.android.volley.Response.Listener;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaRecordsAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListLoader;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

class AlreadyAnnouncedResponseListener implements Listener<String> {

	final AlreadyAnnouncedFragment fragment;

	AlreadyAnnouncedResponseListener(AlreadyAnnouncedFragment f) {
		this.fragment = f;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	/**
	 * On "200" the items, adapter, page and loader are all rebuilt, so a refresh starts paging
	 * again after the first page. Any other code only closes the dialog.
	 */
	public void handleResponse(String response) {
		String code = ResponseParser.getCode(response);
		if (code.equals("200")) {
			fragment.dismissProgress();
			fragment.items = ResponseParser.parseGoodsList(response);
			fragment.adapter = new LndianaRecordsAdapter(fragment.items,
					fragment.getActivity(), fragment.callback);
			fragment.adapter.setFooterClickListener(fragment.itemClickListener);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.page = 1;
			fragment.listView
					.setOnScrollListener(new AlreadyAnnouncedScrollListener(this));

			fragment.listLoader = new BuyListLoader(fragment.getActivity());
			fragment.listLoader.setListener(fragment.loadCallback);
			// The first request brought page 0 (these lists count pages from 0), so the loader goes
			// on with page 1, and the load callback appends its rows to items.
			fragment.listLoader.loadPage(fragment.page, fragment.items, "personal",
					"ing");
		} else {
			fragment.dismissProgress();
		}
		fragment.refreshing = false;
		fragment.refreshLayout.setRefreshing(fragment.refreshing);
	}

}
