/*
 * A forgot-password screen in which the user first requests an SMS code for a phone number (type
 * "rst_pass"). The user then submits the code together with a new password entered twice. After a
 * code is sent, the ButtonTimer countdown starts and APP.codeTimerPage is set, shared static state
 * that lets onStart resume the countdown on this screen. On a successful reset the host activity
 * receives RESULT_OK and is finished.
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
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ButtonTimer;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForGetPasswordFragment extends BaseTitleFragment {

	EditText etPhone;
	EditText etCode;
	EditText etPassword;
	EditText etConfirmPassword;
	ButtonTimer btnGetCode;
	private Button btnNext;

	String phone;
	String code;
	String password;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the view only once; on later calls the cached view is detached from
		// its old parent before being returned.
		if (view == null) {
			view = inflater.inflate(R.layout.forget_password_fragment,
					container, false);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		btnNext = (Button) view.findViewById(R.id.btn_next);
		btnGetCode = (ButtonTimer) view.findViewById(R.id.btn_forget_code);

		etPhone = (EditText) view.findViewById(R.id.et_forget_phone);
		etCode = (EditText) view.findViewById(R.id.et_forget_code);
		etPassword = (EditText) view.findViewById(R.id.et_forget_pwd);
		etConfirmPassword = (EditText) view
				.findViewById(R.id.et_forget_password);

		btnNext.setOnClickListener(clickListener);
		btnGetCode.setOnClickListener(clickListener);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_forget_code:
				String phoneNumber = etPhone.getText().toString().trim();
				// Empty input shows a toast; otherwise the number must pass isPhoneValid before a
				// code is requested.
				if (phoneNumber == null || phoneNumber.equals("")) {
					showToast(R.string.general_et_empty);
				} else {
					boolean result = isPhoneValid(phoneNumber);
					if (result) {
						sendVerifyCode(phoneNumber);
					} else {
						showMsg("手机号格式不正确！");
					}
				}
				break;
			case R.id.btn_next:
				phone = etPhone.getText().toString().trim();
				code = etCode.getText().toString().trim();
				// Phone and code are trimmed and must be non-empty, but the passwords are not
				// trimmed or checked for emptiness. Only their equality is tested, so "abc " and
				// "abc" count as different.
				password = etPassword.getText().toString();
				String confirm = etConfirmPassword.getText().toString();
				if (phone == null || phone.equals("") || code == null
						|| code.equals("")) {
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

	public void sendVerifyCode(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", "rst_pass");
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST, "http://api.example/index.php/api/user/getCode",
				sendCodeListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public Response.Listener<String> sendCodeListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleResponse(response);
		}

		public void handleResponse(String response) {
			if (ResponseParser.getCode(response).equals("200")) {
				// Each successful send resets the count to 60 seconds, but the timer is started
				// only if it is not already running, so a second success does not start a new
				// countdown. Setting APP.codeTimerPage marks this screen as the one onStart should
				// resume.
				btnGetCode.setTimes(60);
				showMsg("获取验证码成功！");
				if (!btnGetCode.isRunning()) {
					APP.codeTimerPage = 2;
					btnGetCode.start();
					btnGetCode.setEnabled(false);
				}
				showToast(R.string.general_regist_code_success);
			} else {
				showMsg(ResponseParser.getMessage(response));
			}
		}
	};

	// 验证码倒计时未结束时恢复按钮倒计时
	@Override
	public void onStart() {
		super.onStart();
		// APP.codeSecondsLeft supplies the remaining seconds, so the button picks up where the
		// countdown stood rather than starting again from 60.
		if (APP.codeTimerPage == 2) {
			btnGetCode.setTimes(APP.codeSecondsLeft);
			btnGetCode.start();
			btnGetCode.setEnabled(false);
		}
	}

	public void resetPassword(String password) {
		// Phone and new password are written to preferences before the request is sent, so they
		// are stored whether or not the server accepts the reset.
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
			if (ResponseParser.getCode(response).equals("200")) {
				showToast(R.string.general_forget_success);
				// RESULT_OK lets the activity that started this one know the reset went through
				// before this one closes.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				showMsg(ResponseParser.getMessage(response));
			}
		}
	};

	/**
	 * The whole string must match: exactly 11 digits, starting with 1, with the second digit being
	 * 3, 5, 7 or 8. For example, "15000000000" passes, "12000000000" fails on its second digit,
	 * and the ten-digit "1500000000" fails on length.
	 */
	public boolean isPhoneValid(String phone) {
		String telRegex = "[1][3578]\\d{9}";
		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

}
