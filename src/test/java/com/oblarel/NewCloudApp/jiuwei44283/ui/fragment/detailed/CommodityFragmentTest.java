/*
 * Drives the goods detail screen, CommodityDetailActivity, against the server's seeded periods.
 * Each test opens a period by its id, waits for either the goods name or the winner's name to fill
 * in, and checks which of the three panels shows. Expected values come from the same Store objects
 * the server answers from, so winners, codes and remaining counts are read there instead of being
 * written out. The cart, announcement and participation screens are driven the same way.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.detailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LndianaDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LndianaNumberActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ToAnnounceActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

@RunWith(AppTestRunner.class)
public class CommodityFragmentTest {
	private final Store server = AppTestRunner.server();
	private CommodityDetailActivity activity;

	/**
	 * Picks the first period of the goods in the given status, in the order of server.periods; the
	 * tests use status 1 for open, 2 for counting down and 3 for announced.
	 */
	private Store.Period period(String goodsId, String status) {
		for (Store.Period p : server.periods) {
			if (p.goods.id.equals(goodsId) && p.status.equals(status)) {
				return p;
			}
		}
		throw new AssertionError("no period of goods " + goodsId + " in status " + status);
	}

	private void openDetail(String periodId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodity_id", periodId);
		activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
		// Either field filling means the detail has arrived; which one fills depends on the
		// period's status.
		AppTestRunner.waitFor(() -> text(R.id.tv_comm_name).length() > 0 || text(R.id.tv_win_username).length() > 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String next() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next later
		// start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void an_open_period_shows_progress_participants_and_pages_them() {
		Store.Period open = period("1", "1");
		openDetail(open.id);
		assertTrue(shown(R.id.rl_commodity_one));
		assertEquals(open.goods.name, text(R.id.tv_comm_name));
		assertEquals(activity.getString(R.string.commodity_total_assengers, "120"), text(R.id.comm_detail_total));
		ListView participants = (ListView) activity.findViewById(R.id.mlv_commodity_lsit);
		assertEquals(2, participants.getAdapter().getCount());
		activity.findViewById(R.id.ll_lndiana_load).performClick();
		AppTestRunner.waitFor(() -> true);
		ViewPager banner = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(4, banner.getAdapter().getCount());
	}

	@Test
	public void a_counting_down_period_shows_the_users_codes_and_reloads_announced_after_zero() {
		Store.Period counting = period("4", "2");
		AppTestRunner.signIn("13900000001", "123456");
		openDetail(counting.id);
		assertTrue(shown(R.id.rl_commodity_two));
		assertEquals(activity.getString(R.string.commodity_detail_period_your, 12), text(R.id.tv_com_you_join));
		// A code shows as 10000000 plus the stored code, e.g. 5 becomes "10000005".
		String firstCode = String.valueOf(10000000 + server.codesOf(server.userByPhone("13900000001"), counting).get(0));
		assertEquals(firstCode, text(R.id.tc_com_numone));

		// Seconds until the screen's countdown reaches zero, by the server's clock.
		long secondsLeft = counting.openTime - Store.now();
		// Drawn on the server before the countdown ends, so the reload after zero finds the
		// announced result.
		server.drawNow(counting.id);
		// Moves the looper clock past the countdown with 12 s to spare, so the zero and the reload
		// fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLeft + 12));
		AppTestRunner.waitFor(() -> text(R.id.tv_win_username).length() > 0);
		assertTrue(shown(R.id.rl_commodity_three_abroad));
		ViewPager banner = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(4, banner.getAdapter().getCount());
	}

	@Test
	public void an_announced_period_shows_winner_lucky_number_and_leads_on() {
		Store.Period done = period("7", "3");
		openDetail(done.id);
		assertTrue(shown(R.id.rl_commodity_three_abroad));
		assertEquals(activity.getString(R.string.commodity_win_name, done.winner.user.nickName), text(R.id.tv_win_username));
		// The same 10000000 offset as for the user's codes.
		assertEquals(String.valueOf(10000000 + done.luckyCode), text(R.id.tv_commdity_number));
		activity.findViewById(R.id.btn_immediately).performClick();
		AppTestRunner.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent nextPeriod = shadowOf(activity).getNextStartedActivity();
		// The next-period button must lead to the goods' open period, checked by the id it passes.
		assertEquals(period("7", "1").id, nextPeriod.getStringExtra("commodity_id"));
		activity.findViewById(R.id.rl_com_detail_ann).performClick();
		// Reads the second start; the first one was already taken off the queue above.
		assertEquals(".ui.ToAnnounceActivity", next());
	}

	@Test
	public void joining_goes_to_the_local_cart_and_above_what_remains_is_refused() {
		Store.Period open = period("2", "1");
		openDetail(open.id);
		activity.findViewById(R.id.btn_commodity_detail_jion).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		// tap() sends real touch events, so touch listeners on the preset buttons and on the text
		// field run, not only their click listeners.
		AppTestRunner.tap(content.findViewById(R.id.btn_com_five));
		EditText custom = (EditText) content.findViewById(R.id.et_com_six);
		AppTestRunner.tap(custom);
		// The typed 7 replaces the preset five as the chosen count.
		custom.setText("7");
		content.findViewById(R.id.btn_pop_jion).performClick();
		GoodsDbHelper cart = new GoodsDbHelper(RuntimeEnvironment.getApplication());
		// The local cart is keyed by the period id.
		assertEquals(7, cart.getStoredCount(open.id));
		assertTrue(!popup.isShowing());

		activity.findViewById(R.id.btn_commodity_detail_jion).performClick();
		content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		custom = (EditText) content.findViewById(R.id.et_com_six);
		AppTestRunner.tap(custom);
		// An empty custom count counts as no choice and only shows the toast.
		custom.setText("");
		content.findViewById(R.id.btn_pop_jion).performClick();
		assertEquals("请选择人次", ShadowToast.getTextOfLatestToast());
		custom.setText("99");
		content.findViewById(R.id.btn_pop_jion).performClick();
		// The cart already holds 7, and 7 + 99 is cut to what remains of the period, total minus
		// sold.
		assertEquals(open.goods.total - open.sold, cart.getStoredCount(open.id));

		cart.clearGoods();
		activity.findViewById(R.id.btn_commodity_detail_jion).performClick();
		content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppTestRunner.tap(content.findViewById(R.id.btn_com_one));
		// Closing the popup drops the choice made in it, which the join below then proves.
		AppTestRunner.tap(content.findViewById(R.id.iv_pop_close));
		activity.findViewById(R.id.btn_commodity_detail_jion).performClick();
		content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.findViewById(R.id.btn_pop_jion).performClick();
		assertEquals("请选择人次", ShadowToast.getTextOfLatestToast());
		// Nothing is saved after the refused join.
		assertEquals(0, cart.getStoredCount(open.id));
	}

	@Test
	public void the_detail_buttons_wait_for_the_detail() {
		// With the queue stopped, the detail request is never answered, so the screen stays
		// without data.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodity_id", period("2", "1").id);
		activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
		AppTestRunner.tap(activity.findViewById(R.id.rl_com_detail_pic));
		AppTestRunner.tap(activity.findViewById(R.id.btn_immediately));
		// Neither tap may start an activity while no detail has arrived.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void buying_now_signed_in_adds_to_the_server_cart_and_ends_on_the_cart_tab() {
		AppTestRunner.signIn("13900000001", "123456");
		Store.Period open = period("5", "1");
		openDetail(open.id);
		activity.findViewById(R.id.btn_commodity_detail_balance).performClick();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.findViewById(R.id.et_com_six).performClick();
		((EditText) content.findViewById(R.id.et_com_six)).setText("3");
		content.findViewById(R.id.btn_pop_balance).performClick();
		AppTestRunner.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(".ui.activity.MainTwoActivity", next());
		Store.User user = server.userByPhone("13900000001");
		// == on the period works because the server holds the very same Store objects this test
		// reads; >= 3 allows for a cart that already held the period.
		assertTrue(server.cart(user).stream().anyMatch(e -> e.period == open && e.num >= 3));
	}

	@Test
	public void past_announcements_list_each_draw_once_and_open_the_winners_page() {
		Store.Period done = period("7", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToAnnounceActivity.class).putExtra("good_id", "7");
		ToAnnounceActivity announce = Robolectric.buildActivity(ToAnnounceActivity.class, intent).setup().get();
		ListView list = (ListView) announce.findViewById(R.id.lv_announce_list);
		AppTestRunner.waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		AppTestRunner.waitFor(() -> true);
		long drawn = server.periods.stream().filter(p -> p.goods.id.equals("7") && p.status.equals("3")).count();
		int rows = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only items with an nper_id count as rows of a draw; other adapter items are skipped.
			if (list.getAdapter().getItem(i) != null && ((com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult) list.getAdapter().getItem(i)).nper_id != null) {
				rows++;
			}
		}
		// One row for each announced period of goods 7, so no draw is missing or listed twice.
		assertEquals(drawn, rows);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_announce_all).performClick();
		Intent winner = shadowOf(announce).getNextStartedActivity();
		// The first row's winner must be the winner of the first announced period in server order.
		assertEquals(done.winner.user.uid, winner.getStringExtra("uid"));
	}

	@Test
	public void my_participation_lists_orders_and_one_orders_codes() {
		AppTestRunner.signIn("13900000002", "123456");
		Store.Period open = period("1", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LndianaDetailActivity.class)
				.putExtra("type", "0").putExtra("nper_id", open.id).putExtra("uid", "");
		LndianaDetailActivity detail = Robolectric.buildActivity(LndianaDetailActivity.class, intent).setup().get();
		ListView orders = (ListView) detail.findViewById(R.id.lv_lndiana_detail);
		AppTestRunner.waitFor(() -> orders.getAdapter() != null && !orders.getAdapter().isEmpty());
		// The handle of the first order row starts the codes screen; that intent is then built
		// into the activity directly.
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_lndiana_handle).performClick();
		Intent codesIntent = shadowOf(detail).getNextStartedActivity();
		LndianaNumberActivity codes = Robolectric.buildActivity(LndianaNumberActivity.class, codesIntent).setup().get();
		android.widget.GridView grid = (android.widget.GridView) codes.findViewById(R.id.gv_lndiana_number);
		AppTestRunner.waitFor(() -> grid.getAdapter() != null);
		// The grid must hold 25 codes for this user's order.
		assertEquals(25, grid.getAdapter().getCount());
	}
}
