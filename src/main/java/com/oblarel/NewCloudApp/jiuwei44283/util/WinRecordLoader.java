/*
 * Fetches one page of the current user's winning records with a POST request and reports the
 * result through a WinRecordCallback. loadPage stores the page number and calls requestRecords.
 * requestRecords reads the user id and session id from PreferencesStore and sends them with the
 * page through VolleyManager. The response and error listeners then parse the reply or map the
 * failure to a message. setCallback must be called before a reply arrives, since both listeners
 * call the callback directly.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response.ErrorListener;
import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinRecordLoader
{
	/**
	 * Static, so every loader instance shares the latest result list, and each response replaces
	 * it.
	 */
	static List<WinningInfo> winRecords = new ArrayList<WinningInfo>();

	int page;
	WinRecordCallback callback;

	public void setCallback(WinRecordCallback callback)
	{
		this.callback = callback;
	}

	public WinRecordLoader(Context context)
	{
		super();
		this.context = context;
	}

	public void loadPage(int page, List<WinningInfo> winRecords)
	{
		this.page = page;
		requestRecords();
	}

	public void requestRecords()
	{
		String uid = PreferencesStore.getInstance(APP.appContext).getUserId();
		String session_id = PreferencesStore.getInstance(APP.appContext).getUserSid();
		AppLog.logError("UID：" + uid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("session_id", session_id);
		// The page number is sent as text, e.g. page 2 becomes "2".
		params.put("page", page + "");
		StringParamsRequest request = new StringParamsRequest(Method.POST, "https://lottery.example/index.php/api/Buy/personalWinRecord", responseListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public RetryPolicy getRetryPolicy()
	{
		// Allows 10 seconds per attempt, with the library's default retry count and backoff
		// multiplier.
		return new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	private Context context;

	public Listener<String> responseListener = new Listener<String>()
	{

		@Override
		public void onResponse(String response)
		{
			// Only code "200" counts as success; any other code delivers an empty list instead of
			// an error message.
			if (ResponseParser.getCode(response).equals("200"))
			{
				String info = ResponseParser.getInfo(response);
				// A null info value is reported as a load failure.
				if (info == null)
				{
					callback.showError("加载失败〜");
				}
				else if (info.length() < 3)
				{
					callback.showError("暂无更多〜");
				}
				else
				{
					winRecords = ResponseParser.parseWinRecordListAlt(response);
					AppLog.logError("数量：" + winRecords.size() + "    " + response);
					callback.showRecords(winRecords);
				}
			}
			else
			{
				winRecords = new ArrayList<WinningInfo>();
				callback.showRecords(winRecords);
			}
		}
	};
	public ErrorListener errorListener = new ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			// Timeouts and server errors get the generic request-failure string, and a missing
			// connection gets the no-link string. Every other error falls back to the generic
			// string.
			if (error instanceof TimeoutError || error instanceof ServerError)
			{
				callback.showError(context.getString(R.string.base_msg_errorrequest));
			}
			else if (error instanceof NoConnectionError)
			{
				callback.showError(context.getString(R.string.base_msg_nolink));
			}
			else
			{
				callback.showError(context.getString(R.string.base_msg_errorrequest));
			}
		}
	};
}
