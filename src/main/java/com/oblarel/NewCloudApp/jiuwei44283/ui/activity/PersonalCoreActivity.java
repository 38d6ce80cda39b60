/*
 * Chooses one of four personal-section fragments from the ListType stored under the "extension"
 * extra. MODEL maps to PersonalEMFragment, REGIST to PersonalERFragment, DETAILED to
 * PersonalEDFragment and FRIENDS to PersonalEFFragment. If the type or the extras are missing,
 * onBackPressed is called instead. handle ignores its intent, and activity results are only logged
 * before normal dispatch.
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
import com.oblarel.NewCloudApp.jiuwei44283.enums.ListType;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalEDFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalEFFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalEMFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalERFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

public class PersonalCoreActivity extends BaseActivity implements IntentHandler {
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

        // getSerializableExtra returns null when "extension" is absent, and a value of another
        // type would make this cast throw.
        ListType type = (ListType) getIntent().getSerializableExtra("extension");
        // Both checks must pass; for example, a ListType.FRIENDS extra shows PersonalEFFragment,
        // while a ListType value not matched below shows nothing and leaves the activity open.
        if (type != null && getIntent().getExtras() != null) {
            if (type == ListType.MODEL) {
                PersonalEMFragment emFragment = new PersonalEMFragment();
                // Each branch uses replace, so the container holds only the chosen fragment.
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, emFragment).commit();
            } else if (type == ListType.REGIST) {
                PersonalERFragment erFragment = new PersonalERFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, erFragment).commit();


            } else if (type == ListType.DETAILED) {
                PersonalEDFragment edFragment = new PersonalEDFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, edFragment).commit();

            } else if (type == ListType.FRIENDS) {
                PersonalEFFragment efFragment = new PersonalEFFragment();
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, efFragment).commit();

            }
        } else {
            // This runs only when no type or no extras were passed.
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
        // Each result is logged with its request and result codes before the superclass dispatches
        // it.
        AppLog.logError("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }



}
