/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    static final String EXTRA_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    private static String nextAuthCode;
    private static boolean nextPaymentPaid;

    /** A test's own call: the next sign-in is approved with this auth code. */
    public static void approveNextSignIn(String authCode) {
        nextAuthCode = authCode;
    }

    /** A test's own call: the next payment is paid. */
    public static void payNextPayment() {
        nextPaymentPaid = true;
    }

    /**
     * The appId is ignored, and registerApp answers true with no WeChat app present, where the
     * real SDK answers false.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            /** Answers as the WeChat app would, by starting the app's own wxapi activity. */
            @Override
            public boolean sendReq(BaseReq req) {
                // Every request that is not a sign-in, a share too, is answered as a payment
                // through WXPayEntryActivity.
                boolean signIn = req instanceof SendAuth.Req;
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + (signIn ? ".wxapi.WXEntryActivity" : ".wxapi.WXPayEntryActivity"));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_TYPE, req.getType());
                if (signIn && nextAuthCode != null) {
                    answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    answer.putExtra(EXTRA_CODE, nextAuthCode);
                    answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    nextAuthCode = null;
                } else if (!signIn && nextPaymentPaid) {
                    answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    nextPaymentPaid = false;
                } else {
                    answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else {
                    // Payments get a plain BaseResp rather than the SDK's PayResp, and errStr is
                    // never set.
                    resp = new BaseResp() {
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
