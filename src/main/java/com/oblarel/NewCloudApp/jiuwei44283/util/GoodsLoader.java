/*
 * Posts the current offset to a lottery-goods endpoint through the shared Volley queue and hands
 * the result to a GoodsCallback. Call setCallback before loadGoods, because both listeners use the
 * callback without checking it for null. A response code of 200 with a non-empty info payload is
 * parsed into WinnerInfo objects. Any other code delivers an empty list, and timeouts, server
 * errors and lost connections become localized messages.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;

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
import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsLoader {

    int offset;
    /**
     * This field is static, so the most recent result is shared by every GoodsLoader instance.
     */
    static List<WinnerInfo> goodsList = new ArrayList<WinnerInfo>();
    GoodsCallback callback;
    private Context context;

    public GoodsLoader(Context context) {
        this.context = context;
    }

    public void setCallback(GoodsCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the offset that requestGoods will send and then issues the request at once.
     */
    public void loadGoods(int offset, List<WinnerInfo> adapterList) {
        this.offset = offset;
        requestGoods();
    }

    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            if (ResponseParser.getCode(response).equals("200")) { // 获取报文内容成功
                String info = ResponseParser.getInfo(response);
                if (info == null) { // 无数据
                    callback.showMessage("加载失败〜");
                } else {
                    if (info.length() < 3) { //"{}"或"[]"
                        callback.showMessage("暂无更多〜");
                    } else { // 有数据
                        // The whole response string, not only the info part, is handed to the
                        // parser.
                        goodsList = ResponseParser.parseLuckyUserList(response);
                        callback.onGoodsLoaded(goodsList);
                    }
                }
            } else { // 获取报文失败
                // A non-200 code replaces the shared list with a new empty one, so the callback
                // receives zero items instead of a message.
                goodsList = new ArrayList<WinnerInfo>();
                callback.onGoodsLoaded(goodsList);
            }
        }

    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Error types other than these three produce no callback at all.
            if (error instanceof TimeoutError) { // Time Out
                callback.showMessage(context.getString(R.string.base_msg_timeout));
            } else if (error instanceof ServerError) { // Server Error
                callback.showMessage(context.getString(R.string.base_msg_errorrequest));
            } else if (error instanceof NoConnectionError) { // No Network
                callback.showMessage(context.getString(R.string.base_msg_nolink));
            }
        }
    };

    public void requestGoods() {
        Map<String, String> params = new HashMap<>();
        // The offset is sent as a decimal string form field; for example, 20 becomes "20".
        params.put("offset", "" + offset);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "http://lottery.example/index.php/api/Goods/theLotteryGoods", responseListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public RetryPolicy getRetryPolicy() {
        // Uses a 10000 ms initial timeout with one retry, so at most two attempts are made.
        return new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
