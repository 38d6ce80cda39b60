/* Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: no Alipay app is on the device, so a payment answers unpaid, unless a test's own call to PayTask marks the next one paid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static boolean nextPaid;

    /** A test's own call: the next payment is paid. */
    public static void payNextPayment() {
        nextPaid = true;
    }

    public PayTask(Activity activity) {
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /** Answers in Alipay's result format: 9000 paid, 6001 left unpaid by the user. */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        // Never reaches Alipay and ignores orderInfo and showLoading; the real pay runs the
        // payment and reports the user's outcome.
        String status = takePaid() ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={" + (status.equals("9000") ? orderInfo : "") + "}";
    }

    /** The order text of an Alipay H5 cashier address (its query), or "" for any other address. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() != null && uri.getHost().endsWith("alipay.com") && uri.getQuery() != null) {
            return uri.getQuery();
        }
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo; the real h5Pay runs the payment.
        return takePaid() ? new H5PayResultModel("9000", "") : new H5PayResultModel("6001", "");
    }
}
