/*
 * Handles the server reply to a code request: a "200" code sets a 60-second countdown on the code
 * button and shows a success toast, and any other code shows the server's message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import com.lib.android.volley.Response.Listener;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

class NickOrPhoneCodeListener implements Listener<String> {
    final NickOrPhoneFragment fragment;

    NickOrPhoneCodeListener(NickOrPhoneFragment nickOrPhoneFragment) {
        fragment=nickOrPhoneFragment;
    }

    @Override
    public void onResponse(String response) {
        handleCodeResponse(response);
    }

    public void handleCodeResponse(String response){
        if (ResponseParser.getCode(response).equals("200")){
            // The countdown length is set on every success, but the start, the disable and the
            // page marker apply only if the timer is not already running, so a repeated success
            // does not restart it.
            fragment.codeButton.setTimes(60L);
            if (!fragment.codeButton.isRunning()){
                // Marks this screen as owner of the running countdown; NickOrPhoneFragment.onStart
                // checks for this same value to resume the timer.
                APP.codeTimerPage=4;
                fragment.codeButton.start();
                fragment.codeButton.setEnabled(false);
            }
            fragment.showToast(R.string.general_regist_code_success);
        }else {
            String msg= ResponseParser.getMessage(response);
            fragment.showMsg(msg);
        }
    }
}
