/* Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: no Alipay app is on the device, so a payment answers unpaid, unless a test's own call to PayTask marks the next one paid. */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
