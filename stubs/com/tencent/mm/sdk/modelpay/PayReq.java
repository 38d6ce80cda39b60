/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
