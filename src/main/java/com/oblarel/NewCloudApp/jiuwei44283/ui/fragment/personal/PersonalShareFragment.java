/*
 * Shows the signed-in user's shared posts and opens a detail screen for the tapped one. On first
 * creation the view is inflated, the back button and row clicks are wired, and a POST with the
 * stored user id and session id is sent. The response listener either fills the list with a new
 * adapter or, for code 144, shows the empty-state text. The click handler reads from the same
 * shares list the adapter was built on.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ShareDetailedActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.SunSharingAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalShareFragment extends BaseTitleFragment {

	private View rootView;
	private final int placeholder = 0x00;
	private ImageView backButton;
	ListView listView;
	TextView emptyView;
	/**
	 * Starts empty and is replaced by each successful response; row taps index into this same
	 * list.
	 */
	List<ShareItem> shares = new ArrayList<ShareItem>();
	SunSharingAdapter adapter;
	ShareItem selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Built and loaded once; a recreated view reuses rootView and sends no new request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.share_sun_fragment, container, false);

			init();
			String userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
			String userIds = PreferencesStore.getInstance(getActivity()).getUserId();
			// The argument order is user id first, then session id, matching loadShares(uid,
			// userSid).
			loadShares(userIds,userSid);
		}

		// Detach the cached view from a previous container, since a view cannot be added to two
		// parents.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		backButton = (ImageView) rootView.findViewById(R.id.iv_me_share_return);
		emptyView = (TextView) rootView.findViewById(R.id.tv_share_null);
		listView = (ListView) rootView.findViewById(R.id.lv_share_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppLog.logError("\u70b9\u51fb\u672a\u6652\u5355ITEM: "+shares.get(position).complete);
				selectedItem = shares.get(position);
				
				Intent intent = new Intent(getActivity(), ShareDetailedActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives type "0" and the row's share_id; no result is
				// requested, so onActivityResult only defers to the base class.
				bundle.putString("type", "0");
				bundle.putString("share_id", shares.get(position).share_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		backButton.setOnClickListener(backClickListener);
	}

	public OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_me_share_return:
				getActivity().onBackPressed();
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public Response.Listener<String> shareResponseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			AppLog.logError("\u4e2a\u4eba\u6652\u5355\u67e5\u8be2\uff1a"+response);

			String code = ResponseParser.getCode(response);
			// Code 200 shows the list, 144 shows the empty text, and any other code changes
			// neither view.
			if (code.equals("200")) {
				listView.setVisibility(View.VISIBLE);
				
				shares = ResponseParser.parseShareList(response);
				
				adapter = new SunSharingAdapter(shares, getActivity(),callback);
				listView.setAdapter(adapter);
				
				adapter.notifyDataSetChanged();
				
				AppLog.logError("\u4e2a\u4eba\u6652\u5355\u67e5\u8be2\u6210\u529f\uff01");
			}else if(code.equals("144")){
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	public void loadShares(String uid, String userSid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("session_id", userSid);
		// Posted with the error listener and retry policy, and tagged with this fragment in the
		// shared queue.
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/Buy/personalShare", shareResponseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

}
