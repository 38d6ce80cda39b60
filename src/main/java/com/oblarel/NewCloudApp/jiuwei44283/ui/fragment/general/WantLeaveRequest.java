/*
 * Posts an order id and session id to the server's wantLeave order endpoint and reports only
 * failures to the user. wantLeave builds the parameter map and queues the request. The listener
 * shows the server's message for any code other than "200". The error listener shows a fixed
 * message for timeout, server or no-connection errors. Success is silent, and nothing here hands
 * the outcome back to the caller.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general;

import android.content.Context;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class WantLeaveRequest {
    Context mContext;
    public WantLeaveRequest(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Both values go into the map as given, and the call returns as soon as the request is queued,
     * before any reply arrives.
     */
    public void wantLeave(String order_id,String session_id){
        Map<String, String> header = new HashMap<String, String>();
            header.put("order_id", order_id);
            header.put("session_id", session_id);
        StringParamsRequest wantLeaveRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Order/wantLeave", listener, errorListener,header);
        wantLeaveRequest.setRetryPolicy(getRetryPolicy());
        wantLeaveRequest.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(wantLeaveRequest,this);
    }

    public Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
        public void handleResponse(String response) {
            String code= ResponseParser.getCode(response);
            // A "200" reply does nothing; any other code, for example "400", shows the message
            // that ResponseParser pulls from the same response text.
            if(!code.equals("200")){
                Toast.makeText(mContext,ResponseParser.getMessage(response),Toast.LENGTH_SHORT).show();
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof TimeoutError) {
                Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same policy as login: one retry after a five-second timeout, built new for each request.
     */
    public RetryPolicy getRetryPolicy() {
        int socketTimeout = 5 * 1000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0F);
        return policy;
    }
}
