/*
 * Handles message 0, which LndianaFragment sends when its last fly-to-cart animation ends: it
 * empties the fragment's animation layer, ignoring any exception, and clears the animating flag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.os.Handler;
import android.os.Message;

class ClearHandler extends Handler {

    final LndianaFragment fragment;


    ClearHandler(LndianaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    fragment.animationLayer.removeAllViews();
                } catch (Exception e) {

                }
                fragment.animating=false;
                break;
        }
    }


}
