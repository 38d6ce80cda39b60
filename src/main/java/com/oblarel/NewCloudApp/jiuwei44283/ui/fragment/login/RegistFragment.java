/*
 * Registration screen: it collects a phone number, an SMS code and a password typed twice, checks
 * them on the device, and posts them to the server. One click listener serves three views: the
 * clause text opens a web page, the code button checks the phone and requests a code, and the
 * register button checks the password length and match before registering. Each request shows a
 * progress dialog that its response handler dismisses. A good register reply finishes the host
 * activity with RESULT_OK. A good code reply starts the code button's countdown, which onStart
 * resumes from APP.codeSecondsLeft while APP.codeTimerPage is 3.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ButtonTimer;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 *
 */
public class RegistFragment extends BaseTitleFragment {
    /********变量********/
    private View view;
    /******控件*********/
    ButtonTimer codeButton;
    Button registButton;
    /**
     * Both password boxes are bound in init, with confirmPwdEdit taken from et_regist_pwd and
     * passwordEdit from et_regist_password.
     */
    EditText phoneEdit, codeEdit, confirmPwdEdit, passwordEdit;
    /**
     * Each click overwrites these fields with the current box text, so they hold the last values
     * read rather than a confirmed registration.
     */
    String password, phone;
    private CheckBox agreeCheck;
    private TextView clauseView;

