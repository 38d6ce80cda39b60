/*
 * Main screen: inflates activity_main, looks up the MainFragment under base_main_fragment, and
 * ties it to the fragment back stack and the back key. When the back stack empties, the fragment's
 * background is hidden. With an empty back stack, a back or home press only leaves the app when
 * ClickThrottle reports a double click, finishing with RESULT_OK; otherwise a toast is shown
 * instead. Activity results reach mainFragment before the superclass sees them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main.MainFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ClickThrottle;

public class MainActivity extends BaseActivity implements IntentHandler {

	private boolean showTitleBar = true;
	private boolean showBackButton = true;
    private ClickThrottle exitThrottle;
    FragmentManager fragmentManager;
    MainFragment mainFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		// The layout must be inflated before findFragmentById below, or there is no fragment to
		// find.
		setContentView(R.layout.activity_main);
		// Created once and kept in a field, so successive exit presses are checked by the same
		// instance.
		exitThrottle = new ClickThrottle();
		fragmentManager =  getSupportFragmentManager();
		mainFragment = (MainFragment)fragmentManager.findFragmentById(R.id.base_main_fragment);
		fragmentManager.addOnBackStackChangedListener(new OnBackStackChangedListener() {
            
            @Override
            public void onBackStackChanged() {
                // A count of 0 means every back-stack entry has been popped.
                if(fragmentManager.getBackStackEntryCount() == 0) {
                    mainFragment.setBackgroundVisibility(View.GONE);
                }
            }
        });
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores auto-repeat events while the key is held, so holding back
        // cannot count as a double press; with entries on the back stack the superclass handles
        // the key as usual.
        if(fragmentManager.getBackStackEntryCount() == 0 && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            // A second press within the allowed interval leaves the app
            if(exitThrottle.isDoubleClick()) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast toast = Toast.makeText(this, this.getResources().getString(R.string.tips_login_out), Toast.LENGTH_SHORT);
                toast.show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check covers a layout without base_main_fragment, in which case results only
        // reach the superclass.
        if(mainFragment != null){
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
