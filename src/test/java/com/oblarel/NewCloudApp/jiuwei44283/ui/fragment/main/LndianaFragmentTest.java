/*
 * Covers the home tab of MainActivity, from the seeded goods grid to what its headers, banners,
 * buttons and popups lead to. openHome sets the jump preference to "1" so the main screen opens on
 * this tab, then waits for a non-empty grid. item() and sortedBy() read the grid adapter's
 * PeriodInfo rows, and nextActivity() takes the next intent MainActivity started. Some tests stop
 * the served queue and call the fragment's listeners directly to control what the tab receives.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;

@RunWith(AppTestRunner.class)
public class LndianaFragmentTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MainActivity activity;
	private GridView grid;

	private void openHome() {
		PreferencesStore.getInstance(context).setJump("1");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.mgv_lidana);
		AppTestRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
	}

	private PeriodInfo item(int position) {
		return (PeriodInfo) grid.getAdapter().getItem(position);
	}

	/**
	 * direction 1 checks that sumTimes never decreases, and -1 that it never increases: each
	 * adjacent difference times direction must not be negative. For example, 10, 8, 8 passes with
	 * -1 (-1·-2 = 2, then 0) but fails with 1.
	 */
	private boolean sortedBy(int direction) {
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			if (direction * (Integer.parseInt(item(i).sumTimes) - Integer.parseInt(item(i - 1).sumTimes)) < 0) {
				return false;
			}
		}
		return true;
	}

	private String nextActivity() {
		// getNextStartedActivity removes the intent it returns, so each call sees only starts made
		// since the previous call, and null means none.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void home_tab_shows_the_seeded_goods() {
		openHome();
		// The seeded server puts eight goods on the home grid.
		assertEquals(8, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_commodity_introduce);
		assertEquals(item(0).name, name.getText().toString());
		TextView ticker = (TextView) activity.findViewById(R.id.tv_congratulations_uername);
		// The winner ticker is filled by a later request, so its text is polled until it has more
		// than two characters.
		AppTestRunner.waitFor(() -> ticker != null && ticker.getText().length() > 2);
	}

	@Test
	public void total_need_sorts_down_then_up_and_more_hides_below_ten() {
		openHome();
		// The first click on the demand header sorts descending, the second ascending.
		activity.findViewById(R.id.rl_lndiana_demand).performClick();
		AppTestRunner.waitFor(() -> sortedBy(-1));
		activity.findViewById(R.id.rl_lndiana_demand).performClick();
		AppTestRunner.waitFor(() -> sortedBy(1));
		View more = activity.findViewById(R.id.ll_lndiana_load);
		// With only eight goods, fewer than ten, load-more hides its footer and adds no rows.
		more.performClick();
		AppTestRunner.waitFor(() -> more.getVisibility() == View.GONE);
		assertEquals(8, grid.getAdapter().getCount());

		// A refresh of the first child fragment must replace the adapter, keep the ascending order
		// and show the footer again.
		android.widget.ListAdapter before = grid.getAdapter();
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
				.findFragmentById(R.id.base_main_fragment).getChildFragmentManager().getFragments().get(0)).onRefresh();
		AppTestRunner.waitFor(() -> grid.getAdapter() != before && sortedBy(1));
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void an_empty_carousel_hides_the_banner_until_one_with_pictures_comes() {
		// With the queue stopped, an empty info array is fed straight to carouselListener, and the
		// banner must hide. Restarting the queue lets the carousel request get a reply with
		// pictures, which shows the banner again.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		PreferencesStore.getInstance(context).setJump("1");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestRunner.waitFor(() -> activity.findViewById(R.id.layout_viewager_content) != null);
		LndianaFragment home = null;
		for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.base_main_fragment).getChildFragmentManager().getFragments()) {
			if (f instanceof LndianaFragment) {
				home = (LndianaFragment) f;
			}
		}
		home.carouselListener.onResponse("{\"code\":\"200\",\"message\":\"\",\"info\":[]}");
		View content = activity.findViewById(R.id.layout_viewager_content);
		assertEquals(View.GONE, content.getVisibility());
		VolleyManager.getInstance().getRequestQueue().getServedQueue().start();
		AppTestRunner.waitFor(() -> content.getVisibility() == View.VISIBLE);
	}

	@Test
	public void banners_open_the_goods_a_web_page_and_the_search() {
		openHome();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		AppTestRunner.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		String[] expected = {".ui.activity.CommodityDetailActivity", ".ui.activity.WebActivity", ".ui.SearchActivity"};
		// Pager pages 1 to 3 map in order to expected[0..2]; page 0 is not clicked.
		for (int i = 1; i <= 3; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			pager.getChildAt(0).performClick();
			assertEquals(expected[i - 1], nextActivity());
		}
	}

	@Test
	public void quick_add_goes_to_the_local_cart_logged_out_and_the_server_cart_logged_in() {
		openHome();
		View row = grid.getAdapter().getView(0, null, grid);
		// Signed out, quick add writes the first row's period to the local table.
		row.findViewById(R.id.btn_lndiana_jiondetail).performClick();
		assertEquals(item(0).nper_id, new GoodsDbHelper(context).getAllGoods().get(0).nper_id);

		// The seeded server already knows this phone number, and that account's cart may hold
		// entries before the click.
		AppTestRunner.signIn("13900000002", "123456");
		Store server = AppTestRunner.server();
		Store.User user = server.userByPhone("13900000002");
		int before = server.cart(user).size();
		row.findViewById(R.id.btn_lndiana_jiondetail).performClick();
		AppTestRunner.waitFor(() -> server.cart(user).size() == before + 1 || !server.cart(user).isEmpty() && before > 0);
		assertTrue(server.cart(user).stream().anyMatch(e -> e.period.id.equals(item(0).nper_id)));
	}

	@Test
	public void update_dialog_shows_only_for_a_newer_version_on_the_server() {
		Store server = AppTestRunner.server();
		openHome();
		// Idling 200 ms lets the version check run. With the server's version "1" no update dialog
		// appears; with "2" one must.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AppTestRunner.waitFor(() -> grid.getAdapter().getCount() > 0);
		assertNull(updateDialog());
		server.version = "2";
		try {
			openHome();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			AppTestRunner.waitFor(() -> updateDialog() != null);
			assertTrue(updateDialog().isShowing());
		} finally {
			// Puts "1" back even if the wait fails.
			server.version = "1";
		}
	}

	private android.app.Dialog updateDialog() {
		// ProgressDialog is itself an AlertDialog, so it is excluded; the match is made on the
		// dialog's title text, and null is returned when no dialog matches.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)
					&& "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void win_notice_shows_the_won_goods_and_take_opens_the_prize_claim() {
		Store server = AppTestRunner.server();
		Store.Period won = null;
		// Takes the last seeded period that has a winner; the test needs the seed to contain at
		// least one.
		for (Store.Period p : server.periods) {
			if (p.winner != null) {
				won = p;
			}
		}
		assertNotNull(won);
		AppTestRunner.signIn(won.winner.user.phone, "123456");
		openHome();
		// The win notice is a PopupWindow that appears after sign-in; its take button opens the
		// winning-record page.
		AppTestRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(won.goods.name, ((TextView) content.findViewById(R.id.tv_tips_comnmae)).getText().toString());
		content.findViewById(R.id.bt_tips_take).performClick();
		assertEquals(".ui.WinningRecordActivity", nextActivity());
	}
}
