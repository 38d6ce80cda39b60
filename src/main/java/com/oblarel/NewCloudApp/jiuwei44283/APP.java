/*
 * Application subclass that, in onCreate, keeps the application context in a static field and
 * loads the saved source value from PreferencesStore, so other code can read both without a
 * Context. The other public static fields are mutable process-wide state that lives as long as the
 * process; onCreate sets only appContext, source and instance.
 */
package com.oblarel.NewCloudApp.jiuwei44283;

import android.app.Application;
import android.content.Context;

import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.json.JSONArray;

public class APP extends Application implements Thread.UncaughtExceptionHandler {

    public static Context appContext;
    public static String prepayId;
    public static String alipayNotifyUrl;
    public static String partnerId;
    public static String appid;
    public static long codeSecondsLeft;
    public static String sign;
    public static String nonceStr;
    public static String source;
    public static JSONArray pendingEvents = new JSONArray();
    public static int codeTimerPage = 1;
    public static boolean cartEditing = false;
    public static boolean initialized = false;
    private static APP instance;
    public static String timeStamp;

    public APP() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Must follow the appContext assignment, because PreferencesStore is given that context.
        source = PreferencesStore.getInstance(appContext).getSource();
        instance = this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
