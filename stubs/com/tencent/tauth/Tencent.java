/* Stand-in for QQ's sign-in SDK (com.tencent.tauth, com.tencent.connect), which no registry serves: no QQ app is on the device, so a sign-in answers cancelled, unless a test's own call to Tencent hands it what QQ would answer. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String nextLogin;
    private static String nextUserInfo;

    private final QQToken token = new QQToken();

    /** A test's own call: the next sign-in answers this login JSON, then this user info JSON. */
    public static void approveNextLogin(String loginJson, String userInfoJson) {
        nextLogin = loginJson;
        nextUserInfo = userInfoJson;
    }

    /**
     * The appId and context are ignored.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Starts no QQ activity and ignores the scope; the staged answer, or cancelled, comes later on
     * the main looper.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final String answer = nextLogin;
        nextLogin = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverAnswer(answer, listener);
            }
        });
    }

    /** The user info JSON of the current sign-in, handed out once. */
    public static String takeUserInfo() {
        String answer = nextUserInfo;
        nextUserInfo = null;
        return answer;
    }

    public static void deliverAnswer(String answer, IUiListener listener) {
        if (answer == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(answer));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        deliverAnswer(data == null ? null : data.getStringExtra("key_response"), listener);
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
