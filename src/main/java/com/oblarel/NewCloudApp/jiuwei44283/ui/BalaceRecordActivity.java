/*
 * Builds a three-tab records screen on top of BalaceFragmentActivity. getDefaultTab fills the
 * supplied tab list and returns the index of the tab to open, picked from the StatusType sent
 * under the "record" extra. The translucent status bar is set there as well, since onCreate only
 * calls the superclass.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.StatusType;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.BalaceFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.TabInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace.AlreadyAnnouncedFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace.BeingCarriedFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal.LndianaRecordsFragment;

import java.util.List;

public class BalaceRecordActivity extends BalaceFragmentActivity {
    /**
     * Set from the intent inside getDefaultTab; null before that call or when the extra is absent.
     */
    public StatusType recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getDefaultTab(List<TabInfo> lstTabInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int index = -1;
        recordType = (StatusType) getIntent().getSerializableExtra("record");
        // Tab ids 0 to 2 follow list order, so the returned index selects the tab added at that
        // position.
        lstTabInfo.add(new TabInfo(0, getString(R.string.me_all), LndianaRecordsFragment.class));
        lstTabInfo.add(new TabInfo(1, getString(R.string.me_right_arrow), AlreadyAnnouncedFragment.class));
        lstTabInfo.add(new TabInfo(2, getString(R.string.me_announced), BeingCarriedFragment.class));

        // ANNOUNCED opens tab 2, IS opens tab 1 and WHOLE opens tab 0; any other type falls
        // through to 0. Without the extra, onBackPressed is called and 0 is still returned.
        if (recordType != null && getIntent().getExtras() != null) {
            if (recordType == StatusType.ANNOUNCED) {
                index = 2;
                return index;
            } else if (recordType == StatusType.IS) {
                index = 1;
                return index;
            } else if (recordType == StatusType.WHOLE) {
                index = 0;
                return index;
            }
        } else {
            onBackPressed();
        }
        return 0;
    }
}
