/*
 * Hosts NewAddAddessFragment as the only content of base_activity_content, and starts any intent
 * the fragment hands back through IntentHandler.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.NewAddAddessFragment;

public class NewAddAddessActivity extends BaseActivity implements IntentHandler {
    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private NewAddAddessFragment addressFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only on API 19 and later, where the flag exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();

        // The fragment is created with no arguments, so it gets nothing from the launching intent.
        // A new instance replaces any restored one each time onCreate runs.
        addressFragment = new NewAddAddessFragment();

        fragmentManager.beginTransaction().replace(R.id.base_activity_content, addressFragment)
                .commit();

    }


    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }
}
