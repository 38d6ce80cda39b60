/*
 * Runs the login screen. Password login posts the phone number, the password and the locally
 * stored cart as JSON. On a "200" response it saves the session, user id, name and balance in
 * PreferencesStore, empties the local cart database, returns RESULT_OK and finishes the host
 * activity. The register and forgot-password buttons open MeActivity for a result, and the social
 * buttons first check that the app is installed, then send a WeChat auth request through IWXAPI or
 * open ThridActvity. The WxqqLs preference is cleared when the view is first built and checked in
 * every onStart, so a "1" set elsewhere closes this screen when it comes back into view.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.ThridActvity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppInstallChecker;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginFragment extends BaseTitleFragment {


    private Button loginButton;
    EditText phoneInput;
    EditText passwordInput;
    private Button registerButton;
    private TextView forgotPasswordText;
    private RelativeLayout wechatLoginLayout;
    private RelativeLayout qqLoginLayout;
    private RelativeLayout sinaLoginLayout;

    IWXAPI wxApi;
    String password;
    String phone;
    /**
     * Opened in onCreateView and opened again on every login call; the response listener uses it
     * to clear the cart.
     */
    GoodsDbHelper cartDb;

    public ImageView backButton;
    public final int REQUEST_REGIST = 0;
    public final int REQUEST_FORGET = 1;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so inflating, resetting the flag, creating the API object and wiring
        // the listeners happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.login_fragment, container, false);
            // A new login page starts with the flag clear; only a sign-in made from this page
            // closes it on return.
            PreferencesStore.getInstance(getActivity()).setWxqqLs("0");
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APPID);
            init();
            cartDb = new GoodsDbHelper(getActivity());
        }
        // A cached view may still be attached to the container from an earlier creation, and
        // returning a view that already has a parent would make adding it fail with
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logError("1");
        String wxqqLs = PreferencesStore.getInstance(getActivity()).getWxqqLs();
        AppLog.logError("登录 " + wxqqLs);
        // The flag is reset to "0" before finishing, so a single "1" closes the screen only once.
        if (wxqqLs.equals("1")) {
            PreferencesStore.getInstance(getActivity()).setWxqqLs("0");
            getActivity().finish();
        }
    }

    public void init() {
        backButton = (ImageView) rootView.findViewById(R.id.iv_login_return);
        phoneInput = (EditText) rootView.findViewById(R.id.et_user_name);
        passwordInput = (EditText) rootView.findViewById(R.id.et_user_password);
        loginButton = (Button) rootView.findViewById(R.id.btn_me_login);
        registerButton = (Button) rootView.findViewById(R.id.btn_me_regist);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.tv_me_forgetpassword);
        wechatLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_wechat);
        qqLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_qq);
        sinaLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_sina);

        backButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        forgotPasswordText.setOnClickListener(clickListener);
        wechatLoginLayout.setOnClickListener(clickListener);
        qqLoginLayout.setOnClickListener(clickListener);
        sinaLoginLayout.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_me_login:
                    // Both values are trimmed but not checked; empty strings are sent as they are.
                    password = passwordInput.getText().toString().trim();
                    phone = phoneInput.getText().toString().trim();
                    login(phone, password);
                    break;
                case R.id.btn_me_regist:
                    intent = new Intent(getActivity(), MeActivity.class);
                    intent.putExtra("metype", PageId.REGIST);
                    // Registration and password recovery open the same MeActivity, told apart by
                    // the "metype" extra and by their request codes 0 and 1.
                    startActivityForResult(intent, REQUEST_REGIST);
                    break;
                case R.id.tv_me_forgetpassword:
                    intent = new Intent(getActivity(), MeActivity.class);
                    intent.putExtra("metype", PageId.FORGET);
                    startActivityForResult(intent, REQUEST_FORGET);
                    break;
                case R.id.rl_login_wechat:
                    if (AppInstallChecker.isWeChatInstalled(getActivity())) {
                        // The app id is registered again on every tap before the auth request is
                        // sent. The result of the request does not come back through this
                        // listener.
                        wxApi.registerApp(AppConfig.APPID);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxApi.sendReq(req);
                    } else {
                        showMsg("请安装微信！");
                    }

                    break;
                case R.id.rl_login_qq:
                    if (AppInstallChecker.isQQInstalled(getActivity())) {
                        Intent intent1 = new Intent(getActivity(), ThridActvity.class);
                        getActivity().startActivity(intent1);
                    } else {
                        showMsg("请安装QQ！");
                    }
                    break;
                case R.id.rl_login_sina:
                    // When the app is installed, this branch does nothing.
                    if (!AppInstallChecker.isWeiboInstalled(getActivity())) {
                        showMsg("请安装新浪微博！");
                    }
                    break;

                case R.id.iv_login_return:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }

        }
    };

    public void login(String phoneStr, String password) {
        // Phone and password are written to preferences before the request is sent, so they stay
        // stored even if the login fails.
        PreferencesStore.getInstance(getActivity()).setRegistPhone(phoneStr);
        PreferencesStore.getInstance(getActivity()).setPassword(password);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneStr);
        map.put("password", password);
        // This replaces the helper created in onCreateView, and the response listener then clears
        // the cart through this new instance.
        cartDb = new GoodsDbHelper(getActivity());
        List<DetailedInfo> goodsList = cartDb.getAllGoods();
        // For example, two stored goods become a two-element JSON array string. With none,
        // "cart_info" is sent as an empty string, so the key is always present.
        if (goodsList.size() > 0) {
            CartJsonConverter converter = new CartJsonConverter(getActivity());
            JSONArray jsonArray = converter.toJsonArray(goodsList);
            map.put("cart_info", jsonArray.toString());
        } else {
            map.put("cart_info", "");
        }

        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/user/login", responseListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // the login response carries the session id, so only the status code is logged
            AppLog.logError("登录返回数据=" + ResponseParser.getCode(response));
            if (ResponseParser.getCode(response).equals("200")) {
                // The session id is read twice and both reads go to setUserSid; ThirdLogin is set
                // to "0" alongside the uid, nickname and balance.
                String tk = ResponseParser.getSessionId(response);
                String nickname = ResponseParser.getNickName(response);
                String money = ResponseParser.getMoney(response);
                String userid = ResponseParser.getUid(response);
                String usersid = ResponseParser.getSessionId(response);
                PreferencesStore.getInstance(getActivity()).setUserSid(tk);
                PreferencesStore.getInstance(getActivity()).setThirdLogin("0");
                PreferencesStore.getInstance(getActivity()).setUserId(userid);
                PreferencesStore.getInstance(getActivity()).setUserSid(usersid);
                PreferencesStore.getInstance(getActivity()).setUserName(nickname);
                PreferencesStore.getInstance(getActivity()).setBalance(money);
                // The local cart is cleared only on success; after a failed attempt it stays, and
                // the next login sends it again.
                cartDb.clearGoods();
                // The soft-input mode is changed only when it is 0 (no state or adjust flags set);
                // it is then set to hidden before the activity finishes.
                int flag = getActivity().getWindow().getAttributes().softInputMode;
                if (flag == 0) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                // RESULT_OK goes to whichever caller started the host activity for a result,
                // before finish closes it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                // On failure the screen stays open and the server message is shown.
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}
