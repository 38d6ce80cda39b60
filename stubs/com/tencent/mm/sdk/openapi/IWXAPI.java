/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Only three of the real interface's calls; isWXAppInstalled and the others are absent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
