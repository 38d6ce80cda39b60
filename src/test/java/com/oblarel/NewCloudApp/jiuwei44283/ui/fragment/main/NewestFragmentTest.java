/*
 * Drives the newest-announcements tab of MainActivity against the in-process Store that
 * AppTestRunner provides. Each test first has a seeded user buy every remaining share of one
 * period. It then opens the main activity, clicks the classify tab button, and reads the grid's
 * adapter items and freshly inflated cells. The first test draws the period on the server and
 * calls onRefresh on the NewestFragment taken from the child fragments, then checks that the cell
 * changes. The second test advances the main looper clock and reads the fragment's countdown field
 * and handler messages across a refresh and a teardown.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Store;

@RunWith(AppTestRunner.class)
public class NewestFragmentTest {

	@Test
	public void a_counting_down_cell_turns_announced_on_refresh_and_opens_the_detail() {
		Store server = AppTestRunner.server();
		// Keeps the last period of goods "6" with status "1". If none matches, period stays null
		// and the next line throws a NullPointerException.
		Store.Period period = null;
		for (Store.Period p : server.periods) {
			if (p.goods.id.equals("6") && p.status.equals("1")) {
				period = p;
			}
		}
		// Buys exactly total minus sold shares, so nothing of this period is left unsold. The grid
		// is then expected to list it with status "2" and a visible countdown block.
		server.participate(server.userByPhone("13900000002"), period, period.goods.total - period.sold, server.id());
		String periodId = period.id;

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_tab_rdoBtn_classify).performClick();
		AppTestRunner.waitFor(() -> activity.findViewById(R.id.mgv_newest) != null);
		GridView grid = (GridView) activity.findViewById(R.id.mgv_newest);
		AppTestRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int position = find(grid, periodId);
		assertEquals("2", ((WinnerInfo) grid.getAdapter().getItem(position)).status);
		// A null convertView makes the adapter inflate a new cell, so the visibility checks see
		// the current item rather than a recycled view.
		View cell = grid.getAdapter().getView(position, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_new_countdown).getVisibility());

		// The draw happens only on the server. The grid keeps the old status until onRefresh
		// fetches the list again.
		server.drawNow(periodId);
		NewestFragment newest = null;
		// The tab fragment is a child of the fragment at base_main_fragment. The loop keeps the
		// last NewestFragment it finds, and newest stays null if there is none.
		for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.base_main_fragment).getChildFragmentManager().getFragments()) {
			if (f instanceof NewestFragment) {
				newest = (NewestFragment) f;
			}
		}
		newest.onRefresh();
		// The position is looked up again on every poll because the refreshed list may order the
		// periods differently.
		AppTestRunner.waitFor(() -> "3".equals(((WinnerInfo) grid.getAdapter().getItem(find(grid, periodId))).status));
		cell = grid.getAdapter().getView(find(grid, periodId), null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_new_announced).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_newest_ten).getVisibility());
		TextView lucky = (TextView) cell.findViewById(R.id.tv_new_number);
		assertTrue(lucky.getText() instanceof Spanned);
		cell.findViewById(R.id.rv_newest_quan).performClick();
		// Tapping the cell must start an activity whose commodity_id extra is the period id.
		assertEquals(periodId, shadowOf(activity).getNextStartedActivity().getStringExtra("commodity_id"));
	}

	@Test
	public void a_refresh_keeps_one_countdown_and_leaving_the_tab_ends_it() {
		Store server = AppTestRunner.server();
		Store.Period period = AppTestRunner.openPeriod("4");
		server.participate(server.userByPhone("13900000001"), period, period.goods.total - period.sold, server.id());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.main_tab_rdoBtn_classify).performClick();
		AppTestRunner.waitFor(() -> controller.get().findViewById(R.id.mgv_newest) != null);
		NewestFragment newest = null;
		for (Fragment f : controller.get().getSupportFragmentManager().findFragmentById(R.id.base_main_fragment).getChildFragmentManager().getFragments()) {
			if (f instanceof NewestFragment) {
				newest = (NewestFragment) f;
			}
		}
		NewestFragment tab = newest;
		// The first load must finish before onRefresh, so the refresh does not overlap the initial
		// request.
		AppTestRunner.waitFor(() -> tab.adapter != null && !tab.loading);
		tab.onRefresh();
		AppTestRunner.waitFor(() -> !tab.loading);
		int countdown = tab.countdown;
		// With the looper clock held, idling one second must run exactly one tick, so countdown
		// drops by 1000. Two countdowns left running after the refresh would make it drop by 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(countdown - 1000, tab.countdown);
		controller.pause().stop().destroy();
		// After the activity is destroyed, the fragment's handler must hold no message 1, so no
		// tick runs once the tab is gone.
		assertFalse(tab.handler.hasMessages(1));
	}

	/**
	 * Returns the first adapter position whose WinnerInfo has an nper_id equal to periodId,
	 * skipping items of other types. Fails the test with an AssertionError when no row matches.
	 */
	private static int find(GridView grid, String periodId) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof WinnerInfo && periodId.equals(((WinnerInfo) item).nper_id)) {
				return i;
			}
		}
		throw new AssertionError("period " + periodId + " is not listed");
	}
}
