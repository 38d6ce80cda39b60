/*
 * Holds the WeChat, QQ and Alipay identifiers as static final constants. Each one is read from
 * PreferencesStore with APP.appContext once, when the class is first initialised, so values stored
 * in preferences after that are never seen through these fields.
 */
package com.oblarel.NewCloudApp.jiuwei44283.config;

import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

/**
 *App常量
 *
 */
public class AppConfig {

	public static final String APPID = PreferencesStore.getInstance(
			APP.appContext).getWxAppId();//微信开放平台的应用id
	public static final String appSecret =PreferencesStore.getInstance(
			APP.appContext).getWxAppSecret();
	public static final String qqAppId =PreferencesStore.getInstance(
			APP.appContext).getQqAppid();
	public static final String alipayPartner = PreferencesStore.getInstance(
			APP.appContext).getAliPayid();
	public static final String alipaySellerId =PreferencesStore.getInstance(
			APP.appContext).getAliPayaccount();
}
