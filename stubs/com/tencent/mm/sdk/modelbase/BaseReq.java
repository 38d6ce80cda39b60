/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The command the WeChat app answers: 1 for a sign-in, 5 for a payment. */
    public abstract int getType();
}
