/*
 * Shows the address-entry fragment in the base activity's content container and hands it the
 * launching intent's extras as arguments. handle starts any intent it is given, which lets code
 * holding this activity as an IntentHandler open further screens.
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
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.AddAddressFragment;

public class AddAddressActivity extends BaseActivity implements
        IntentHandler {

    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;
    private AddAddressFragment addAddressFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();
        addAddressFragment = new AddAddressFragment();
        addAddressFragment.setArguments(getIntent().getExtras());
        // replace clears whatever fragment the container already holds before adding the new one.
        fragmentManager.beginTransaction().replace(R.id.base_activity_content , addAddressFragment).commit();
    }
    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }

}