    /******监听器********/
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_regist_caluse:
                    openWebPage("一元夺宝注册协议", PreferencesStore.getInstance(getActivity()).getServiceProvision());
                    break;
                case R.id.btn_regist://注册请求
                    phone = phoneEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    String confirmPassword = confirmPwdEdit.getText().toString().trim();
                    String code = codeEdit.getText().toString().trim();
                    // The length is checked before the two passwords are compared, and the text is
                    // trimmed first. For example, "abc12" (5 characters) is rejected even when
                    // both boxes match, and a 21-character password is rejected as well.
                    if (password.length() < 6 || password.length() > 20) {
                        showMsg(getResources().getString(R.string.gemeral_pdw_leght));
                    } else if (password.equals(confirmPassword)) {
                        register(phone, password, code);
                    } else {
                        showMsg("密码不一致！请重新输入！");
                    }
                    break;
                case R.id.btn_regist_code:
                    phone = phoneEdit.getText().toString().trim();
                    if (phone == null || phone.equals(""))
                        showMsg("手机不能为空！！");
                    else if (!isPhoneValid(phone)) {
                        showMsg("手机号格式不正确！");
                    } else {
                        requestCode(phone);
                    }
                    break;
            }
        }
    };
    /************************************************************************
     * 功能说明：注册Listener
     ************************************************************************/
    public Response.Listener<String> registListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            onRegisterResponse(response);
        }
    };

    /************************************************************************
     * 功能说明：验证码Listener
     ************************************************************************/
    public Response.Listener<String> codeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            onCodeResponse(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept, so init runs once and typed text survives later
        // calls.
        if (view == null) {
            view = inflater.inflate(R.layout.regist_fragment, container, false);
            init();
        }
        // A reused view may still hang on its old container, and Android throws if a view that
        // already has a parent is added again, so it is detached first.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null)
            vg.removeView(view);
        return view;
    }


    /************************************************************************
     * 功能说明：初始化
     ************************************************************************/
    public void init() {
        clauseView = (TextView) view.findViewById(R.id.tv_regist_caluse);

        phoneEdit = (EditText) view.findViewById(R.id.et_regist_phone);
        codeEdit = (EditText) view.findViewById(R.id.et_regist_code);
        confirmPwdEdit = (EditText) view.findViewById(R.id.et_regist_pwd);
        passwordEdit = (EditText) view.findViewById(R.id.et_regist_password);

        codeButton = (ButtonTimer) view.findViewById(R.id.btn_regist_code);
        registButton = (Button) view.findViewById(R.id.btn_regist);
        agreeCheck = (CheckBox) view.findViewById(R.id.cb_regist_check);

        registButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        clauseView.setOnClickListener(clickListener);

        // The box starts checked, so the register button starts enabled.
        agreeCheck.setChecked(true);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The register button's enabled state simply follows the agreement box.
                if (isChecked) {
                    registButton.setEnabled(true);
                } else {
                    registButton.setEnabled(false);
                }
            }
        });
    }

    /************************************************************************
     * 功能说明：打开WebPage
     ************************************************************************/
    public void openWebPage(String webtitle, String weburl) {
        // The title and URL travel in a WebInfo, stored as a serializable extra under the key
        // "webinfo".
        WebInfo info = new WebInfo();
        info.webtitle = webtitle;
        info.weburl = weburl;

        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", info);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /************************************************************************
     * 功能说明：注册请求
     ************************************************************************/

    public void register(String phone, String password, String code) {
        showProgress(getResources().getString(R.string.general_load), false);
        // The password and phone are saved to preferences before the request is sent, so they stay
        // saved even when registration fails.
        PreferencesStore.getInstance(getActivity()).setPassword(password);
        PreferencesStore.getInstance(getActivity()).setRegistPhone(phone);
        Map<String, String> registParam = new HashMap<String, String>();
        registParam.put("phone", phone);
        registParam.put("password", password);
        registParam.put("code", code);
        registParam.put("origin", "Android");
        // The reply goes to registListener, which forwards it to onRegisterResponse, and failures
        // go to the inherited errorListener.
        StringParamsRequest registRequest = new StringParamsRequest(
                Method.POST,
                "https://app.example/index.php/api/user/register",
                registListener, errorListener,
                registParam);
        registRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(registRequest, this);
    }

    /************************************************************************
     * 功能说明：请求验证码
     ************************************************************************/
    public void requestCode(String phone) {
        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> codeParams = new HashMap<String, String>();
        codeParams.put("phone", phone);
        // The type "reg" asks for a code meant for registration.
        codeParams.put("type", "reg");
        StringParamsRequest codeRequest = new StringParamsRequest(
                Method.POST,
                "http://app.example/index.php/api/user/getCode",
                codeListener, errorListener,
                codeParams);
        codeRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(codeRequest, this);
    }

    /************************************************************************
     * 功能说明：注册返回的响应Json
     ************************************************************************/
    public void onRegisterResponse(String json) {
        dismissProgress();
        // The code is compared as the string "200". Any other code shows the server's message and
        // leaves the screen open.
        if (ResponseParser.getCode(json).equals("200")) {
            showToast(R.string.general_regist_success);
            // RESULT_OK tells the calling activity that registration succeeded before this one
            // closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            showMsg(ResponseParser.getMessage(json));
        }
    }

    /************************************************************************
     * 功能说明：获取验证码返回的响应
     ************************************************************************/
    public void onCodeResponse(String json) {
        dismissProgress();
        if (ResponseParser.getCode(json).equals("200")) {
            // The time is reset to 60 on every success. The timer is started only if it is not
            // already running, so a second success does not start it twice.
            codeButton.setTimes(60);
            if (!codeButton.isRunning()) {
                // Setting the shared page marker to 3 is what lets onStart resume this screen's
                // countdown later.
                APP.codeTimerPage = 3;
                codeButton.start();
                codeButton.setEnabled(false);
            }
            showToast(R.string.general_regist_code_success);
        } else {
            showMsg(ResponseParser.getMessage(json));
        }
    }

    /**
     * 功能描述：验证手机号是否正确
     */

    public boolean isPhoneValid(String phone) {
        // The whole string must match: 11 digits, starting with 1, with 3, 4, 5, 7 or 8 second.
        // For example, "13800000000" passes, "16800000000" fails on its second digit, and
        // "1380000000" fails because it has only 10 digits.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 方法描述：onStart，验证码倒计时未结束时继续倒计时
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so codeButton is already bound when the countdown is
        // restarted from the seconds kept in APP.
        if (APP.codeTimerPage == 3) {
            codeButton.setTimes(APP.codeSecondsLeft);
            codeButton.start();
            codeButton.setEnabled(false);
        }

    }

}
