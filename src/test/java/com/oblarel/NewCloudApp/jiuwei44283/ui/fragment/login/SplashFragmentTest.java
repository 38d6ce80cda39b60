/*
 * Checks that SplashFragment still counts down to the guide page when its request fails, and that
 * leaving the splash before the countdown ends starts nothing. Both tests stop the served queue so
 * no real reply arrives. They then call the fragment's splashErrorListener directly and advance
 * the main looper by three seconds.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lib.android.volley.NoConnectionError;
import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SplashFragmentTest {

	@Test
	public void a_failed_splash_request_still_counts_down_to_the_guide() {
		// No request leaves the stopped queue, so only the error below answers the splash.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The fragment is looked up in base_activity_content so its listener field can be called
		// directly with the failure.
		SplashFragment fragment = (SplashFragment) splash.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		fragment.splashErrorListener.onErrorResponse(new NoConnectionError(new java.io.IOException("no network")));
		// Three seconds of main-looper time covers the countdown that starts once the error is
		// handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(".ui.GuidePageActivity", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void leaving_the_splash_before_its_three_seconds_opens_nothing() {
		// Same setup as the first test, but the activity is torn down before any time passes.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashFragment fragment = (SplashFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		fragment.splashErrorListener.onErrorResponse(new NoConnectionError(new java.io.IOException("no network")));
		// pause, stop and destroy run the full teardown; after it, the pending countdown must
		// start no activity.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
