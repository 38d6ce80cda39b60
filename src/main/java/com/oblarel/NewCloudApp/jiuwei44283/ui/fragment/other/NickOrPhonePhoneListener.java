/*
 * Handles the reply to a phone change: on a "200" code it saves the submitted phone to
 * PreferencesStore, returns it to the calling activity under "phone" with RESULT_OK and finishes
 * that activity. Any other code shows the server's message and leaves the screen open for another
 * try.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;

import com.lib.android.volley.Response.Listener;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

class NickOrPhonePhoneListener implements Listener<String> {
    final NickOrPhoneFragment fragment;

    NickOrPhonePhoneListener(NickOrPhoneFragment nickOrPhoneFragment) {
        fragment=nickOrPhoneFragment;
    }

    @Override
    public void onResponse(String response) {
        handlePhoneResponse(response);
    }

    public void handlePhoneResponse(String response){
        if (ResponseParser.getCode(response).equals("200")){
            // Uses fragment.phone, set by the click listener before sending, so the stored and
            // returned number is the one submitted.
            PreferencesStore.getInstance(fragment.getActivity()).setRegistPhone(fragment.phone);
            Intent intent=new Intent();
            intent.putExtra("phone",fragment.phone);
            fragment.getActivity().setResult(Activity.RESULT_OK,intent);
            fragment.getActivity().finish();
        }else {
            String msg= ResponseParser.getMessage(response);
            fragment.showMsg(msg);
        }
    }
}
