/* Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: no WeChat app is on the device, so it plays the app itself. A sign-in answers cancelled and a payment unpaid, unless a test's own call to WXAPIFactory hands it what the app would answer. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
