/*
 * Second step of a password reset: phone and verification code arrive as fragment arguments from
 * an earlier step, and this screen only asks for the new password twice. When both fields are
 * filled and equal, it stores phone and password in PreferencesStore and posts phone, password and
 * code to the forgetPassword endpoint. On a "200" reply it sets RESULT_OK on the host activity and
 * finishes it; otherwise it shows the server's message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ForGetPwdFragment extends BaseTitleFragment {

    EditText etPassword;
    EditText etConfirmPassword;
    private Button btnForget;
    String password;


    private String phone;
    private String code;

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phone and code stay null when the fragment is created without arguments, and are sent as
        // they are in resetPassword.
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone");
            code = args.getString("code");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates once and reuses the cached view, detaching it from any previous parent because
        // a View cannot be added to two containers.
        if (view == null) {
            view = inflater.inflate(R.layout.forget_pwd_fragment, container, false);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {

        etPassword = (EditText) view.findViewById(R.id.et_forget_pwd);
        etConfirmPassword = (EditText) view
                .findViewById(R.id.et_forget_password);
        btnForget = (Button) view.findViewById(R.id.btn_forget);
        btnForget.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_forget:
                    password = etPassword.getText().toString();
                    String confirm = etConfirmPassword.getText().toString();

                    // Passwords are not trimmed, so a space counts as content. Both fields must be
                    // non-empty and identical; the empty check comes first, so two blank fields
                    // show the empty-field toast rather than a mismatch.
                    if (password == null || password.equals("") || confirm == null
                            || confirm.equals("")) {
                        showToast(R.string.general_et_empty);
                    } else {
                        if (confirm.equals(password)) {
                            resetPassword(password);
                        } else {
                            showToast(R.string.general_et_agreement);
                        }
                    }
                    break;
            }
        }
    };
    public void resetPassword(String password) {
        // Phone and password are stored locally before the request goes out, so they are saved
        // even if the server rejects the code.
        PreferencesStore.getInstance(getActivity()).setPassword(password);
        PreferencesStore.getInstance(getActivity()).setRegistPhone(phone);

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://api.example/index.php/api/user/forgetPassword",
                resetListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }
    public Response.Listener<String> resetListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            // Any code other than "200" shows the server's message and leaves the screen open for
            // another try.
            if (ResponseParser.getCode(response).equals("200")) {
                showToast(R.string.general_forget_success);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}
