/*
 * Shows one page of the user's own area by mapping the PageId in the "metype" extra to a fragment
 * and placing it in the base_activity_content container. The choice is made once, in onCreate. If
 * the id or the whole extras bundle is missing, the activity backs out at once instead of showing
 * an empty page. None of the chosen fragments receive the intent's extras as arguments. The
 * IntentHandler callback takes no action, and activity results are only logged before going to the
 * superclass.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalCenterFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis.PersonalExpressiveFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login.ForGetPasswordFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login.RegistFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.ParticipationFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.PersonalFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.SettingFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay.RechargeRecordFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal.PersonalShareFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal.WinningRecordFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

public class MeActivity extends BaseActivity implements IntentHandler {
    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices keep an
        // opaque status bar; with the flag set, content can draw under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentManager = getSupportFragmentManager();
        // The cast throws ClassCastException if "metype" holds a Serializable that is not a
        // PageId; a missing extra yields null and takes the back-out branch below.
        PageId pageId = (PageId) getIntent().getSerializableExtra("metype");
        // This chain runs on every call of onCreate, including one with saved state, so a fresh
        // fragment replaces whatever the fragment manager restored. A PageId with no branch here,
        // such as ADDRESS, leaves the container empty.
        if (pageId != null && getIntent().getExtras() != null) {
            if (pageId == PageId.SETIING) {
                SettingFragment settingFragment = new SettingFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, settingFragment).commit();
            } else if (pageId == PageId.PERSONAL) {
                PersonalFragment personalFragment = new PersonalFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, personalFragment).commit();
            } else if (pageId == PageId.JION) {
                ParticipationFragment jionFragment = new ParticipationFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, jionFragment).commit();
            } else if (pageId == PageId.WINNING) {
                WinningRecordFragment winningFragment = new WinningRecordFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, winningFragment).commit();
            } else if (pageId == PageId.REGIST) {
                RegistFragment registFragment = new RegistFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, registFragment).commit();
            } else if (pageId == PageId.FORGET) {
                ForGetPasswordFragment forGetFramgment = new ForGetPasswordFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, forGetFramgment).commit();
            } else if (pageId == PageId.SUN) {
                PersonalShareFragment newSunFragment = new PersonalShareFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, newSunFragment).commit();
            } else if (pageId == PageId.RECHARGER) {
                RechargeRecordFragment rechargerFragment = new RechargeRecordFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, rechargerFragment).commit();
            } else if (pageId == PageId.DIS) {
                PersonalCenterFragment distanceFramgment = new PersonalCenterFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, distanceFramgment).commit();
            } else if (pageId == PageId.PROMOTION) {
                PersonalCenterFragment promotionFramgment = new PersonalCenterFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, promotionFramgment).commit();
            } else if (pageId == PageId.EXPRESSIVE) {
                PersonalExpressiveFragment promotionFramgment = new PersonalExpressiveFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, promotionFramgment).commit();
            }
        } else {
            // With no page id there is nothing to show, so the activity leaves as though the user
            // had pressed back.
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Intents routed through IntentHandler are dropped here, whereas most activities in this
     * package start them.
     */
    @Override
    public void handle(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes at error level before the superclass receives the
        // result.
        AppLog.logError("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
