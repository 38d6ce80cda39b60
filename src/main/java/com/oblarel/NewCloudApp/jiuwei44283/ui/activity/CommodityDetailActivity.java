/*
 * Screen that hosts a single CommodityFragment in base_activity_content and passes the launching
 * intent's extras to it as the fragment's arguments; handle simply starts whatever intent it is
 * given.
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
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.detailed.CommodityFragment;

public class CommodityDetailActivity extends BaseActivity implements IntentHandler {
    private CommodityFragment commodityFragment;
    private FragmentManager fragmentManager;

    private boolean titleVisible = true;
    private boolean backVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent so content can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentManager = getSupportFragmentManager();
        commodityFragment = new CommodityFragment();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent has no extras, and the fragment then gets no
        // arguments.
        commodityFragment.setArguments(extras);
        // Each onCreate, recreation included, puts a fresh fragment into the container in place of
        // whatever it held.
        fragmentManager.beginTransaction().replace(R.id.base_activity_content, commodityFragment).commit();
    }

    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }
}
