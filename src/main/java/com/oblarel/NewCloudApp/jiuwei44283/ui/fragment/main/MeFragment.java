/*
 * Drives the account tab: it shows either a phone/password login form or, once a session id is
 * stored, a swipe-refreshable panel with avatar, nickname and balance plus shortcuts to record,
 * prize, recharge and settings screens. Login state lives in PreferencesStore. login and
 * thirdLogin post their identifiers together with any locally stored cart goods. Their response
 * listeners write session id, user id, nickname, balance and picture back to the store and clear
 * the local goods. updateLoginState reads the store to choose which layout is visible, while
 * pulling to refresh resends the stored identifiers and the loggingIn field blocks a second
 * request until a listener answers. Registration and password-reset screens come back through
 * onActivityResult, which logs in with the phone and password they left in the store; an
 * EmptyHolder bus event switches back to the form.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.config.EmptyHolder;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.enums.StatusType;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.BalaceRecordActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.RechargeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.ThridActvity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppInstallChecker;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseLifeCycleFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Inflated once and kept for the life of the fragment, so every view field below points into
	 * this same tree even when onCreateView is called again.
	 */
	private View rootView; // 该Fragment的跟View
	private Button loginButton; // 登录按钮
	private Button registButton; // 注册按钮
	private Button rechargeButton; // 充值按钮
	private TextView forgetPasswordText; // 忘记密码
	LinearLayout loginLayout; // 登陆界面
	private ScrollView userInfoScroll; // 用户信息界面
	ImageView headPortrait; // 用户头像
	private ImageView settingButton; // 设置按钮
	private ImageView smallBellImage; // 关于我们
	private RelativeLayout balanceRecordLayout; // 余额记录布局
	private RelativeLayout arrowLayout;// 我参与的
	private RelativeLayout announcedLayout; // 已揭晓的
	private RelativeLayout winningLayout;// 我的中奖
	private RelativeLayout theSunLayout; // 晒单分享
	private RelativeLayout rechargeRecordLayout;// 充值记录
	private RelativeLayout distributionLayout; // 分销系统
	private RelativeLayout expressiveLayout; // 物流信息
	private RelativeLayout wechatLoginLayout; // 微信登录
	private RelativeLayout qqLoginLayout; // QQ登录
	private RelativeLayout sinaLoginLayout; // 微博登录

	TextView userNameText; // 用户名
	TextView moneyText; // 账户金额

	/**
	 * Wraps the logged-in panel: its visibility is the switch between the logged-in and logged-out
	 * views, and its spinner mirrors loggingIn.
	 */
	public SwipeRefreshLayout refreshLayout;

	/**
	 * Request codes checked in onActivityResult. The click handler starts registration with the
	 * literal 0 and password reset with 1, which match firstCode and secondCode.
	 */
	public final int firstCode = 0;
	public final int secondCode = 1;
	public final int thirdCode = 2;

	/**
	 * Hold the last credentials taken from the form or read back from the store; onRefresh uses
	 * its own locals instead.
	 */
	String phone;
	String password;
	
	/**
	 * Created in onCreateView with AppConfig.APPID and used by the WeChat login click to send an
	 * auth request.
	 */
	IWXAPI wxApi;

	EditText userNameEdit; // 登录名
	EditText passwordEdit; // 登录密码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, wires listeners, creates the API object, registers on
		// EventBus and sets the login state. Later calls reuse the cached tree, so registration
		// happens once and is matched by the unregister in onDestroy.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.me_fragment, container, false);
			init();
			AppLog.logError("微信KEY：" + AppConfig.APPID);
			wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APPID);
			EventBus.getDefault().register(this);
			updateLoginState();
		}

		// A view can have only one parent, and the cached root may still be attached to the
		// container of a previous view; adding it again would throw, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onHide() {

	}

	/**
	 * Must run after rootView is inflated and before updateLoginState, which reads refreshLayout,
	 * loginLayout and the other views looked up here.
	 */
	public void init() {

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refreshlayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(
				R.color.holo_light_blue, R.color.holo_green,
				R.color.holo_pink, R.color.holo_colored);
		refreshLayout.setRefreshing(false);

		headPortrait = (ImageView) rootView
				.findViewById(R.id.iv_me_head_portrait);
		settingButton = (ImageView) rootView.findViewById(R.id.me_setting);
		smallBellImage = (ImageView) rootView.findViewById(R.id.me_smallbell);
		balanceRecordLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_me_balance_record);
		arrowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me_arrow);
		announcedLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_me_announced);
		winningLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me_winning);
		theSunLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me_the_sun);
		wechatLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_wechat);
		qqLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_qq);
		sinaLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_sina);

		rechargeRecordLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_me_recharge_record);

		expressiveLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_me_expressive);
		distributionLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_me_distribution);
		userNameEdit = (EditText) rootView.findViewById(R.id.et_user_name);
		passwordEdit = (EditText) rootView.findViewById(R.id.et_user_password);

		loginButton = (Button) rootView.findViewById(R.id.btn_me_login);
		registButton = (Button) rootView.findViewById(R.id.btn_me_regist);
		rechargeButton = (Button) rootView.findViewById(R.id.me_recharge);
		forgetPasswordText = (TextView) rootView
				.findViewById(R.id.tv_me_forgetpassword);
		userNameText = (TextView) rootView.findViewById(R.id.tv_me_user_name);
		moneyText = (TextView) rootView.findViewById(R.id.tv_me_money);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_me_login);

		userInfoScroll = (ScrollView) rootView.findViewById(R.id.sv_me_userinfo);

		// Fills name and balance from the store at once, so the panel shows the cached values
		// before any login response arrives.
		userNameText.setText(PreferencesStore.getInstance(getActivity())
				.getUserName());
		moneyText.setText(PreferencesStore.getInstance(getActivity())
				.getBalance());

		// All clickable views share one listener, which dispatches on the view id.
		headPortrait.setOnClickListener(clickListener);
		announcedLayout.setOnClickListener(clickListener);
		arrowLayout.setOnClickListener(clickListener);
		balanceRecordLayout.setOnClickListener(clickListener);

		settingButton.setOnClickListener(clickListener);
		smallBellImage.setOnClickListener(clickListener);

		winningLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registButton.setOnClickListener(clickListener);
		forgetPasswordText.setOnClickListener(clickListener);
		theSunLayout.setOnClickListener(clickListener);
		rechargeButton.setOnClickListener(clickListener);
		rechargeRecordLayout.setOnClickListener(clickListener);
		wechatLoginLayout.setOnClickListener(clickListener);
		qqLoginLayout.setOnClickListener(clickListener);
		sinaLoginLayout.setOnClickListener(clickListener);
		
		expressiveLayout.setOnClickListener(clickListener);
		distributionLayout.setOnClickListener(clickListener);
	}

	/**
	 * 更新登陆状态，判断登录后界面显示
	 * */
	public void updateLoginState() {
		// Read before the branch so that the login field can be prefilled with the last phone
		// stored.
		String registPhone = PreferencesStore.getInstance(getActivity())
				.getRegistPhone();

		// An empty stored session id means no user is logged in, so the form is shown and the
		// refreshable panel hidden; any other value shows the panel with the stored name, balance
		// and picture.
		if (PreferencesStore.getInstance(getActivity()).getUserSid()
				.equals("")) {
			refreshLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			userNameEdit.setText(registPhone);
		} else {
			String userPic = PreferencesStore.getInstance(getActivity())
					.getUserPic();
			// With a picture URL the image loader fetches it, showing the placeholder drawable
			// until it arrives and again if loading fails; without a URL the placeholder is set
			// directly.
			if (!userPic.equals("")) {
				ImageListener listener = ImageLoader.getImageListener(
						headPortrait, R.drawable.shiwan, R.drawable.shiwan);
				VolleyManager.getInstance().getImageLoader().get(userPic, listener);
			}else{
				headPortrait.setImageResource(R.drawable.shiwan);
			}
			userNameText.setText(PreferencesStore.getInstance(getActivity())
					.getUserName());
			moneyText.setText(PreferencesStore.getInstance(getActivity())
					.getBalance());
			refreshLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取EventBus的消息，收到EmptyHolder后退出用户，显示登录界面
	 * 
	 * @param event
	 *            发过来的消息
	 * */
	public void onEventMainThread(EmptyHolder event) {
		// EventBus delivers to methods with this name on the main thread, so views may be changed
		// here. Only the visible layout changes; nothing in the store is touched.
		refreshLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * onActivityResult 注册或忘记密码返回的消息处理
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled alike: the finished screen is expected to have stored a
		// phone and password, which are read back and sent to login. A result other than RESULT_OK
		// leaves the form as it is.
		if (requestCode == firstCode) {
			if (resultCode == Activity.RESULT_OK) {
				phone = PreferencesStore.getInstance(getActivity())
						.getRegistPhone();
				password = PreferencesStore.getInstance(getActivity())
						.getPassword();
				login(phone, password);
			}
		} else if (requestCode == secondCode) {
			if (resultCode == Activity.RESULT_OK) {
				phone = PreferencesStore.getInstance(getActivity())
						.getRegistPhone();
				password = PreferencesStore.getInstance(getActivity())
						.getPassword();
				login(phone, password);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_me_arrow:
				// The three record entries clear the other-user id and mark the view as personal
				// before opening the record screen, so it shows this user's records. They differ
				// only in the StatusType extra.
				PreferencesStore.getInstance(getActivity()).setOtherUserId("");
				PreferencesStore.getInstance(getActivity()).setPersonalOrOther(
						"personal");
				Intent intentarrow = new Intent(getActivity(),
						BalaceRecordActivity.class);
				intentarrow.putExtra("record", StatusType.IS);
				startActivity(intentarrow);
				break;
			case R.id.rl_me_announced:
				PreferencesStore.getInstance(getActivity()).setOtherUserId("");
				PreferencesStore.getInstance(getActivity()).setPersonalOrOther(
						"personal");
				Intent intentannounced = new Intent(getActivity(),
						BalaceRecordActivity.class);
				intentannounced.putExtra("record", StatusType.ANNOUNCED);
				startActivity(intentannounced);

				break;
			case R.id.rl_me_balance_record:
				PreferencesStore.getInstance(getActivity()).setOtherUserId("");
				PreferencesStore.getInstance(getActivity()).setPersonalOrOther(
						"personal");
				Intent intentbalancerecord = new Intent(getActivity(),
						BalaceRecordActivity.class);
				intentbalancerecord.putExtra("record", StatusType.WHOLE);
				startActivity(intentbalancerecord);
				break;

			// Opens the web screen with the about-us title and the URL held in preferences.
			case R.id.me_smallbell:
				openWebPage(
						getResources().getString(R.string.setting_about_us),
						PreferencesStore.getInstance(getActivity())
								.getAbout());
				break;

			// Settings, prizes, shared orders, recharge records, the personal page, distribution
			// and logistics all open MeActivity, which takes its page from the PageId passed as
			// "metype".
			case R.id.me_setting:
				Intent intentSetting = new Intent(getActivity(),
						MeActivity.class);
				intentSetting.putExtra("metype", PageId.SETIING);
				startActivity(intentSetting);
				break;

			case R.id.rl_me_winning:
				Intent intentPrize = new Intent(getActivity(), MeActivity.class);
				intentPrize.putExtra("metype", PageId.WINNING);
				startActivity(intentPrize);
				break;

			case R.id.rl_me_the_sun:
				Intent intentSun = new Intent(getActivity(), MeActivity.class);
				intentSun.putExtra("metype", PageId.SUN);
				startActivity(intentSun);
				break;

			case R.id.me_recharge:

				Intent intentRecharge = new Intent(getActivity(),
						RechargeActivity.class);
				startActivity(intentRecharge);
				break;

			case R.id.rl_me_recharge_record:

				Intent intentRecordc = new Intent(getActivity(), MeActivity.class);
				intentRecordc.putExtra("metype", PageId.RECHARGER);
				startActivity(intentRecordc);
				break;

			case R.id.iv_me_head_portrait:
				Intent intentPersonal = new Intent(getActivity(),
						MeActivity.class);
				intentPersonal.putExtra("metype", PageId.PERSONAL);
				startActivity(intentPersonal);
				break;

			case R.id.rl_me_distribution:
				Intent intentDistrbution = new Intent(getActivity(), MeActivity.class);
				intentDistrbution.putExtra("metype", PageId.DIS);
				startActivity(intentDistrbution);
				break;

			case R.id.rl_me_expressive:
				Intent intentExpress = new Intent(getActivity(), MeActivity.class);
				intentExpress.putExtra("metype", PageId.EXPRESSIVE);
				startActivity(intentExpress);
				break;

			case R.id.btn_me_login:
				phone = userNameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				// Both fields must be non-empty, otherwise a message is shown and no request is
				// sent; an empty field yields an empty string here.
				if (phone != null && !phone.equals("") && password != null
						&& !password.equals("")) {
					login(phone, password);
				} else {
					showMsg(getResources().getString(R.string.general_et_empty));
				}
				break;

			case R.id.btn_me_regist:
				Intent intentRegist = new Intent(getActivity(), MeActivity.class);
				intentRegist.putExtra("metype", PageId.REGIST);
				// Request code 0 equals firstCode, so a RESULT_OK from registration logs in
				// automatically.
				startActivityForResult(intentRegist, 0);
				break;

			case R.id.tv_me_forgetpassword:
				Intent intentForget = new Intent(getActivity(), MeActivity.class);
				intentForget.putExtra("metype", PageId.FORGET);
				// Request code 1 equals secondCode and is handled the same way as registration.
				startActivityForResult(intentForget, 1);
				break;
			case R.id.rl_login_wechat:
				// The auth request is sent only when the check reports the app installed, and the
				// app id is registered before each send. No code in this fragment receives the
				// reply.
				if (AppInstallChecker.isWeChatInstalled(getActivity())) {
					wxApi.registerApp(AppConfig.APPID);
					final SendAuth.Req req = new SendAuth.Req();

					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					wxApi.sendReq(req);
				}else{
					showMsg(getResources().getString(R.string.general_wx));
				}
				break;
			case R.id.rl_login_qq:
				// Opens ThridActvity from the host activity when isQQInstalled is true, without a
				// request code.
				if (AppInstallChecker.isQQInstalled(getActivity())) {
					Intent intent = new Intent(getActivity(), ThridActvity.class);
					getActivity().startActivity(intent);
				}else{
					showMsg(getResources().getString(R.string.general_qq));
				}
				break;
			case R.id.rl_login_sina:
				if (!AppInstallChecker.isWeiboInstalled(getActivity())) {
					showMsg(getResources().getString(R.string.general_sina));
				}
				
				break;
			}

		}
	};

	public Response.Listener<String> loginListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			handleLoginResponse(response);
		}

		public void handleLoginResponse(String response) {
			// Code "200" marks success. Session id, user id, nickname, balance and picture URL are
			// read from the top level of the response and stored.
			if (ResponseParser.getCode(response).equals("200")) {
				String sId = ResponseParser.getSessionId(response);
				PreferencesStore.getInstance(getActivity()).setUserSid(sId);
				PreferencesStore.getInstance(getActivity()).setUserId(
						ResponseParser.getUid(response));
				PreferencesStore.getInstance(getActivity()).setUserSid(
						ResponseParser.getSessionId(response));
				PreferencesStore.getInstance(getActivity()).setUserName(
						ResponseParser.getNickName(response));
				PreferencesStore.getInstance(getActivity()).setBalance(
						ResponseParser.getMoney(response));
				// The cart goods went out with the request, so the local copy is cleared once the
				// server has accepted the login.
				goodsDbHelper.clearGoods();
				// "0" records that the session came from phone and password, so the next pull to
				// refresh calls login rather than thirdLogin.
				PreferencesStore.getInstance(getActivity()).setThirdLogin("0");
				
				PreferencesStore.getInstance(getActivity()).setUserPic(ResponseParser.getUserPic(response));

				String userPic = ResponseParser.getUserPic(response);
				if (!userPic.equals("")) {
					ImageListener listener = ImageLoader.getImageListener(
							headPortrait, R.drawable.shiwan, R.drawable.shiwan);
					VolleyManager.getInstance().getImageLoader().get(userPic, listener);
				}else{
					headPortrait.setImageResource(R.drawable.shiwan);
				}

				// Hides the keyboard opened by the password field. The form is then swapped for
				// the panel directly rather than through updateLoginState.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0); // 强制隐藏键盘

				userNameText.setText(ResponseParser.getNickName(response));
				moneyText.setText(ResponseParser.getMoney(response));
				loginLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
			} else {
				// On failure the stored session id is emptied, so the next updateLoginState shows
				// the login form; the server message is shown to the user.
				PreferencesStore.getInstance(getActivity()).setUserSid("");
				showMsg(ResponseParser.getMessage(response));
			}
			// Reached on both branches, ending the pending state so that onRefresh may send again.
			loggingIn = false;
			refreshLayout.setRefreshing(loggingIn);
		}
	};
	
	/**
	 * Handles the reply to thirdLogin(). Unlike the local login, user fields are read from the
	 * nested info part, and the phone is stored as well.
	 */
	public Response.Listener<String> thirdLoginListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			handleThirdLoginResponse(response);
		}

		public void handleThirdLoginResponse(String response) {
			// 只记录返回码，返回内容中带有会话ID
			AppLog.logError("登陆返回："+ResponseParser.getCode(response));
			if (ResponseParser.getCode(response).equals("200")) {
				
				String info = ResponseParser.getInfo(response);
				
				String sId = ResponseParser.getSessionId(info);
				PreferencesStore.getInstance(getActivity()).setUserSid(sId);
				PreferencesStore.getInstance(getActivity()).setUserId(
						ResponseParser.getUid(info));
				PreferencesStore.getInstance(getActivity()).setUserSid(
						ResponseParser.getSessionId(info));
				PreferencesStore.getInstance(getActivity()).setUserName(
						ResponseParser.getNickName(info));
				PreferencesStore.getInstance(getActivity()).setBalance(
						ResponseParser.getMoney(info));
				PreferencesStore.getInstance(getActivity()).setRegistPhone(
						ResponseParser.getPhone(info));
				PreferencesStore.getInstance(getActivity()).setUserPic(ResponseParser.getUserPic(info));
				// Clears the local cart goods and updates name and balance. Neither the layout
				// visibility nor the thirdLogin flag is changed here.
				goodsDbHelper.clearGoods();
				userNameText.setText(ResponseParser.getNickName(info));
				moneyText.setText(ResponseParser.getMoney(info));
			} else {
				AppLog.logError(ResponseParser.getMessage(response));
			}
			loggingIn = false;
			refreshLayout.setRefreshing(loggingIn);
		}
	};

	/**
	 * True from the moment login or thirdLogin starts until one of the two response listeners
	 * finishes.
	 */
	public boolean loggingIn = false;

	@Override
	public void onRefresh() {
		// A pull during a pending request is ignored, so at most one login request is queued from
		// here at a time.
		if (loggingIn) {
			return;
		}
		String thirdLogin = PreferencesStore.getInstance(getActivity()).getThirdLogin();
		// The flag written at login chooses the request: "1" resends the stored union id and login
		// type, and "0" resends the stored phone and password. Any other value sends nothing.
		if (thirdLogin.equals("1")) {
			String unionId = PreferencesStore.getInstance(getActivity()).getUnionid();
			String type = PreferencesStore.getInstance(getActivity()).getLoginTypeString();
			AppLog.logError("第三方登录："+unionId+" 类型："+type);
			thirdLogin(unionId,type);
		}else if(thirdLogin.equals("0")){
			AppLog.logError("本地登录");
			String phone = PreferencesStore.getInstance(getActivity()).getRegistPhone();
			String password = PreferencesStore.getInstance(getActivity()).getPassword();
			login(phone, password);
		}
	}

	/**
	 * Created anew by each login call. The response listeners use it to clear goods, which works
	 * because login and thirdLogin assign it before queuing their request.
	 */
	GoodsDbHelper goodsDbHelper;

	/**
	 * Stores phone and password before posting them, so that onRefresh and onActivityResult can
	 * replay them later.
	 */
	public void login(String phone, String password) {
		loggingIn = true;
		refreshLayout.setRefreshing(loggingIn);

		PreferencesStore.getInstance(getActivity()).setRegistPhone(phone);
		PreferencesStore.getInstance(getActivity()).setPassword(password);

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		goodsDbHelper = new GoodsDbHelper(getActivity());
		List<DetailedInfo> list = goodsDbHelper.getAllGoods();

		// Local cart goods are sent as a JSON array string in cart_info. With no goods the
		// parameter is an empty string and is never left out.
		if (list.size() > 0) {

			CartJsonConverter jsonConverter = new CartJsonConverter(
					getActivity());

			JSONArray array = jsonConverter.toJsonArray(list);
			params.put("cart_info", array.toString());

		} else {
			params.put("cart_info", "");
		}
		// Posted with loginListener for the reply and the inherited errorListener and retry
		// policy; the fragment is passed along with the request when it is queued.
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://shop.example/index.php/api/user/login", loginListener,
				errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
	
	/**
	 * Same flow as login, but it sends the union id and type instead of credentials and does not
	 * store them; onRefresh reads them from the store.
	 */
	public void thirdLogin(String unionid, String type) {
		loggingIn = true;
		refreshLayout.setRefreshing(loggingIn);

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("unionid", unionid);
		goodsDbHelper = new GoodsDbHelper(getActivity());
		List<DetailedInfo> list = goodsDbHelper.getAllGoods();
		AppLog.logError("本地数据库数量："+list.size());
		if (list.size() > 0) {

			CartJsonConverter jsonConverter = new CartJsonConverter(
					getActivity());

			JSONArray array = jsonConverter.toJsonArray(list);
			params.put("cart_info", array.toString());

		} else {
			params.put("cart_info", "");
		}
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://shop.example/index.php/api/User/thirdLogin",
				thirdLoginListener,
				errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	@Override
	public void onDestroy() {
		// Balances the single registration made on the first onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void loadData() {
		updateLoginState();
	}

	/**
	 * Wraps title and URL in a WebInfo stored under "webinfo" in the extras bundle, where
	 * WebActivity reads it.
	 */
	public void openWebPage(String webTitle, String webUrl) {
		WebInfo webInfo = new WebInfo();
		webInfo.webtitle = webTitle;
		webInfo.weburl = webUrl;
		Intent intent = new Intent(getActivity(), WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("webinfo", webInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
