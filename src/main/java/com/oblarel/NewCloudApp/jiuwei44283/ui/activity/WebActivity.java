/*
 * Hosts a WebFragment that receives this activity's intent extras as its arguments, and decides
 * where the back key leads. When the stored splash flag is "1", back clears that flag, sets the
 * jump flag and opens MainActivity instead of returning to the previous screen. Otherwise back
 * behaves as a normal back press. handle lets callers start another screen through this activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.WebFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

public class WebActivity extends BaseActivity implements IntentHandler {

  private FragmentManager fragmentManager;
  private WebFragment webFragment;
  private boolean flagV = true;
  private boolean flagW = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    fragmentManager = getSupportFragmentManager();

    webFragment = new WebFragment();
    webFragment.setArguments(getIntent().getExtras());
    // replace leaves only this fragment in the content container, even when onCreate runs again
    // and one is already there.
    fragmentManager.beginTransaction().replace(R.id.base_activity_content, webFragment).commit();

  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    // The flag is reset to "0" before leaving, so later back presses fall through to
    // onBackPressed. Every back press is consumed by returning true.
    if (PreferencesStore.getInstance(this).getSplashActivity().equals("1") ) {
      PreferencesStore.getInstance(this).setJump("1");
      PreferencesStore.getInstance(this).setSplashActivity("0");
      Intent intent = new Intent(WebActivity.this,MainActivity.class);
      startActivity(intent);
      finish();
    } else {
      onBackPressed();
    }
    return true;
  }

  @Override
  public void handle(Intent intent) {
    startActivity(intent);
  }
}
