/*
 * Logs the user in again from saved credentials and uploads the locally stored cart with the
 * request. login reads the phone and password from PreferencesStore and turns every cart row into
 * JSON through CartJsonConverter. It then queues a POST on the shared VolleyManager. On a "200"
 * reply the listener saves the user id, session id, nickname, balance and avatar, empties the
 * local cart and marks the login as not third-party. Any other code blanks the session id, and
 * network failures only show a toast.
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
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRequest {
    public Context mContext;
    /**
     * Assigned in login and read by the success listener to clear the cart, so a reply can only be
     * handled after login has run on this instance.
     */
    GoodsDbHelper cartDao;

    public LoginRequest(Context mContext) {
        this.mContext = mContext;
    }

    public void login() {
        String registPhone = PreferencesStore.getInstance(mContext).getRegistPhone();
        String password = PreferencesStore.getInstance(mContext).getPassword();

        Map<String, String> header = new HashMap<String, String>();
        header.put("phone", registPhone);
        header.put("password", password);
        cartDao = new GoodsDbHelper(APP.appContext);
        List<DetailedInfo> dis = cartDao.getAllGoods();
        AppLog.logError("首页登陆："+registPhone+" "+dis.size());
        // An empty cart still sends the cart_info key as an empty string, so the request always
        // carries the same three keys.
        if (dis.size()>0){
            CartJsonConverter cartJsonArray = new CartJsonConverter(APP.appContext);
            header.put("cart_info",cartJsonArray.toJsonArray(dis).toString());
        }else{
            header.put("cart_info","");
        }
        StringParamsRequest loginRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/user/login", listener, errorListener,header);
        // Caching is off and the policy allows one retry, so each login reaches the server and a
        // dead network gives up after two five-second attempts.
        loginRequest.setRetryPolicy(getRetryPolicy());
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance().addToRequestQueue(loginRequest,this);
    }

    public Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
        public void handleResponse(String response) {
            String code= ResponseParser.getCode(response);
            AppLog.logError("登陆信息1＝"+response);
            // Only the exact string "200" counts as success. The cart is emptied only here, after
            // the server has accepted the cart that was just uploaded.
            if(code.equals("200")){
                PreferencesStore.getInstance(mContext).setUserId(ResponseParser.getUid(response));
                PreferencesStore.getInstance(mContext).setUserSid(ResponseParser.getSessionId(response));
                PreferencesStore.getInstance(mContext).setUserName(ResponseParser.getNickName(response));
                PreferencesStore.getInstance(mContext).setBalance(ResponseParser.getMoney(response));
                String userPic= ResponseParser.getUserPic(response);
                PreferencesStore.getInstance(mContext).setUserPic(userPic);
                cartDao.clearGoods();   //清空购物车数据
                PreferencesStore.getInstance(mContext).setThirdLogin("0");  //非第三方登陆
            }else{
                // On failure only the session id is blanked; the user id, name, balance and
                // picture keep their earlier values.
                PreferencesStore.getInstance(mContext).setUserSid("");  //清空登陆信息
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
     * Five-second socket timeout, one retry and a backoff multiplier of 1.0. A new policy is built
     * for each request, so retry state is never shared.
     */
    public RetryPolicy getRetryPolicy() {
        int socketTimeout = 5 * 1000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0F);
        return policy;
    }
}
