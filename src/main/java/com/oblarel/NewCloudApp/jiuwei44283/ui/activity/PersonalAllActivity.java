/*
 * Chooses which personal-section fragment to show from the TabType stored under the "or" extra.
 * ADD shows PersonalAddNumberFragment, while EXPERSSIVE and RECORD both show PersonalEPFragment. A
 * missing type or missing extras leads to onBackPressed instead of a fragment. handle ignores its
 * intent, and activity results are only logged.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.enums.TabType;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalAddNumberFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalEPFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

public class PersonalAllActivity extends BaseActivity implements IntentHandler {
    private FragmentManager fragmentManager;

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

        // getSerializableExtra returns null when "or" is absent, and a value of another type would
        // make this cast throw.
        TabType type = (TabType) getIntent().getSerializableExtra("or");
        if (type != null && getIntent().getExtras() != null) {
            if (type == TabType.ADD) {
                PersonalAddNumberFragment addFragment = new PersonalAddNumberFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, addFragment).commit();
            } else if (type == TabType.EXPERSSIVE) {
                PersonalEPFragment epFragment = new PersonalEPFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, epFragment).commit();
            } else if (type == TabType.RECORD) {
                PersonalEPFragment seeRecordFragment = new PersonalEPFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, seeRecordFragment).commit();
            }
        } else {
            // This runs only when nothing usable was passed; a TabType not matched above leaves
            // the container empty and the activity open.
            onBackPressed();
        }
    }

    @Override
    public void handle(Intent intent) {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is logged with its request and result codes before normal dispatch.
        AppLog.logError("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
