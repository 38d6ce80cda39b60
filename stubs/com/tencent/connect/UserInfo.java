/* Stand-in for QQ's sign-in SDK (com.tencent.tauth, com.tencent.connect), which no registry serves: no QQ app is on the device, so a sign-in answers cancelled, unless a test's own call to Tencent hands it what QQ would answer. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers the user info that a test handed to Tencent for this sign-in, or cancelled. */
    public void getUserInfo(final IUiListener listener) {
        // No network fetch is made: the answer is what approveNextLogin staged, or cancelled when
        // the token has no openId.
        final String answer = token.openId == null ? null : Tencent.takeUserInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Tencent.deliverAnswer(answer, listener);
            }
        });
    }
}
