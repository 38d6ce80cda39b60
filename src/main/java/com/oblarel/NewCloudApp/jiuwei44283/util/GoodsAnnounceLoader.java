/*
 * Fetches one page of a goods item's past announcements: loadPage records the page number, and
 * requestAnnounce posts goods_id and page to the server. The success listener turns the reply into
 * either a parsed LotteryResult list or a message, and the error listener maps network failures to
 * string resources. Both listeners report only through the AnnounceCallback, so setCallback must
 * be called before a page is requested.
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
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAnnounceLoader {
    private Context context;

    /**
     * Static, so every loader shares it; each successful page replaces it rather than appending,
     * and that single page is what onLoaded receives.
     */
    static List<LotteryResult> goodsList=new ArrayList<LotteryResult>();

    int page;
    AnnounceCallback callback;

    public GoodsAnnounceLoader(Context context) {
        this.context=context;
    }

    public void setCallback(AnnounceCallback callback){
        this.callback=callback;
    }

    /**
     * Only page and goodsId shape the request; the page goes into the field because
     * requestAnnounce reads it from there.
     */
    public void loadPage(int page, List<LotteryResult> goods, String goodsId){
        this.page=page;
        requestAnnounce(goodsId);
    }

    public void requestAnnounce(String goodsId){
        Map<String,String> params= new HashMap<String, String>();
        params.put("goods_id", goodsId);
        AppLog.logError("页数：" + page);
        params.put("page",page+"");
        StringParamsRequest stringRequest=new StringParamsRequest(Request.Method.POST, "http://api.example/index.php/api/Goods/beforeAnnounce",successListener,errorListener,params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest, this);
    }

    public RetryPolicy getRetryPolicy()
    {
        int socketTimeout = 10000;//10秒
        return  new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    }

    public Response.Listener<String> successListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            AppLog.logError("往期揭晓："+s);
            String code= ResponseParser.getCode(s);
            // A "200" code still needs info: null means a failed load, fewer than three characters
            // (for example "[]", length 2) means no more pages, and only longer info is parsed.
            if(code.equals("200")){
                String info=ResponseParser.getInfo(s);
                if(info==null){
                    callback.onError("加载失败〜");
                }else if(info.length()<3){
                    //数据已加载完
                    callback.onError("暂无更多〜");
                }else{
                    goodsList=ResponseParser.parseAnnounceList(s);
                    callback.onLoaded(goodsList);
                }
            }else{
                callback.onError("暂无更多〜");
            }
        }
    };

    public Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Timeouts and missing connections map to the timeout and no-link strings; ServerError
            // and every other error share the general request-error string.
            if (volleyError instanceof TimeoutError) {
                callback.onError(context.getString(R.string.base_msg_timeout));
            } else if (volleyError instanceof ServerError) {
                callback.onError(context.getString(R.string.base_msg_errorrequest));
            } else if (volleyError instanceof NoConnectionError) {
                callback.onError(context.getString(R.string.base_msg_nolink));
            } else {
                callback.onError(context.getString(R.string.base_msg_errorrequest));
            }
        }
    };

}
