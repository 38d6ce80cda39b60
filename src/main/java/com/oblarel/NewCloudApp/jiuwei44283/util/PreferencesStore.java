/*
 * Wraps one private SharedPreferences file, "SP_PREFS", with a typed getter and setter for each
 * stored value: account and session data, cached page texts, login state, and payment and sharing
 * settings. Every value is kept as a String under a fixed key. Every setter writes through the one
 * shared Editor and commits at once, so the value is on disk when the setter returns. Getters fall
 * back to a per-key default, usually an empty string, when nothing has been stored. Several keys
 * differ from the method names, and renaming a key would orphan values already saved on devices.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
	/**
	 * Opened by the constructor; every store reads the same named file, so values written through
	 * one store are seen by the others.
	 */
	private SharedPreferences preferences;
	/**
	 * One Editor is reused by every setter; each commit writes whatever puts are pending on it.
	 */
	private SharedPreferences.Editor editor;
	private static PreferencesStore instance;

	/**
	 * Returns the cached instance when one is set, otherwise a new store; either way it reads and
	 * writes the SP_PREFS file.
	 */
	public static PreferencesStore getInstance(Context context) {
		if (instance == null) {
			return new PreferencesStore(context);
		}
		return instance;
	}

	public PreferencesStore(Context context) {
		super();
		if (preferences == null) {
			// MODE_PRIVATE keeps the file readable only by this app.
			this.preferences = context.getSharedPreferences("SP_PREFS", Context.MODE_PRIVATE);
			this.editor = preferences.edit();
		}
	}


	/**
	 * 来源
	 */
	public String getSource() {
		String mSource = preferences.getString("source", "");
		return mSource;
	}

	/**
	 * commit writes synchronously on the calling thread before returning, so every setter here is
	 * a blocking disk write.
	 */
	public void setSource(String source) {
		editor.putString("source", source);
		editor.commit();
	}

	/**
	 * 渠道标识
	 */
	public void setChannel(String channel) {
		editor.putString("channel", channel);
		editor.commit();
	}

	/**
	 * 用户名
	 */
	public String getUserName() {
		String userName = preferences.getString("user_name", "");
		return userName;
	}

	public void setUserName(String user_name) {
		editor.putString("user_name", user_name);
		editor.commit();
	}

	/**
	 * 用户头像
	 */
	public String getUserPic() {
		// Stored under the key "user_pice", which setUserPic also uses; both must keep this exact
		// key.
		String userPice = preferences.getString("user_pice", "");
		return userPice;
	}

	public void setUserPic(String user_pice) {
		editor.putString("user_pice", user_pice);
		editor.commit();
	}

	/**
	 * 商品分享URL
	 */
	public void setGoodsShareUrl(String goods_share_url) {
		editor.putString("goods_share_url", goods_share_url);
		editor.commit();
	}

	/**
	 * 图文详情
	 */
	public String getGraphicDetails() {
		String graphic_details = preferences.getString("graphic_details", "");
		return graphic_details;
	}

	public void setGraphicDetails(String graphic_details) {
		editor.putString("graphic_details", graphic_details);
		editor.commit();
	}

	/**
	 * 计算详情
	 */
	public String getCalculationDetails() {
		String calculation_details = preferences.getString("calculation_details", "");
		return calculation_details;
	}

	public void setCalculationDetails(String calculation_details) {
		editor.putString("calculation_details", calculation_details);
		editor.commit();
	}

	/**
	 * 用户协议
	 */
	public void setUserAgreement(String user_agreement) {
		editor.putString("user_agreement", user_agreement);
		editor.commit();
	}

	/**
	 * 服务条例
	 */
	public String getServiceProvision() {
		String service_provision = preferences.getString("service_provision", "");
		return service_provision;
	}

	public void setServiceProvision(String service_provision) {
		editor.putString("service_provision", service_provision);
		editor.commit();
	}

	/**
	 * 常见问题
	 */
	public String getCommonProblem() {
		String common_problem = preferences.getString("common_problem", "");
		return common_problem;
	}

	public void setCommonProblem(String common_problem) {
		editor.putString("common_problem", common_problem);
		editor.commit();
	}

	/**
	 * 关于
	 */
	public String getAbout() {
		String about = preferences.getString("about", "");
		return about;
	}

	public void setAbout(String about) {
		editor.putString("about", about);
		editor.commit();
	}

	/**
	 * 用户uid
	 */
	public String getUserId() {
		String userId = preferences.getString("user_id", "");
		return userId;
	}

	public void setUserId(String user_id) {
		editor.putString("user_id", user_id);
		editor.commit();
	}

	/**
	 * 他人用户uid
	 */
	public String getOtherUserId() {
		String otherId = preferences.getString("other_user_id", "");
		return otherId;
	}

	public void setOtherUserId(String other_user_id) {
		editor.putString("other_user_id", other_user_id);
		editor.commit();
	}

	/**
	 * 用户sid
	 */
	public String getUserSid() {
		String userSid = preferences.getString("user_sid", "");
		return userSid;
	}

	public void setUserSid(String user_sid) {
		editor.putString("user_sid", user_sid);
		editor.commit();
	}

	/**
	 * 保存的购物车
	 */
	public String getSaveCart() {
		String saveCart = preferences.getString("save_cart", "");
		return saveCart;
	}


	/**
	 * 充值金额
	 */
	public String getMoney() {
		// Stored under "recharge_money"; amounts are kept as text, so callers parse them.
		String money = preferences.getString("recharge_money", "");
		return money;
	}

	public void setMoney(String recharge_money) {
		editor.putString("recharge_money", recharge_money);
		editor.commit();
	}

	/**
	 * 余额
	 */
	public String getBalance() {
		String balance = preferences.getString("balance", "");
		return balance;
	}

	public void setBalance(String balance) {
		editor.putString("balance", balance);
		editor.commit();
	}

	/**
	 * 账号密码
	 */
	public String getPassword() {
		String password = preferences.getString("password", "");
		return password;
	}

	public void setPassword(String password) {
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 别人的还是自己的
	 */
	public String getPersonalOrOther() {
		String PersonalOrOther = preferences.getString("personal_or_other", "");
		return PersonalOrOther;
	}

	public void setPersonalOrOther(String personalOrOther) {
		editor.putString("personal_or_other", personalOrOther);
		editor.commit();
	}

	/**
	 * 跳转sp
	 */
	public String getJump() {
		String jump = preferences.getString("jump", "");
		return jump;
	}

	public void setJump(String jump) {
		editor.putString("jump", jump);
		editor.commit();
	}

	/**
	 * 首次登陆
	 */
	public void setLoginFirst(String login_first) {
		editor.putString("login_first", login_first);
		editor.commit();
	}

	public String getLoginFirst() {
		// Defaults to "1" rather than an empty string, so callers get "1" until setLoginFirst
		// stores another value.
		String login_first = preferences.getString("login_first", "1");
		return login_first;
	}

	/**
	 * 登陆类型
	 */
	public String getLoginTypeString() {
		String login_type_string = preferences.getString("login_type_string", "");
		return login_type_string;
	}

	public void setLoginTypeString(String logintype_string) {
		editor.putString("login_type_string", logintype_string);
		editor.commit();
	}

	/**
	 * 第三方登陆
	 */
	public String getThirdLogin() {
		// Defaults to "0" until setThirdLogin stores a value; that setter writes "third_login"
		// although its parameter is named logintype_string.
		String third_login = preferences.getString("third_login", "0");
		return third_login;
	}

	public void setThirdLogin(String logintype_string) {
		editor.putString("third_login", logintype_string);
		editor.commit();
	}

	public void setUnionid(String unionid) {
		editor.putString("unionid", unionid);
		editor.commit();
	}

	public String getUnionid() {
		String unionid = preferences.getString("unionid", "");
		return unionid;
	}

	/**
	 * 记录注册账号
	 */
	public String getRegistPhone() {
		String regist_phone = preferences.getString("regist_phone", "");
		return regist_phone;
	}

	public void setRegistPhone(String regist_phone) {
		editor.putString("regist_phone", regist_phone);
		editor.commit();
	}

	/**
	 * splash页记录
	 */
	public void setSplashActivity(String splash_activity) {
		editor.putString("splash_activity", splash_activity);
		editor.commit();
	}

	public String getSplashActivity() {
		String splash_activity = preferences.getString("splash_activity", "");
		return splash_activity;
	}

	/**
	 * 记录存在sp的订单号
	 */
	public String getOrderId() {
		// The key "oreder_iud" is shared with setOrderId; a stored order number is found only
		// under this exact spelling.
		String oreder_iud = preferences.getString("oreder_iud", "");
		return oreder_iud;
	}

	public void setOrderId(String oreder_iud) {
		editor.putString("oreder_iud", oreder_iud);
		editor.commit();
	}

	public String getWxAppSecret() {
		// getWxAppSecret and setWxAppSecret both use the key "wx_apps".
		String wx_apps = preferences.getString("wx_apps", "");
		return wx_apps;
	}

	public void setWxAppSecret(String wx_apps) {
		editor.putString("wx_apps", wx_apps);
		editor.commit();
	}

	public String getWxAppId() {
		// getWxAppId and setWxAppId both use the key "wx_appk".
		String wx_appk = preferences.getString("wx_appk", "");
		return wx_appk;
	}

	public void setWxAppId(String wx_appk) {
		editor.putString("wx_appk", wx_appk);
		editor.commit();
	}

	public String getQqAppid() {
		String qq_appid = preferences.getString("qq_appid", "");
		return qq_appid;
	}

	public void setQqAppid(String qq_appid) {
		editor.putString("qq_appid", qq_appid);
		editor.commit();
	}

	public String getWxPays() {
		// Defaults to "0" instead of an empty string, as getWxqqLs below also does.
		String wx_pays = preferences.getString("wx_pays", "0");
		return wx_pays;
	}

	public void setWxPays(String wx_pays) {
		editor.putString("wx_pays", wx_pays);
		editor.commit();
	}


	public String getWxqqLs() {
		String wxqq_ls = preferences.getString("wxqq_ls", "0");
		return wxqq_ls;
	}

	public void setWxqqLs(String wxqq_ls) {
		editor.putString("wxqq_ls", wxqq_ls);
		editor.commit();
	}

	public String getAliPayaccount() {
		String ali_payaccount = preferences.getString("ali_payaccount", "");
		return ali_payaccount;
	}

	public void setAliPayaccount(String ali_payaccount) {
		editor.putString("ali_payaccount", ali_payaccount);
		editor.commit();
	}

	public String getAliPayid() {
		String ali_payid = preferences.getString("ali_payid", "");
		return ali_payid;
	}

	public void setAliPayid(String ali_payid) {
		editor.putString("ali_payid", ali_payid);
		editor.commit();
	}

	public String getPickedCount() {
		// getPickedCount and setPickedCount both use the key "save_com".
		String save_com = preferences.getString("save_com", "");
		return save_com;
	}

	public void setPickedCount(String save_com) {
		editor.putString("save_com", save_com);
		editor.commit();
	}

	/**
	 * wx类型
	 */
	public String getWxType() {
		String wx_type = preferences.getString("wx_type", "");
		return wx_type;
	}

	public void setWxType(String wx_type) {
		editor.putString("wx_type", wx_type);
		editor.commit();
	}

}
