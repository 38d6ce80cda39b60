/*
 * Exercises the cart tab of MainActivity in its two modes. Signed out, rows live in the local
 * GoodsDbHelper table; signed in, they are loaded from and written to the server Store. openCart
 * sets the jump preference to "2" so MainActivity opens on the cart, then waits for the list's
 * adapter and for every request to settle. row() inflates a fresh view from the adapter, so each
 * check sees the adapter's current data.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

@RunWith(AppTestRunner.class)
public class DetailedListFragmentTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Store server = AppTestRunner.server();
	/**
	 * Set by openCart, which every test calls before touching the list.
	 */
	private MainActivity activity;
	private ListView list;

	private void openCart() {
		// MainActivity reads this value to pick its starting tab; "2" opens the cart.
		PreferencesStore.getInstance(context).setJump("2");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestRunner.waitFor(() -> activity.findViewById(R.id.lv_detailed_view) != null);
		list = (ListView) activity.findViewById(R.id.lv_detailed_view);
		AppTestRunner.waitFor(() -> list.getAdapter() != null);
		// The tab loads the cart twice on opening; rows are taken from the last list.
		AppTestRunner.waitForRequests();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private View row(int position) {
		// A null convertView makes the adapter build a new row from its current data instead of
		// reusing a stale one.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void the_logged_out_cart_counts_kinds_totals_and_deletes_from_the_local_table() {
		GoodsDbHelper db = new GoodsDbHelper(context);
		// Two kinds of goods, so the total shows 2. The balance is 32, and one more unit of 501
		// raises it to 33, so each unit of that row adds 1.
		db.saveGoods(new DetailedInfo("501", "30", "蓝牙耳机", "", "20", "1", "1", "1", 2, 20));
		db.saveGoods(new DetailedInfo("502", "400", "笔记本电脑", "", "400", "1", "10", "2", 3, 400));
		openCart();
		assertEquals(activity.getString(R.string.detailed_total, 2), text(R.id.tv_detailed_total));
		assertEquals(activity.getString(R.string.detailed_balance, 32f), text(R.id.tv_detailed_balance));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_detailed_shopping).getVisibility());

		// The delete toggle hides the shopping bar; a second click brings it back.
		activity.findViewById(R.id.tv_detail_delete).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_detailed_shopping).getVisibility());
		activity.findViewById(R.id.tv_detail_delete).performClick();
		row(0).findViewById(R.id.cart_add_button).performClick();
		assertEquals(3, db.getStoredCount("501"));
		assertEquals(activity.getString(R.string.detailed_balance, 33f), text(R.id.tv_detailed_balance));

		// In delete mode, select-all and delete empty the local table, and the empty-cart panel
		// rl_detail_pass appears.
		activity.findViewById(R.id.tv_detail_delete).performClick();
		activity.findViewById(R.id.cb_detail_allcommodity).performClick();
		activity.findViewById(R.id.btn_detailed_delete).performClick();
		assertEquals(0, db.getAllGoods().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_detail_pass).getVisibility());
	}

	@Test
	public void the_server_cart_keeps_counts_within_bounds_and_deletes_for_the_signed_in_user() {
		Store.User user = AppTestRunner.newUser("13700000001", 100);
		Store.Period period = AppTestRunner.openPeriod("5");
		// A server cart entry of 2 units, added before sign-in so the tab loads it.
		server.addToCart(user, period, 2);
		AppTestRunner.signIn(user.phone, "123456");
		openCart();
		AppTestRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(0);
		row.findViewById(R.id.cart_add_button).performClick();
		AppTestRunner.waitFor(() -> server.cart(user).get(0).num == 3);

		// Marking the rest of the period as sold makes the next add fail, so the count stays 3.
		// The finally block puts the sold count back even if the wait fails.
		int remain = period.goods.total - period.sold;
		server.cart(user).get(0).period.sold += remain;
		try {
			row.findViewById(R.id.cart_add_button).performClick();
			AppTestRunner.waitFor(() -> ((TextView) row(0).findViewById(R.id.cart_num_textview)).getText().toString().equals("3"));
		} finally {
			period.sold -= remain;
		}

		// With the queue stopped and the add answered by a connection error, the shown count must
		// stay 3. The queue is restarted for the delete that follows.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		row.findViewById(R.id.cart_add_button).performClick();
		AppTestRunner.failQueued(new com.android.volley.NoConnectionError());
		assertEquals("3", ((TextView) row(0).findViewById(R.id.cart_num_textview)).getText().toString());
		VolleyManager.getInstance().getRequestQueue().getServedQueue().start();

		activity.findViewById(R.id.tv_detail_delete).performClick();
		activity.findViewById(R.id.cb_detail_allcommodity).performClick();
		activity.findViewById(R.id.btn_detailed_delete).performClick();
		AppTestRunner.waitFor(() -> server.cart(user).isEmpty());
	}

	@Test
	public void settling_logged_out_opens_the_login() {
		// Signed out, settlement opens LoginActivity instead of confirming an order.
		new GoodsDbHelper(context).saveGoods(new DetailedInfo("501", "30", "蓝牙耳机", "", "20", "1", "1", "1", 2, 20));
		openCart();
		activity.findViewById(R.id.btn_detailed_settlement).performClick();
		assertEquals(".ui.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void settling_signed_in_confirms_and_submits_an_order_paid_from_the_balance() {
		Store.User user = AppTestRunner.newUser("13700000002", 50);
		Store.Period period = AppTestRunner.openPeriod("8");
		// 5 units of one period. The confirm page totals "5", and paying takes 5 from the balance
		// of 50, leaving 45 and creating 5 codes.
		server.addToCart(user, period, 5);
		AppTestRunner.signIn(user.phone, "123456");
		openCart();
		AppTestRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		activity.findViewById(R.id.btn_detailed_settlement).performClick();
		AppTestRunner.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(activity).getNextStartedActivity();
		com.oblarel.NewCloudApp.jiuwei44283.ui.ConfirmOrderActivity confirmActivity =
				Robolectric.buildActivity(com.oblarel.NewCloudApp.jiuwei44283.ui.ConfirmOrderActivity.class, confirm).setup().get();
		assertEquals(confirmActivity.getString(R.string.confirm_order_total_money, "5"),
				((TextView) confirmActivity.findViewById(R.id.tv_confirm_total_money)).getText().toString());
		confirmActivity.findViewById(R.id.btn_confirm_sumbit).performClick();
		AppTestRunner.waitFor(() -> shadowOf(confirmActivity).peekNextStartedActivity() != null);
		assertEquals(45.0, user.money, 0.001);
		assertEquals(5, server.codesOf(user, period).size());
		assertTrue(server.cart(user).isEmpty());

		Intent pay = shadowOf(confirmActivity).getNextStartedActivity();
		com.oblarel.NewCloudApp.jiuwei44283.ui.SumbitOrderActivity payActivity =
				Robolectric.buildActivity(com.oblarel.NewCloudApp.jiuwei44283.ui.SumbitOrderActivity.class, pay).setup().get();
		assertEquals(payActivity.getString(R.string.payment_paid), ((TextView) payActivity.findViewById(R.id.tv_payment_status)).getText().toString());
	}
}
