/*
 * Hosts the order-confirmation fragment in the base activity's content area and starts whichever
 * intent handle receives. The fragment's arguments are the launching intent's extras, so whatever
 * the caller put in the intent is what the fragment can read.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay.ConfirmOrderFragment;

public class ConfirmOrderActivity extends BaseActivity implements
        IntentHandler {

    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;
    private ConfirmOrderFragment confirmOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent only where the flag exists, KitKat and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();
        confirmOrderFragment = new ConfirmOrderFragment();
        // If the intent carries no extras, getExtras returns null and the fragment receives null
        // arguments.
        confirmOrderFragment.setArguments(getIntent().getExtras());
        fragmentManager.beginTransaction().replace(R.id.base_activity_content , confirmOrderFragment).commit();
    }
    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }

}
