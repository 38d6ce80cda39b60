/*
 * Opens the forgot-password fragment when the intent carries PageId.FORGETPWD under "metype",
 * forwarding all extras as its arguments. If that extra is missing, onBackPressed is called, and
 * any other PageId leaves the content area empty. handle has an empty body, so intents passed to
 * it start nothing.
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
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login.ForGetPwdFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

public class ForGetPassrodActivity extends BaseActivity implements IntentHandler {

    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status is applied on KitKat and newer only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();
        // getSerializableExtra gives null when "metype" was not put in the intent, which sends
        // control to the onBackPressed branch below.
        PageId mPageid = (PageId) getIntent().getSerializableExtra("metype");
        if (mPageid != null && getIntent().getExtras() != null) {

            if (mPageid == PageId.FORGETPWD) {
                AppLog.logError("忘记密码");
                ForGetPwdFragment forgetPwdFragment = new ForGetPwdFragment();
                // The fragment receives every extra, "metype" included.
                forgetPwdFragment.setArguments(getIntent().getExtras());
                fragmentManager.beginTransaction().replace(R.id.base_activity_content,
                        forgetPwdFragment).commit();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void handle(Intent intent) {

    }

}
