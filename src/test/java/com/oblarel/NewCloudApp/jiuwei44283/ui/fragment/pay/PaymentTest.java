/*
 * Drives the payment screens against the AppTestRunner Store and the PayTask and WXAPIFactory
 * classes the app calls: order payment, Alipay and WeChat recharges, and recharge records. A
 * payment app counts as missing until AppTestRunner.install adds its package. payNextPayment makes
 * the next attempt succeed, so each test meets the refused or failed case first and the paid case
 * after. Results are checked through toasts, dialogs, whether an activity is finishing, and the
 * Store's orders, recharges and user balance.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderPayInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.RechargeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SumbitOrderActivity;
import com.oblarel.NewCloudApp.jiuwei44283.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(AppTestRunner.class)
public class PaymentTest {
	private final Store server = AppTestRunner.server();

	@Test
	public void an_order_the_balance_does_not_cover_stays_unpaid_and_giving_up_asks_first() {
		Store.User user = AppTestRunner.newUser("13700000011", 1);
		Store.Period period = AppTestRunner.openPeriod("3");
		// A one-share cart entry becomes a Store order. Its id is passed inside brackets, the list
		// form submitOrder takes.
		Store.CartEntry entry = server.addToCart(user, period, 1);
		Store.Order order = server.submitOrder(user, "[" + entry.id + "]");
		AppTestRunner.signIn(user.phone, "123456");
		// The payment extra copies the Store order's id, number and total, and money holds the
		// same total as text.
		OrderPayInfo payInfo = new OrderPayInfo();
		payInfo.order_id = order.id;
		payInfo.order_num = order.number;
		payInfo.money = String.valueOf(order.total);
		payInfo.total_price = order.total;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SumbitOrderActivity.class).putExtra("payment", payInfo);
		SumbitOrderActivity activity = Robolectric.buildActivity(SumbitOrderActivity.class, intent).setup().get();

		activity.findViewById(R.id.btn_payment_pay).performClick();
		// Without the Alipay package installed, the pay button only shows the general_ali toast.
		assertEquals(activity.getString(R.string.general_ali), ShadowToast.getTextOfLatestToast());
		AppTestRunner.install("com.eg.android.AlipayGphone");
		activity.findViewById(R.id.btn_payment_pay).performClick();
		// Once Alipay is installed, an attempt that is not completed must show payment_unpaid and
		// leave the Store order unpaid.
		AppTestRunner.waitFor(() -> AppTestRunner.text(activity, R.id.tv_payment_status).equals(activity.getString(R.string.payment_unpaid)));
		assertFalse(order.paid);

		com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore.getInstance(activity).setOrderId(order.id);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A volume key must open no dialog, as the identity check with the earlier latest dialog
		// shows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		// A full back press, down then up, must raise a dialog instead of finishing. Its positive
		// button only closes the dialog and keeps the page.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The return arrow raises a separate dialog. Its negative button must remove the order
		// from the Store and finish the page.
		activity.findViewById(R.id.iv_payment_return).performClick();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked != dialog && asked.isShowing());
		assertFalse(activity.isFinishing());
		asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestRunner.waitFor(() -> !server.orders.contains(order));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void a_paid_alipay_recharge_closes_the_page_and_an_unpaid_one_credits_nothing() {
		Store.User user = AppTestRunner.newUser("13700000012", 0);
		AppTestRunner.signIn(user.phone, "123456");
		AppTestRunner.install("com.eg.android.AlipayGphone");
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// Paying before any amount is chosen only shows the toast.
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		assertEquals("请选择要充值的金额！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rb_recharge_ali).performClick();
		AppTestRunner.tap(activity.findViewById(R.id.btn_recharge_one));
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		// The first Alipay attempt fails, so the balance stays 0 and the newest recharge record is
		// unpaid.
		AppTestRunner.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, user.money, 0.001);
		assertFalse(server.recharges.get(server.recharges.size() - 1).paid);

		// After payNextPayment, typing 37 into the custom amount field makes that the newest
		// recharge's price. The success toast comes with the page finishing.
		PayTask.payNextPayment();
		AppTestRunner.tap(activity.findViewById(R.id.et_recharge_six));
		AppTestRunner.type(activity, R.id.et_recharge_six, "37");
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		AppTestRunner.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		assertEquals(37, server.recharges.get(server.recharges.size() - 1).price, 0.001);
	}

	@Test
	public void a_wechat_recharge_needs_the_app_and_its_answer_comes_back_through_the_pay_entry() {
		Store.User user = AppTestRunner.newUser("13700000013", 0);
		AppTestRunner.signIn(user.phone, "123456");
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// Without the WeChat package, paying only shows the general_wx toast.
		activity.findViewById(R.id.btn_recharge_two).performClick();
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		assertEquals(activity.getString(R.string.general_wx), ShadowToast.getTextOfLatestToast());

		AppTestRunner.install("com.tencent.mm");
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		// The pay request shows up as an activity Intent. Building WXPayEntryActivity from it
		// delivers the answer, here a cancel, which shows its toast and finishes the entry page.
		AppTestRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		// The next attempt is made to succeed, so the second answer passed through the entry page
		// must report success.
		WXAPIFactory.payNextPayment();
		activity.findViewById(R.id.btn_recharge_pay).performClick();
		AppTestRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recharge_records_name_each_payment_and_reload_after_a_recharge_made_from_them() {
		Store.User user = AppTestRunner.newUser("13700000014", 0);
		// One seeded Alipay recharge of 20 gives the records list its first row.
		server.recharge(user, 20, "alipay");
		AppTestRunner.signIn(user.phone, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class).putExtra("metype", PageId.RECHARGER);
		MeActivity records = Robolectric.buildActivity(MeActivity.class, intent).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_recharge_list);
		AppTestRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		records.findViewById(R.id.tv_record_recharge).performClick();
		Intent started = shadowOf(records).getNextStartedActivity();
		ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class, started).setup();
		AppTestRunner.install("com.tencent.mm");
		WXAPIFactory.payNextPayment();
		recharge.get().findViewById(R.id.btn_recharge_two).performClick();
		recharge.get().findViewById(R.id.btn_recharge_pay).performClick();
		AppTestRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The recharge page is stopped while the entry activity handles the answer and restarted
		// afterward, as when leaving for the payment app and coming back. It must then be
		// finishing.
		recharge.pause().stop();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		recharge.restart();
		assertTrue(recharge.get().isFinishing());
		// The recharge page's result code is handed back to the records page by hand, which must
		// reload to two rows.
		shadowOf(records).receiveResult(started, shadowOf(recharge.get()).getResultCode(), null);
		AppTestRunner.waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows are labelled by payment source: the seeded recharge shows recharge_ali and the new
		// one shows recharge_wx.
		assertEquals(records.getString(R.string.recharge_ali), AppTestRunner.rowText(list, 0, R.id.tv_source_recharge));
		assertEquals(records.getString(R.string.recharge_wx), AppTestRunner.rowText(list, 1, R.id.tv_source_recharge));
	}
}
