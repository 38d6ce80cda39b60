/*
 * Shows a WinningDetailedFragment as the screen's content. onCreate passes the launching Intent's
 * extras to the fragment as its arguments and places it in base_activity_content. handle starts
 * any Intent given to it from this activity, for callers that see it as an IntentHandler.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.WinningDetailedFragment;

public class WinningRecordActivity extends BaseActivity implements IntentHandler {

    private boolean titleVisible=true,backVisible=true;
    private FragmentManager fragmentManager;
    private WinningDetailedFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is set only on API 19 and later, where the flag is defined.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentManager=getSupportFragmentManager();
        fragment=new WinningDetailedFragment();
        // Every extra reaches the fragment unchanged; with no extras the arguments are null.
        Bundle arge=getIntent().getExtras();
        fragment.setArguments(arge);
        fragmentManager.beginTransaction().replace(R.id.base_activity_content,fragment).commit();
    }

    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }
}
