/*
 * Main screen that inflates activity_main, where MainFragment is declared at base_main_fragment
 * and is fetched rather than created. A back stack listener hides that fragment's background
 * whenever the last stacked fragment is popped. Activity results are passed on to MainFragment
 * before the superclass sees them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main.MainFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ClickThrottle;

/**
 * 主界面
 */
public class MainTwoActivity extends BaseActivity implements IntentHandler {
    MainFragment mainFragment;
    FragmentManager fragmentManager;

    private boolean titleVisible = true;
    private boolean backVisible = true;
    private ClickThrottle pageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar is made translucent so content can draw beneath
            // it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        pageHelper = new ClickThrottle();
        fragmentManager = getSupportFragmentManager();

        // The fragment has to be declared in activity_main under this id; if it is missing the
        // reference is null and the back stack listener below would fail.
        mainFragment = (MainFragment) fragmentManager.findFragmentById(R.id.base_main_fragment);

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                                                          @Override
                                                          public void onBackStackChanged() {
                                                              // The listener fires on every push and pop, but acts
                                                              // only when the count drops to zero, such as after
                                                              // popping the single remaining entry.
                                                              if (fragmentManager.getBackStackEntryCount() == 0) {
                                                                  mainFragment.setBackgroundVisibility(View.GONE);
                                                              }
                                                          }
                                                      }
        );
    }

    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding explicitly lets MainFragment see results even for requests not started
        // through the fragment itself; the null check covers a missing fragment.
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



}
