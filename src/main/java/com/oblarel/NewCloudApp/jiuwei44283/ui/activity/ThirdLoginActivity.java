/*
 * Hosts the binding sign-in fragment for a third-party login in the base activity's content area,
 * and starts any intent handed to handle.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login.BinDingLoginFragment;

/**
 * Shows BinDingLoginFragment for a third-party sign-in, with the intent extras ("third") as its
 * arguments.
 */
public class ThirdLoginActivity extends BaseActivity implements IntentHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BinDingLoginFragment bindingFragment = new BinDingLoginFragment();
        // Passes every extra unchanged, so whatever the caller put in the intent reaches the
        // fragment as its arguments. With no extras at all the arguments are null.
        bindingFragment.setArguments(getIntent().getExtras());
        // Runs on every onCreate, including after a rotation; replace swaps out any fragment
        // already restored in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.base_activity_content, bindingFragment).commit();
    }

    @Override
    public void handle(Intent intent) {
        // Starts whatever intent it is handed from this activity, with no checks.
        startActivity(intent);
    }
}
