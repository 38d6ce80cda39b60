/* Stand-in for QQ's sign-in SDK (com.tencent.tauth, com.tencent.connect), which no registry serves: no QQ app is on the device, so a sign-in answers cancelled, unless a test's own call to Tencent hands it what QQ would answer. */
package com.tencent.connect.auth;

public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;
}
