/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
}
