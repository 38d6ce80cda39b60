/* Stand-in for QQ's sign-in SDK (com.tencent.tauth, com.tencent.connect), which no registry serves: no QQ app is on the device, so a sign-in answers cancelled, unless a test's own call to Tencent hands it what QQ would answer. */
package com.tencent.tauth;

/**
 * Lacks the real SDK's errorDetail field and three-argument constructor.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
