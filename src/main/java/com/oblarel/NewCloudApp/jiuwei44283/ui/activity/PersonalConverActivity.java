/*
 * Screen that places a new PersonalConvertFragment into base_activity_content on creation and
 * starts any intent passed to handle.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalConvertFragment;

public class PersonalConverActivity extends BaseActivity implements IntentHandler {
    private FragmentManager fragmentManager;
    private PersonalConvertFragment convertFragment;

    private boolean titleVisible = true;
    private boolean backVisible = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar is made translucent so content can draw beneath
            // it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentManager = getSupportFragmentManager();
        convertFragment = new PersonalConvertFragment();
        // replace is used so each onCreate, recreation included, leaves a single fresh fragment in
        // the container.
        fragmentManager.beginTransaction().replace(R.id.base_activity_content, convertFragment).commit();
    }
    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }
}
