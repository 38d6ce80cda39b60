/*
 * Drives the account flows end to end against the backend Store from AppTestRunner.server():
 * password login, the Me-tab form and refresh, registration with its code countdown, password
 * reset, WeChat and QQ sign-in, and logout. Each test builds real activities with Robolectric,
 * types with AppTestRunner.type and clicks. It then polls with AppTestRunner.waitFor until the
 * request has changed the UI, the stored preferences or the server's records. Checks that fail
 * before any request is sent are asserted at once, without waiting. Tests that need an account
 * create their own, each with a distinct phone number.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.ThirdLoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.ThridActvity;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(AppTestRunner.class)
public class AccountTest {
	/**
	 * The application context, so GoodsDbHelper and PreferencesStore use the same storage as the
	 * activities under test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Tests read and change the server's users, carts and sessions directly, both to arrange state
	 * and to check what the app's requests did.
	 */
	private final Store server = AppTestRunner.server();

	private PreferencesStore prefs() {
		return PreferencesStore.getInstance(context);
	}

	/**
	 * Waits only for the login layout to exist, not for a signed-in or signed-out state, because
	 * ll_me_login is present in both and only its visibility changes.
	 */
	private MainActivity openMeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_rdoBtn_me).performClick();
		AppTestRunner.waitFor(() -> main.findViewById(R.id.ll_me_login) != null);
		return main;
	}

	@Test
	public void password_login_takes_up_the_local_cart_and_a_wrong_password_shows_the_servers_message() {
		Store.User user = AppTestRunner.newUser("13600000001", 88);
		Store.Period open = AppTestRunner.openPeriod("2");
		// A local cart row of 2 units, saved before login; a successful login must move it to the
		// server cart and empty the local table.
		new GoodsDbHelper(context).saveGoods(new DetailedInfo(open.id, "30", "蓝牙耳机", "", "18", "1", "1", "1", 2, 18));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTestRunner.type(login, R.id.et_user_name, user.phone);
		AppTestRunner.type(login, R.id.et_user_password, "wrong");
		login.findViewById(R.id.btn_me_login).performClick();
		// The text comes from the server's reply to the bad password, so it arrives later and is
		// polled.
		AppTestRunner.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		AppTestRunner.type(login, R.id.et_user_password, "123456");
		login.findViewById(R.id.btn_me_login).performClick();
		// The activity finishes only after the login reply is handled, so waiting for that makes
		// the result code and preferences safe to read.
		AppTestRunner.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(user.uid, prefs().getUserId());
		assertEquals(user.nickName, prefs().getUserName());
		// The balance of 88 from newUser is stored with two decimals, as "88.00".
		assertEquals("88.00", prefs().getBalance());
		// The stored sid must be one of the sessions the server opened for this user.
		assertTrue(user.sessions.contains(prefs().getUserSid()));
		assertEquals(2, server.cart(user).get(0).num);
		assertEquals(0, new GoodsDbHelper(context).getAllGoods().size());
	}

	@Test
	public void the_me_tab_refuses_empty_fields_signs_in_and_signs_in_again_on_refresh() {
		Store.User user = AppTestRunner.newUser("13600000002", 12);
		MainActivity main = openMeTab();
		main.findViewById(R.id.btn_me_login).performClick();
		// Empty name and password are refused locally with a toast, so no request is made and
		// nothing needs waiting for.
		assertEquals(main.getString(R.string.general_et_empty), ShadowToast.getTextOfLatestToast());
		AppTestRunner.type(main, R.id.et_user_name, user.phone);
		AppTestRunner.type(main, R.id.et_user_password, "123456");
		main.findViewById(R.id.btn_me_login).performClick();
		TextView name = (TextView) main.findViewById(R.id.tv_me_user_name);
		AppTestRunner.waitFor(() -> name.getText().toString().equals(user.nickName));
		assertEquals("12.00", ((TextView) main.findViewById(R.id.tv_me_money)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.ll_me_login).getVisibility());

		// The server's money is raised to 20 after the first login. A refresh must then sign in
		// again, which the new sid shows, and display "20.00".
		String firstSession = prefs().getUserSid();
		user.money = 20;
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) meFragment(main)).onRefresh();
		AppTestRunner.waitFor(() -> !prefs().getUserSid().equals(firstSession));
		AppTestRunner.waitFor(() -> ((TextView) main.findViewById(R.id.tv_me_money)).getText().toString().equals("20.00"));
	}

	/**
	 * Searches the child fragments of the main container. If the tab is missing, the test fails
	 * with an AssertionError that names it, instead of failing on a later cast.
	 */
	private static Object meFragment(MainActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.base_main_fragment).getChildFragmentManager().getFragments()) {
			if (f instanceof com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main.MeFragment) {
				return f;
			}
		}
		throw new AssertionError("no Me tab");
	}

	@Test
	public void registering_checks_each_field_and_the_sent_code() {
		Intent intent = new Intent(context, MeActivity.class).putExtra("metype", PageId.REGIST);
		MeActivity register = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		// A five-digit number fails the local format check, so no code is requested.
		AppTestRunner.type(register, R.id.et_regist_phone, "12345");
		register.findViewById(R.id.btn_regist_code).performClick();
		assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
		String phone = "13512345678";
		AppTestRunner.type(register, R.id.et_regist_phone, phone);
		register.findViewById(R.id.btn_regist_code).performClick();
		// The server records the sent code, and the button then locks for its countdown.
		AppTestRunner.waitFor(() -> server.sentCode(phone) != null);
		AppTestRunner.waitFor(() -> !register.findViewById(R.id.btn_regist_code).isEnabled());

		// A code that is sure to be wrong: whichever of "000000" and "111111" differs from the one
		// actually sent.
		AppTestRunner.type(register, R.id.et_regist_code, "000000".equals(server.sentCode(phone)) ? "111111" : "000000");
		// A five-character password is rejected by a local length check, before the code is sent
		// for checking.
		AppTestRunner.type(register, R.id.et_regist_password, "12345");
		AppTestRunner.type(register, R.id.et_regist_pwd, "12345");
		register.findViewById(R.id.btn_regist).performClick();
		assertEquals(register.getString(R.string.gemeral_pdw_leght), ShadowToast.getTextOfLatestToast());
		AppTestRunner.type(register, R.id.et_regist_password, "abcdef");
		AppTestRunner.type(register, R.id.et_regist_pwd, "abcdeg");
		register.findViewById(R.id.btn_regist).performClick();
		assertEquals("密码不一致！请重新输入！", ShadowToast.getTextOfLatestToast());
		AppTestRunner.type(register, R.id.et_regist_pwd, "abcdef");
		register.findViewById(R.id.btn_regist).performClick();
		// Only with every local check passed does the request go out, so the server's code error
		// is polled for.
		AppTestRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((android.widget.CheckBox) register.findViewById(R.id.cb_regist_check)).setChecked(false);
		assertFalse(register.findViewById(R.id.btn_regist).isEnabled());
		((android.widget.CheckBox) register.findViewById(R.id.cb_regist_check)).setChecked(true);

		AppTestRunner.type(register, R.id.et_regist_code, server.sentCode(phone));
		register.findViewById(R.id.btn_regist).performClick();
		AppTestRunner.waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// The server keeps the password exactly as it was typed.
		assertEquals("abcdef", server.userByPhone(phone).password);
	}

	@Test
	public void the_code_countdown_goes_on_over_a_second_visit_and_frees_the_button_when_it_ends() {
		Intent intent = new Intent(context, MeActivity.class).putExtra("metype", PageId.REGIST);
		MeActivity first = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		// Idling 61 seconds first lets any countdown left from an earlier page run out, so the
		// button starts enabled.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertTrue(first.findViewById(R.id.btn_regist_code).isEnabled());
		String phone = "13512345679";
		AppTestRunner.type(first, R.id.et_regist_phone, phone);
		first.findViewById(R.id.btn_regist_code).performClick();
		AppTestRunner.waitFor(() -> !first.findViewById(R.id.btn_regist_code).isEnabled());
		// 20 of the 60 countdown seconds pass before the first page is closed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
		first.finish();

		// A new page opened with the same intent must resume the countdown, not restart it: 60 -
		// 20 = 40, shown as "40s".
		MeActivity during = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(during.findViewById(R.id.btn_regist_code).isEnabled());
		assertEquals("40s", AppTestRunner.text(during, R.id.btn_regist_code));
		// 41 more seconds run past the remaining 40, so the button is freed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(41));
		assertTrue(during.findViewById(R.id.btn_regist_code).isEnabled());
		during.finish();

		// Once the countdown has ended, a fresh page starts enabled, and a new request restarts
		// the full 60s.
		MeActivity after = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(after.findViewById(R.id.btn_regist_code).isEnabled());
		AppTestRunner.type(after, R.id.et_regist_phone, phone);
		after.findViewById(R.id.btn_regist_code).performClick();
		AppTestRunner.waitFor(() -> !after.findViewById(R.id.btn_regist_code).isEnabled());
		assertEquals("60s", AppTestRunner.text(after, R.id.btn_regist_code));
	}

	@Test
	public void forgetting_the_password_sets_a_new_one_with_the_sent_code() {
		Store.User user = AppTestRunner.newUser("13600000003", 0);
		Intent intent = new Intent(context, MeActivity.class).putExtra("metype", PageId.FORGET);
		MeActivity forget = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		AppTestRunner.type(forget, R.id.et_forget_phone, user.phone);
		forget.findViewById(R.id.btn_forget_code).performClick();
		AppTestRunner.waitFor(() -> server.sentCode(user.phone) != null);
		AppTestRunner.type(forget, R.id.et_forget_code, server.sentCode(user.phone));
		AppTestRunner.type(forget, R.id.et_forget_pwd, "654321");
		AppTestRunner.type(forget, R.id.et_forget_password, "654322");
		// The two new passwords, 654321 and 654322, differ, so the page refuses locally with the
		// general_et_agreement message.
		forget.findViewById(R.id.btn_next).performClick();
		assertEquals(forget.getString(R.string.general_et_agreement), ShadowToast.getTextOfLatestToast());
		AppTestRunner.type(forget, R.id.et_forget_password, "654321");
		forget.findViewById(R.id.btn_next).performClick();
		AppTestRunner.waitFor(forget::isFinishing);
		// user is the server's own record, so the changed password shows in it directly.
		assertEquals("654321", user.password);
	}

	@Test
	public void wechat_sign_in_needs_the_app_binds_a_new_account_then_signs_in_directly() {
		Store.User user = AppTestRunner.newUser("13600000006", 0);
		// A normal password login followed by clearing the sid leaves the device signed out, so
		// the WeChat flow has to create its own session.
		LoginActivity earlier = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTestRunner.type(earlier, R.id.et_user_name, user.phone);
		AppTestRunner.type(earlier, R.id.et_user_password, "123456");
		earlier.findViewById(R.id.btn_me_login).performClick();
		AppTestRunner.waitFor(earlier::isFinishing);
		prefs().setUserSid("");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no WeChat package installed, the click only shows a toast.
		login.findViewById(R.id.rl_login_wechat).performClick();
		assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());
		AppTestRunner.install("com.tencent.mm");
		login.findViewById(R.id.rl_login_wechat).performClick();
		// With no sign-in approved, the entry activity finishes at once, which the app handles as
		// a cancel.
		WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertTrue(cancelled.isFinishing());

		// The next WXEntryActivity receives this code. The server binds unionid "union-wx-code-1"
		// for it, as the later assertion checks.
		WXAPIFactory.approveNextSignIn("wx-code-1");
		login.findViewById(R.id.rl_login_wechat).performClick();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// An unbound unionid sends the entry page on to ThirdLoginActivity, where direct login
		// creates a new account.
		AppTestRunner.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
		Intent bind = shadowOf(entry).getNextStartedActivity();
		assertEquals(ThirdLoginActivity.class.getName(), bind.getComponent().getClassName());
		ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, bind).setup().get();
		third.findViewById(R.id.tv_direct_login).performClick();
		AppTestRunner.waitFor(() -> !prefs().getUserSid().equals(""));
		Store.User made = server.userBySession(prefs().getUserSid());
		assertEquals("union-wx-code-1", made.unionid);
		// The login page that started the flow is finished as well.
		assertTrue(login.isFinishing());

		// The same code a second time: the unionid is now bound, so the entry page signs in and
		// finishes without the bind screen, and the session belongs to the same user.
		prefs().setUserSid("");
		WXAPIFactory.approveNextSignIn("wx-code-1");
		login.findViewById(R.id.rl_login_wechat).performClick();
		WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		AppTestRunner.waitFor(again::isFinishing);
		assertEquals(made, server.userBySession(prefs().getUserSid()));
		// The third-party flag reads "1" after a WeChat sign-in, and building a new LoginActivity
		// sets it back to "0".
		assertEquals("1", prefs().getWxqqLs());
		assertNotNull(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_me_login));
		assertEquals("0", prefs().getWxqqLs());
	}

	@Test
	public void qq_sign_in_binds_to_an_existing_account() {
		Store.User user = AppTestRunner.newUser("13600000004", 0);
		// The first JSON is the login reply and the second the user info that the Tencent class
		// hands to ThridActvity; the openid is the value the binding must store.
		Tencent.approveNextLogin("{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-4\"}",
				"{\"nickname\":\"QQ用户\",\"figureurl_qq_2\":\"http://shop.example/img/qq.png\"}");
		ThridActvity qq = Robolectric.buildActivity(ThridActvity.class).setup().get();
		AppTestRunner.waitFor(() -> shadowOf(qq).peekNextStartedActivity() != null);
		ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, shadowOf(qq).getNextStartedActivity()).setup().get();
		// Entering an existing user's phone and password binds the QQ openid to that user as its
		// unionid.
		AppTestRunner.type(third, R.id.et_third_name, user.phone);
		AppTestRunner.type(third, R.id.et_third_password, "123456");
		third.findViewById(R.id.btn_third_login).performClick();
		AppTestRunner.waitFor(() -> "qq-open-4".equals(user.unionid));
		AppTestRunner.waitFor(() -> user.sessions.contains(prefs().getUserSid()));
	}

	@Test
	public void a_qq_sign_in_whose_request_fails_says_so_and_closes() {
		// Stopping the served queue keeps requests pending, so failQueued can answer them with a
		// connection error.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		Tencent.approveNextLogin("{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-9\"}",
				"{\"nickname\":\"QQ用户\",\"figureurl_qq_2\":\"http://shop.example/img/qq.png\"}");
		ThridActvity qq = Robolectric.buildActivity(ThridActvity.class).setup().get();
		AppTestRunner.failQueued(new com.android.volley.NoConnectionError());
		// After the failure the activity closes and shows the base_msg_nolink message.
		assertTrue(qq.isFinishing());
		assertEquals(context.getString(R.string.base_msg_nolink), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settings_show_the_version_and_logout_brings_back_the_login_form() {
		Store.User user = AppTestRunner.newUser("13600000005", 0);
		AppTestRunner.signIn(user.phone, "123456");
		MainActivity main = openMeTab();
		// Waiting for the signed-in layout first means the return of the login form after logout
		// is a real change.
		AppTestRunner.waitFor(() -> main.findViewById(R.id.ll_me_login).getVisibility() == View.GONE);
		Intent intent = new Intent(context, MeActivity.class).putExtra("metype", PageId.SETIING);
		MeActivity settings = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_setting_code)).getText().toString());
		settings.findViewById(R.id.rl_setting_ommonproblem).performClick();
		assertEquals(".ui.activity.WebActivity", shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName());
		// Logout must clear the stored sid, end that session on the server, and bring the
		// still-open Me tab back to its login form.
		String session = prefs().getUserSid();
		settings.findViewById(R.id.rl_loginout).performClick();
		AppTestRunner.waitFor(() -> prefs().getUserSid().equals(""));
		assertFalse(user.sessions.contains(session));
		AppTestRunner.waitFor(() -> main.findViewById(R.id.ll_me_login).getVisibility() == View.VISIBLE);
	}
}
