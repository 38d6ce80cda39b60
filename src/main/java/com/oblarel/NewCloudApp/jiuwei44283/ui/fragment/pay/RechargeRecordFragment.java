/*
 * Shows the signed-in user's recharge history in a list and lets them open a recharge screen. The
 * view is inflated once and reused. On first creation the buttons are wired, and a POST with the
 * stored session id and user id fetches the records. The response listener parses them and
 * replaces the adapter. A successful return from the recharge screen sends the same fetch again.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.AddressInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.RechargeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.RechargeRecordAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeRecordFragment extends BaseTitleFragment {

	private View rootView;
	private ImageView returnButton;
	private TextView rechargeButton;
	private String TAG = "RechargeRecordFragment";
	ListView recordList;
	List<AddressInfo> records;
	/**
	 * Request code for the recharge screen; onActivityResult reloads only when that screen comes
	 * back with this code and RESULT_OK.
	 */
	public final int requestCode = 02;
	RechargeRecordAdapter adapter;
	public OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_recharge_record_return:
				getActivity().onBackPressed();
				break;
			case R.id.tv_record_recharge:
				Intent intent = new Intent(getActivity(), RechargeActivity.class);
				startActivityForResult(intent, requestCode);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The view is built and the first fetch is sent only once; later calls reuse the same
		// rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.recharge_record_fragment, container, false);

			init();
			
			loadRechargeRecords();
		}

		// A cached rootView may still be attached to the old container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		recordList = (ListView) rootView.findViewById(R.id.lv_recharge_list);
		rechargeButton = (TextView) rootView.findViewById(R.id.tv_record_recharge);
		returnButton = (ImageView) rootView.findViewById(R.id.iv_recharge_record_return);
		
		rechargeButton.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		
	}
	
	public Response.Listener<String> responseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			AppLog.logError("\u5145\u503c\u8bb0\u5f55\uff1a"+response);
			
			String sCode = ResponseParser.getCode(response);
			// Only code "200" updates the list; any other code leaves the current records and
			// adapter as they are.
			if (sCode.equals("200")) {

				records = ResponseParser.parseRechargeList(response);
				
				AppLog.logError("\u5145\u503c\u8bb0\u5f55\u6570\u91cf\uff1a"+records.size());
				
				// Each successful load builds a new adapter over the freshly parsed list rather
				// than updating the old one.
				adapter = new RechargeRecordAdapter(records, getActivity(), callback);
				recordList.setAdapter(adapter);
				
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	public void loadRechargeRecords(){
		String userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
		String userId = PreferencesStore.getInstance(getActivity()).getUserId();

		Map<String, String> params = new HashMap<String, String>();
		// Both values are read from PreferencesStore on each call, so a reload picks up the
		// current session.
		params.put("session_id", userSid);
		params.put("uid", userId);

		StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/Order/rechargeRecord", responseListener,
				errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		// Tagging the request with this fragment groups it under that tag in the shared queue.
		VolleyManager.getInstance().addToRequestQueue(request, this);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
			loadRechargeRecords();
		}
	}

}
