/*
 * Places a new classification fragment in the base activity's content container and starts any
 * intent passed to handle. No arguments are given to the fragment, so intent extras sent to this
 * screen do not reach it.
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
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.ClassificationFragment;

public class ClassificationActivity extends BaseActivity implements
        IntentHandler {

    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;
    private ClassificationFragment classificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is applied only on KitKat and later, where it is defined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();
        classificationFragment = new ClassificationFragment();
        // commit schedules the swap rather than running it at once, so the fragment is not
        // attached when onCreate returns.
        fragmentManager.beginTransaction().replace(R.id.base_activity_content , classificationFragment).commit();
    }
    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }

}
