/*
 * Signs a fresh user in, opens the Me tab of the main screen, and checks that each of two Me rows
 * starts a page whose title matches that row. Robolectric only records each start, so the recorded
 * intent is replayed into a real MeActivity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.dis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DisPageFragmentTest {

	@Test
	public void me_opens_the_distribution_and_expressive_pages() {
		// Signing in before MainActivity is built means the Me tab is created with that session
		// already stored.
		AppTestRunner.signIn(AppTestRunner.newUser("13400000001", 0).phone, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_rdoBtn_me).performClick();
		AppTestRunner.waitFor(() -> main.findViewById(R.id.rl_me_distribution) != null);
		// These are parallel arrays: index i pairs a Me row with the string resource its page's
		// title must show.
		int[] entries = {R.id.rl_me_distribution, R.id.rl_me_expressive};
		int[] titles = {R.string.dis_center, R.string.dis_expressive};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent page = shadowOf(main).getNextStartedActivity();
			MeActivity activity = Robolectric.buildActivity(MeActivity.class, page).setup().get();
			assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.tv_dis_title)).getText().toString());
			// getNextStartedActivity has already taken this start off main's queue, so the next
			// pass sees only the start from its own click.
			activity.findViewById(R.id.iv_dis_return).performClick();
		}
	}
}
