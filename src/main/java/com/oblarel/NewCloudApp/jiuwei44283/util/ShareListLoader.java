/*
 * Fetches one page of share posts from the server, either all posts or those for one goods id, and
 * hands the result to a ShareListCallback. loadByType stores the page number in a field that both
 * request builders read, so it sets the page for the direct load methods too. Both requests share
 * one response listener and one error listener. The response listener parses the reply into the
 * static shareList and reports through the callback, which must be set before any reply arrives.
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
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListLoader {

    /**
     * Static, so every loader shares the last parsed list; each successful reply replaces it
     * rather than appending to it.
     */
    static List<ShareItem> shareList=new ArrayList<ShareItem>();

    private Context context;
    ShareListCallback callback;

    int page;
    public ShareListLoader(Context context) {
        this.context = context;
    }

    public void setCallback(ShareListCallback callback) {
        this.callback = callback;
    }

    /**
     * Type "1" loads all shares and "4" loads shares for goodsId; any other type sends no request,
     * so the callback never fires.
     */
    public void loadByType(int page, List<ShareItem> shareList, String type, String goodsId){
        this.page = page;
        if (type.equals("1")){
            //获取 全部晒单列表
            loadAllShares();
        }else if (type.equals("4")){
            //获取指定id 商品晒单列表
            loadGoodsShares(goodsId);
        }
    }

    /**
     * Sends only the page number, taken from the field set by loadByType.
     */
    public void loadAllShares() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page",  "" + page);
        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Buy/allShare",
                responseListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest, this);
    }

    /**
     * Sends goods_id with the page number; both go as form parameters.
     */
    public void loadGoodsShares(String goodsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id",  goodsId);
        params.put("page",  "" + page);
        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Buy/goodsShareDetail",
                responseListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest, this);
    }

    //Response监听器
    public Response.Listener<String> responseListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleShareListResponse(response);
        }

        // A code of "200" with no info reports a load error, and an info shorter than three
        // characters, e.g. two characters, reports no more items. Otherwise the parsed list is
        // logged and delivered. Any other code delivers an empty list rather than an error.
        public void handleShareListResponse(String response){
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                String info = ResponseParser.getInfo(response);
                if (info == null) {
                    callback.onLoadError("加载失败\u301c");
                } else if (info.length() < 3) {
                    callback.onLoadError("暂无更多\u301c");
                } else {
                    shareList = ResponseParser.parseShareList(response);
                    AppLog.logError("数量："+shareList.size()+"    "+response);
                    callback.onLoaded(shareList);
                }
            } else {
                shareList = new ArrayList<>();
                callback.onLoaded(shareList);
            }
        }
    };

    /**
     * Only timeout, server and no-connection errors reach the callback, each as a localized
     * message; other error types leave the callback silent.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof TimeoutError) {
                callback.onLoadError(context.getString(R.string.base_msg_timeout));
            } else if (error instanceof ServerError) {
                callback.onLoadError(context.getString(R.string.base_msg_errorrequest));
            } else if (error instanceof NoConnectionError) {
                callback.onLoadError(context.getString(R.string.base_msg_nolink));
            }
        }
    };
    //超时
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(
                10000,
                1,
                1.0F);
    }
}
