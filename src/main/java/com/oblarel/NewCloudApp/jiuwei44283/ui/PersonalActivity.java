/*
 * Opens one of the profile editing pages, chosen by the PageId in the "metype" extra. ADDRESS
 * shows AddressFragment, while NICKNAME and PHONE both show NickOrPhoneFragment. If the id or the
 * extras bundle is missing, the activity backs out through onBackPressed. The IntentHandler
 * callback does nothing.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.AddressFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.NickOrPhoneFragment;

public class PersonalActivity extends BaseActivity implements IntentHandler {
    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentManager = getSupportFragmentManager();
        // A Serializable under "metype" that is not a PageId makes this cast throw
        // ClassCastException.
        PageId pageId = (PageId) getIntent().getSerializableExtra("metype");
        if (pageId != null && getIntent().getExtras() != null) {
            // Any other PageId leaves the container empty. AddressFragment is given no arguments.
            if (pageId == PageId.ADDRESS) {
                AddressFragment sdressFragment = new AddressFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.base_activity_content, sdressFragment).commit();

            } else if (pageId == PageId.NICKNAME) {
                NickOrPhoneFragment nicFragment = new NickOrPhoneFragment();
                // The whole extras bundle is passed, metype included; that entry is the only thing
                // that tells the NICKNAME and PHONE cases apart here.
                nicFragment.setArguments(getIntent().getExtras());
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, nicFragment)
                        .commit();
            } else if (pageId == PageId.PHONE) {
                NickOrPhoneFragment phoneFragment = new NickOrPhoneFragment();
                phoneFragment.setArguments(getIntent().getExtras());
                fragmentManager.beginTransaction().replace(R.id.base_activity_content, phoneFragment)
                        .commit();
            }
        } else {
            // Leaves immediately when there is no page to show.
            onBackPressed();
        }
    }


    @Override
    public void handle(Intent intent) {

    }
}
