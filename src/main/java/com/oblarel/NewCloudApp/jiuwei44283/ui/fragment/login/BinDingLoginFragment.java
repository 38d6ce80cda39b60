/*
 * Links a third-party account, passed in as the serializable "third" argument, to the shop's user
 * system in one of two ways. The user can bind it to an existing phone and password account, or
 * log in directly without one. Both request builders collect the account type, unionid, avatar
 * URL, nickname and the locally stored cart as JSON, then post them through Volley. On a "200"
 * code the matching listener copies the session, user id, name, balance, avatar and login type
 * into PreferencesStore. It then empties the local cart table and closes both LoginActivity and
 * the host activity. The bind response carries these fields at the top level, while the
 * direct-login response nests them under "info".
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.ActivityStack;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserInfo2;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinDingLoginFragment extends BaseTitleFragment {
    private ImageView ivReturn;
    private Button btnLogin;
    private TextView tvDirectLogin;
    private View view;

    /**
     * Created fresh in each request builder and read again by the success listener to clear the
     * cart, so a request must be built before its listener can run.
     */
    GoodsDbHelper goodsDbHelper;
    /**
     * Read once in onCreate; supplies type, unionid, avatar URL and nickname to both requests, and
     * type and unionid to the stored session.
     */
    UserInfo2 userInfo;

    EditText etName;
    EditText etPassword;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfo2) bundle.getSerializable("third");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in a field, so it is inflated and wired only on the first
        // call. Later calls, such as a return from the back stack, reuse it along with any text
        // already typed.
        if (view == null) {
            view = inflater.inflate(R.layout.bingding_fragment, container, false);
            init();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned; re-adding it while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {
        ivReturn = (ImageView) view.findViewById(R.id.iv_thirdlogin_return);
        btnLogin = (Button) view.findViewById(R.id.btn_third_login);
        tvDirectLogin = (TextView) view.findViewById(R.id.tv_direct_login);
        etPassword = (EditText) view.findViewById(R.id.et_third_password);
        etName = (EditText) view.findViewById(R.id.et_third_name);

        ivReturn.setOnClickListener(clickListener);
        btnLogin.setOnClickListener(clickListener);
        tvDirectLogin.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_thirdlogin_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.btn_third_login:
                    // Phone and password are only trimmed, with no empty check here, so whatever
                    // the server decides about blank values is what the user sees.
                    String phone = etName.getText().toString().trim();

                    String password = etPassword.getText().toString().trim();

                    bindingLogin(phone, password);
                    break;
                case R.id.tv_direct_login:
                    directLogin();

                    break;
            }
        }
    };

    /**
     * Sends a bind request. cart_info is a JSON array built by CartJsonConverter from every row in
     * the local goods table, or the empty string when the table has no rows. For example, two
     * saved goods produce a two-element array.
     */
    public void bindingLogin(String phone, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", userInfo.getType());
        params.put("unionid", userInfo.getUnionid());
        goodsDbHelper = new GoodsDbHelper(getActivity());
        List<DetailedInfo> list = goodsDbHelper.getAllGoods();
        if (list.size() > 0) {
            CartJsonConverter toString = new CartJsonConverter(getActivity());
            params.put("cart_info", toString.toJsonArray(list).toString());
        } else {
            params.put("cart_info", "");
        }
        params.put("pic_url", userInfo.getHeadUrl());
        params.put("nick_name", userInfo.nickName);
        params.put("phone", phone);
        params.put("password", password);

        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/user/bindingLogin",
                bindingListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        // The fragment itself is passed along with the request to the shared Volley queue; the
        // reply arrives in bindingListener, and failures go to the inherited errorListener.
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> bindingListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            // Success is decided only by the code string equalling "200"; any other value, for
            // example "400", goes to the else branch.
            if (ResponseParser.getCode(response).equals("200")) {

                String sId = ResponseParser.getSessionId(response);
                PreferencesStore.getInstance(getActivity()).setUserSid(sId);

                PreferencesStore.getInstance(getActivity()).setUserId(ResponseParser.getUid(response));
                PreferencesStore.getInstance(getActivity()).setUserSid(ResponseParser.getSessionId(response));
                PreferencesStore.getInstance(getActivity()).setUserName(ResponseParser.getNickName(response));
                PreferencesStore.getInstance(getActivity()).setBalance(ResponseParser.getMoney(response));
                PreferencesStore.getInstance(getActivity()).setThirdLogin("1");
                PreferencesStore.getInstance(getActivity()).setUnionid(userInfo.unionid);
                PreferencesStore.getInstance(getActivity()).setLoginTypeString(userInfo.type);
                // The local cart is emptied only after the server accepted the login, because its
                // contents were already sent as cart_info in the request.
                goodsDbHelper.clearGoods();
                PreferencesStore.getInstance(getActivity()).setUserPic(ResponseParser.getUserPic(response));
                // Closing LoginActivity through ActivityStack and then the host activity returns
                // the user to the screen that was open before login started.
                ActivityStack.getInstance().finishActivityOfClass(LoginActivity.class);
                getActivity().finish();
            } else {
                // A failed bind is only written to the log; this flow shows no progress indicator
                // and no message to the user.
                AppLog.logError(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * Same request as bindingLogin but without phone and password; it adds origin "Android" and
     * shows a progress indicator that directLoginListener dismisses.
     */
    public void directLogin() {

        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", userInfo.getType());
        params.put("unionid", userInfo.getUnionid());
        //传递购物车信息
        goodsDbHelper = new GoodsDbHelper(getActivity());
        List<DetailedInfo> list = goodsDbHelper.getAllGoods();
        if (list.size() > 0) {
            CartJsonConverter toString = new CartJsonConverter(getActivity());
            params.put("cart_info", toString.toJsonArray(list).toString());
        } else {
            params.put("cart_info", "");
        }

        params.put("origin", "Android");
        params.put("pic_url", userInfo.getHeadUrl());
        params.put("nick_name", userInfo.nickName);

        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/user/directLogin",
                directLoginListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> directLoginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            // Dismissed before the code check so the indicator goes away on both a rejected and an
            // accepted reply.
            dismissProgress();
            if (ResponseParser.getCode(response).equals("200")) {

                // The user fields for this endpoint sit inside the "info" value, so every later
                // parse reads from info. The error message, however, is still read from the whole
                // response.
                String info = ResponseParser.getInfo(response);

                String sId = ResponseParser.getSessionId(info);

                PreferencesStore.getInstance(getActivity()).setUserSid(sId);

                PreferencesStore.getInstance(getActivity()).setUserId(ResponseParser.getUid(info));
                PreferencesStore.getInstance(getActivity()).setUserSid(ResponseParser.getSessionId(info));
                PreferencesStore.getInstance(getActivity()).setUserName(ResponseParser.getNickName(info));
                PreferencesStore.getInstance(getActivity()).setBalance(ResponseParser.getMoney(info));
                PreferencesStore.getInstance(getActivity()).setThirdLogin("1");
                PreferencesStore.getInstance(getActivity()).setLoginTypeString(userInfo.type);
                PreferencesStore.getInstance(getActivity()).setUnionid(userInfo.unionid);
                // 清掉购物车
                goodsDbHelper.clearGoods();

                // 设置头像图标
                PreferencesStore.getInstance(getActivity()).setUserPic(ResponseParser.getUserPic(info));

                ActivityStack.getInstance().finishActivityOfClass(LoginActivity.class);
                getActivity().finish();
            } else {
                AppLog.logError(ResponseParser.getMessage(response));
            }
        }

    };

}
