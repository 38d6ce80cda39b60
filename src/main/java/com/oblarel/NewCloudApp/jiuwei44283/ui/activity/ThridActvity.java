/*
 * Signs the user in through QQ and then logs into the shop server with the resulting openid.
 * onCreate starts the Tencent login. Its listener stores the token and openid on the shared static
 * Tencent instance, then getInfo fetches the nickname and avatar, and thirdLogin posts the openid
 * together with the locally saved cart. A known account has its session and profile saved to
 * PreferencesStore, while an unbound one has its QQ profile handed to ThirdLoginActivity.
 * Cancellation, login errors, request errors and error codes all end by finishing this activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserInfo2;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThridActvity extends BaseActivity {

    /**
     * The field is static so that the static initOpenIdAndToken can set credentials on it. It is
     * replaced on every onCreate, and later steps read the openid from whichever instance is
     * current.
     */
    public  static Tencent tencent;
    /**
     * Both tencent.login and Tencent.handleResultData in onActivityResult use this listener. A
     * completed login continues to getInfo, and cancel or error closes the screen.
     */
    IUiListener qqListener =  new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtil.showToast(ThridActvity.this,"取消登录");
            ToastUtil.dismissDialog();
            finish();

        }
        @Override
        public void onComplete(Object response) {
            Log.i("返回",response.toString());
            // Credentials must be set first, because getInfo builds UserInfo from
            // tencent.getQQToken().
            initOpenIdAndToken((JSONObject)response);
            getInfo();//读取用户信息

        }
        @Override
        public void onError(UiError e) {
            ToastUtil.showToast(ThridActvity.this, "登录失败");
            ToastUtil.dismissDialog();
            finish();
        }
    };
    private UserInfo userInfo;
    /**
     * These are filled from the QQ profile just before thirdLogin runs. They are later saved to
     * preferences or passed on to ThirdLoginActivity.
     */
    String nickName,headUrl;
    /**
     * Created in thirdLogin and used again in the success branch to clear the cart that was just
     * sent with the login.
     */
    GoodsDbHelper cartDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent so the layout draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.wechat_result);
        tencent = Tencent.createInstance(AppConfig.qqAppId, this);
        tencent.login(this , "all", qqListener);
    }
    /**
     * 存储token
     */
    public static void initOpenIdAndToken(JSONObject jsonObject) {
        // getString throws when a key is missing, and the exception is dropped. The same applies
        // if any value is empty: the Tencent instance keeps whatever credentials it already had.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            AppLog.logError("QQ登陆openid："+openId);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * 获取用户信息
     */
    final void getInfo() {
        // Only onComplete moves on to thirdLogin. Errors and cancellation are only logged.
        IUiListener listener = new IUiListener() {

            @Override
            public void onError(UiError error) {
                AppLog.logError("获取QQ用户信息失败");
            }

            @Override
            public void onComplete(Object result) {
                JSONObject response = (JSONObject) result;
                nickName = ResponseParser.getQqNickname(response);
                headUrl = ResponseParser.getQqAvatarUrl(response);
                thirdLogin(tencent.getOpenId(), "qq");
            }

            @Override
            public void onCancel() {
                AppLog.logError("获取QQ用户信息被取消");
            }
        };
        userInfo = new UserInfo(this, tencent.getQQToken());
        userInfo.getUserInfo(listener);
    }
    /***
     * 获取了Token通过Token取uid，使用uid登录
     */
    public void thirdLogin(String openid, String type){
        // The server receives the login type, the QQ openid under the key unionid, and cart_info.
        // cart_info is always present, either as a JSON array of the stored goods or as an empty
        // string when there are none.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        params.put("unionid",openid);
        cartDao = new GoodsDbHelper(APP.appContext);
        List<DetailedInfo> cartTempList = cartDao.getAllGoods();
        if (cartTempList.size() > 0){
            JSONArray cartJAry = new CartJsonConverter(APP.appContext).toJsonArray(cartTempList);
            params.put("cart_info",cartJAry.toString());
        }else{
            params.put("cart_info","");
        }
        StringParamsRequest stringRequest = new StringParamsRequest(
                Request.Method.POST,
                "https://shop.example/index.php/api/User/thirdLogin",//第三方登录验证
                loginListener,
                errorListener,
                params);
        stringRequest.setRetryPolicy(getRetryPolicy());//设置网络请求重连机制
        VolleyManager.getInstance().addToRequestQueue(stringRequest, this);
    }
    //登录成功的监听
    public Response.Listener<String> loginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleLoginResponse(response);
        }

        /**
         * 处理登录请求响应
         * @param response
         */
        public void handleLoginResponse(String response) {
            // Code 200 with flag 1 means the account already exists: the session, profile, balance
            // and login type are stored, and the local cart is cleared. Code 200 with flag 2 means
            // the QQ account is not bound yet. Any other code shows and logs the server message.
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                String flag = ResponseParser.getFlag(response);
                if(flag.equals("1")){
                    String info = ResponseParser.getInfo(response);
                    String session_id = ResponseParser.getSessionId(info);
                    PreferencesStore.getInstance(APP.appContext).setUserSid(session_id);
                    PreferencesStore.getInstance(APP.appContext).setUserId(ResponseParser.getUid(info));
                    PreferencesStore.getInstance(APP.appContext).setUserSid(ResponseParser.getSessionId(info));
                    PreferencesStore.getInstance(APP.appContext).setUserName(ResponseParser.getNickName(info));
                    PreferencesStore.getInstance(APP.appContext).setBalance(ResponseParser.getMoney(info));
                    PreferencesStore.getInstance(APP.appContext).setRegistPhone(ResponseParser.getPhone(info));
                    PreferencesStore.getInstance(APP.appContext).setUnionid(tencent.getOpenId());
                    PreferencesStore.getInstance(APP.appContext).setThirdLogin("1");
                    PreferencesStore.getInstance(APP.appContext).setLoginTypeString("qq");
                    // The cart already went to the server as cart_info, so the local copy is
                    // removed once the login succeeds.
                    cartDao.clearGoods();
                    PreferencesStore.getInstance(APP.appContext).setUserPic(headUrl);
                    PreferencesStore.getInstance(APP.appContext).setWxqqLs("1");
                    finish();
                }else if(flag.equals("2")){
                    //未绑定
                    UserInfo2 userInfo = new UserInfo2();
                    userInfo.setHeadUrl(headUrl);
                    userInfo.setNickName(nickName);
                    userInfo.setUnionid(tencent.getOpenId());
                    userInfo.setType("qq");
                    Intent intent = new Intent(ThridActvity.this, ThirdLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("third",userInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else {
                AppLog.logError(ResponseParser.getMessage(response));
                ToastUtil.showToast(ThridActvity.this, ResponseParser.getMessage(response));
                finish();
            }
        }
    };
    //失败的监听
    public Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            //网络超时或网络异常
            if (error instanceof TimeoutError || error instanceof ServerError) {
                // Timeout and server errors share one message, and a missing connection has its
                // own. Other error types show no toast, but every error finishes the activity.
                ToastUtil.showToast(ThridActvity.this, getString(R.string.base_msg_errorrequest));
            } else if (error instanceof NoConnectionError) {
                ToastUtil.showToast(ThridActvity.this, getString(R.string.base_msg_nolink));
            }
            finish();
        }
    };
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        // QQ 登录的请求码
        if (requestCode == 11101 ) {

            if(resultCode == RESULT_OK) {
                Log.i("onActivityResult", data.getStringExtra("key_action"));
                Tencent.handleResultData(data, qqListener);
                AppLog.logError("成功！！！");
            }else {
                AppLog.logError("失败进入这！！");
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public RetryPolicy getRetryPolicy() {
        // The first attempt times out after 10000 ms and one retry is allowed. With a backoff
        // multiplier of 1.0, the retry gets 10000 + 10000 × 1.0 = 20000 ms.
        return new DefaultRetryPolicy(10000, 1, 1.0f);
    }
}
