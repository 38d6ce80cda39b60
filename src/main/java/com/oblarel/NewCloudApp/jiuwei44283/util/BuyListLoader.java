/*
 * Loads one page of purchase records, either for the signed-in user or for another user, and
 * reports the result through a BuyListCallback. loadPage stores the page number and reads ids from
 * PreferencesStore. It then calls requestPersonal or requestOther, which build POST parameters,
 * attach a retry policy and queue the request on VolleyManager. successListener checks the
 * response code and info with ResponseParser before handing a goods list to the listener.
 * errorListener maps Volley error types to string resources. setListener must be called before any
 * response arrives, since both listeners call it without a check.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyListLoader{
	private Context context;
	
	public BuyListLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * listener used to return data request
	 */
	BuyListCallback listener;
	/**
	 * This is static, so every loader instance shares it. Each non-200 response or parsed page
	 * replaces it with a new list.
	 */
	static List<ImageGoods> list = new ArrayList<ImageGoods>();
	/**
	 * The page number sent by both request methods. Only loadPage sets it, so calling a request
	 * method directly sends whatever page was stored last, which is 0 before any loadPage.
	 */
	int page;
	
	public void setListener(BuyListCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * load data by page
	 * @param page
	 * @param list
	 * @param from   // indicate the source: "personal" or "other"
	 * @param type
	 */
	public void loadPage(int page, List<ImageGoods> list, String from, String type) {
		this.page = page;
		
		// from must be non-null. Any value other than "personal" or "other" sends no request and
		// produces no callback.
		if(from.equals("personal")) {
			String userSid, userId;
			userSid = PreferencesStore.getInstance(APP.appContext).getUserSid(); 
			userId = PreferencesStore.getInstance(APP.appContext).getUserId();

			// Personal requests send the stored session id along with the user id. The other-user
			// request sends only the uid.
			requestPersonal(userSid, userId, type );
		} else if(from.equals("other")) {
			String otherUId = PreferencesStore.getInstance(APP.appContext).getOtherUserId();
			requestOther(otherUId, type);
		}
	}
	
	public void requestPersonal(String sessionID, String userId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", sessionID);
		params.put("uid", userId);
		params.put("type", type);
		// The page is sent as a decimal string, so page 3 becomes "3".
		params.put("page", (page)+"");
		
		StringParamsRequest request = new StringParamsRequest(Method.POST, 
				"https://api.example/index.php/api/Buy/personIndiana", successListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		// The outcome arrives later on successListener or errorListener; nothing is returned here.
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
	
	public void requestOther(String userId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("type", type);
		params.put("page", (page)+"");
		
		StringParamsRequest request = new StringParamsRequest(Method.POST, 
				"http://api.example/index.php/api/Buy/otherIndiana", successListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
		
	/**
	 * define success listener
	 */
	public Response.Listener<String> successListener = new Response.Listener<String>() {

		@Override
		
		public void onResponse(String response) {
			parseResponse(response);
		}
		
		public void parseResponse(String responseString) {
			AppLog.logError("夺宝记录：" + responseString);
			String code = ResponseParser.getCode(responseString);
			// code must be non-null, because equals is called on it.
			if(code.equals("200")) {
				String info = ResponseParser.getInfo(responseString);
				if(info == null) {
					listener.onError("加载失败〜");			
				} else if(info.length() < 3) {
					listener.onError("暂无更多〜");
				} else {
					// The parsed page replaces the shared static list. Earlier pages are not
					// appended to it.
					list = ResponseParser.parseGoodsList(responseString);
					AppLog.logError("数量：" + list.size() + "    " + responseString);
					listener.onLoaded(list);
				}
			} else {
				// A code other than "200" is reported as a successful load of an empty list, not
				// through onError.
				list = new ArrayList<ImageGoods>();
				listener.onLoaded(list);
			}

		}	
	};

	/**
	 * define error listener
	 */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only timeout, server and no-connection errors are mapped to messages. Other
			// VolleyError types produce no callback.
			if (error instanceof TimeoutError) {
				listener.onError(context.getString(R.string.base_msg_timeout));
			} else if(error instanceof ServerError) {
				listener.onError(context.getString(R.string.base_msg_errorrequest));
			} else if(error instanceof NoConnectionError) {
				listener.onError(context.getString(R.string.base_msg_nolink));
			}

		}
	};
	
	/**
	 * Each call builds a new policy: a 10000 ms initial timeout, one retry and Volley's default
	 * backoff multiplier.
	 */
	public RetryPolicy getRetryPolicy() {
		DefaultRetryPolicy policy = new DefaultRetryPolicy(
				10000, 1,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return policy;
	}
}
