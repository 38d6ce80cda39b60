/*
 * Shows a profile header with avatar, name and id above three tabs, on top of
 * IndicatorFragmentActivity. All setup happens inside getDefaultTab: it reads the "name", "uid"
 * and "user_img" extras, fills the header views, starts the avatar download and adds the tabs.
 * onCreate only delegates to the superclass. The tabs are backed by LndianaRecordsFragment,
 * OtherWinFragment and OtherShareFragment.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.IndicatorFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.TabInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.OtherShareFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other.OtherWinFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal.LndianaRecordsFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

import java.util.List;

public class PersonalCenterActivity extends IndicatorFragmentActivity {
    private ImageView headImage;
    private TextView userIdView;
    private TextView userNameView;
    private String name;
    private String uid;
    private String userImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getDefaultTab(List<TabInfo> tabs) {
        // The status bar flag is set here, before the header is filled, and only on API 19 and
        // later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Intent intent = getIntent();
        // Missing extras leave the fields null. setText(null) then shows empty text.
        if (intent != null) {
            name = intent.getStringExtra("name");
            uid = intent.getStringExtra("uid");
            userImageUrl = intent.getStringExtra("user_img");
        }
        // The three views must already be in the content view when getDefaultTab is called.
        // Otherwise findViewById returns null and the setText calls throw.
        headImage = (ImageView) findViewById(R.id.iv_personal_head_portrait);
        userIdView = (TextView) findViewById(R.id.tv_personal_user_id);
        userNameView = (TextView) findViewById(R.id.tv_personal_user_name);
        AppLog.logError("用户名：" + name);
        userNameView.setText(name);
        userIdView.setText(getString(R.string.personal_id, uid));
        AppLog.logError("图片：" + userImageUrl);
        // A null or empty URL shows the watch drawable directly. Otherwise Volley's ImageLoader
        // shows watch while loading and on error, then the downloaded bitmap.
        if (userImageUrl != null && !userImageUrl.equals("")) {
            ImageListener listener = ImageLoader.getImageListener(headImage, R.drawable.watch,
                    R.drawable.watch);
            VolleyManager.getInstance().getImageLoader().get(userImageUrl, listener);

        } else {
            headImage.setImageResource(R.drawable.watch);
        }
        // Tab ids 0 to 2 match the order in which the tabs are added. Returning 0 makes
        // LndianaRecordsFragment the tab shown first.
        tabs.add(new TabInfo(0, getString(R.string.fragment_one), LndianaRecordsFragment.class));
        tabs.add(new TabInfo(1, getString(R.string.fragment_two), OtherWinFragment.class));
        tabs.add(new TabInfo(2, getString(R.string.fragment_three), OtherShareFragment.class));
        return 0;
    }
}
