/*
 * Robolectric tests that drive the purchase-record, win-record and share screens end to end
 * against the Store that AppTestRunner.server() returns. Each test puts its own user and periods
 * straight into that Store, signs in through AppTestRunner, and sets the PreferencesStore
 * personal/other flag that the screens read. It then starts an activity and waits in loaded()
 * until a list's adapter holds rows. Checks read adapter items, the intents the activity started,
 * or the Store objects that the app's requests changed. Answers arrive off the test thread, so
 * every check on them polls with AppTestRunner.waitFor. Tests about failures first stop Volley's
 * served queue, so requests stay pending until failQueued ends them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.BalaceRecordActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalCenterActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ShareActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ShareDetailedActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SunSharingActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.WinningRecordActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace.AlreadyAnnouncedFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace.BeingCarriedFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Store;

@RunWith(AppTestRunner.class)
public class RecordsAndSharesTest {
	/**
	 * The application context, used to build every Intent and to reach the same PreferencesStore
	 * instance that the screens read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The live Store behind the network answers. Tests change its objects directly, such as a
	 * share's fields, and poll others, such as a win's status, to see what the app's requests did.
	 */
	private final Store server = AppTestRunner.server();

	/** A new user who bought all of a small period, which is then drawn: the user wins it. */
	private Store.Period winAlone(Store.User user) {
		// The same goods id "7" is the one the goods-share list is asked for in
		// all_shares_and_a_goods_shares_lead_to_the_detail_and_its_author.
		Store.Period period = AppTestRunner.openPeriod("7");
		// Buys every place still left, so the period is full. For example, with total 10 and 3
		// already sold, the user takes 7. The last argument is a fresh id from the Store.
		server.participate(user, period, period.goods.total - period.sold, server.id());
		// The user holds every code in the period, so whichever code is drawn belongs to this
		// user, and that makes the draw a win.
		server.drawNow(period.id);
		return period;
	}

	/**
	 * Waits for two things in turn: that the view exists, because a fragment's layout may be added
	 * after setup, and that its adapter has at least one row. A list that stays empty therefore
	 * never passes, which is why the empty-view test waits on visibility instead.
	 */
	private static ListView loaded(Activity activity, int id) {
		AppTestRunner.waitFor(() -> activity.findViewById(id) != null);
		ListView list = (ListView) activity.findViewById(id);
		AppTestRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start, resume and visible, so its first
		// requests are already sent when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void my_purchase_records_list_the_periods_and_lead_to_detail_participation_and_next_period() {
		// Each test signs up with its own phone number, so users made by the other tests in the
		// same Store never match its lookups.
		Store.User user = AppTestRunner.newUser("13500000001", 0);
		Store.Period period = AppTestRunner.openPeriod("6");
		server.participate(user, period, 3, server.id());
		AppTestRunner.signIn(user.phone, "123456");
		// This must be set before the activity starts, since the record screens choose between the
		// signed-in user's list and another user's list from it.
		PreferencesStore.getInstance(context).setPersonalOrOther("personal");
		BalaceRecordActivity records = start(BalaceRecordActivity.class, new Intent(context, BalaceRecordActivity.class));
		ListView list = loaded(records, R.id.mlv_personal_list);
		// Only one period has been joined, so row 0 must be that period.
		assertEquals(period.id, ((ImageGoods) list.getAdapter().getItem(0)).nper_id);
		// A row built from a null convertView carries the adapter's own click listeners, so
		// clicking its child views runs the same code that a shown row would.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.rl_lnd_all).performClick();
		// getNextStartedActivity removes the intent it returns, so each later assertion sees the
		// next activity started.
		assertEquals(".ui.activity.CommodityDetailActivity", shadowOf(records).getNextStartedActivity().getComponent().getShortClassName());
		row.findViewById(R.id.tv_search_surplus).performClick();
		assertEquals(".ui.LndianaDetailActivity", shadowOf(records).getNextStartedActivity().getComponent().getShortClassName());
		row.findViewById(R.id.btn_lndiana_again).performClick();
		// This button starts its activity only after an answer comes back. peek waits without
		// removing the intent, so the assertion below can still take it. Only 3 places are bought,
		// so the period is still open, and the id that comes back is that same period's.
		AppTestRunner.waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
		assertEquals(period.id, shadowOf(records).getNextStartedActivity().getStringExtra("commodity_id"));
	}

	@Test
	public void a_failed_page_is_asked_again_and_a_failed_load_lets_a_pull_load_again() {
		Store.User user = AppTestRunner.newUser("13500000007", 0);
		server.participate(user, AppTestRunner.openPeriod("6"), 2, server.id());
		AppTestRunner.signIn(user.phone, "123456");
		PreferencesStore.getInstance(context).setPersonalOrOther("personal");
		ActivityController<BalaceRecordActivity> controller = Robolectric.buildActivity(BalaceRecordActivity.class, new Intent(context, BalaceRecordActivity.class)).setup();
		BalaceRecordActivity records = controller.get();
		loaded(records, R.id.mlv_personal_list);
		LndianaRecordsFragment fragment = null;
		AlreadyAnnouncedFragment going = null;
		BeingCarriedFragment announced = null;
		// Picks the three fragments out by class. If any of them is missing, its variable stays
		// null and the calls on it below throw NullPointerException.
		for (Fragment f : records.getSupportFragmentManager().getFragments()) {
			if (f instanceof LndianaRecordsFragment) {
				fragment = (LndianaRecordsFragment) f;
			} else if (f instanceof AlreadyAnnouncedFragment) {
				going = (AlreadyAnnouncedFragment) f;
			} else if (f instanceof BeingCarriedFragment) {
				announced = (BeingCarriedFragment) f;
			}
		}
		// An effectively final copy, so the lambdas below can read it.
		LndianaRecordsFragment page = fragment;
		// The one record fills the first page; the next page answers empty, so it stays the one to ask for.
		AppTestRunner.waitFor(() -> page.page == 0);
		// Stopping the served queue keeps the next request pending, so the test decides when and
		// how it fails.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		page.loadNextPage();
		AppTestRunner.failQueued(new com.android.volley.TimeoutError());
		// A failed next page must leave the page counter where it was, so that page is asked for
		// again.
		assertEquals(0, page.page);
		page.onRefresh();
		// The refresh is still pending behind the stopped queue, so the fragment reports loading.
		assertTrue(page.loading);
		going.onRefresh();
		announced.onRefresh();
		// This single call must end all three pending refreshes, since each fragment's flag is
		// checked after it.
		AppTestRunner.failQueued(new com.android.volley.NoConnectionError());
		assertFalse(page.loading);
		assertFalse(page.refreshLayout.isRefreshing());
		assertFalse(going.refreshing);
		assertFalse(announced.loading);

		// A load's dialog that cannot be cancelled closes with the page.
		page.onRefresh();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Destroying the activity must dismiss the dialog that the pending load left open.
		controller.pause().stop().destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void a_reused_record_row_shows_neither_its_earlier_picture_nor_a_late_one() {
		Store.User user = AppTestRunner.newUser("13500000009", 0);
		server.participate(user, AppTestRunner.openPeriod("6"), 1, server.id());
		AppTestRunner.signIn(user.phone, "123456");
		PreferencesStore.getInstance(context).setPersonalOrOther("personal");
		BalaceRecordActivity records = start(BalaceRecordActivity.class, new Intent(context, BalaceRecordActivity.class));
		ListView list = loaded(records, R.id.mlv_personal_list);
		ImageGoods record = (ImageGoods) list.getAdapter().getItem(0);
		View row = list.getAdapter().getView(0, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.iv_lnd_img);
		// Waits until the first real picture has replaced the placeholder, so that the later
		// checks test a row that already held an image.
		AppTestRunner.waitFor(() -> !placeholder(picture));
		String url = record.img_path;
		// An empty path must make the rebound row show the placeholder at once rather than keep
		// the earlier picture.
		record.img_path = "";
		list.getAdapter().getView(0, row, list);
		assertTrue(placeholder(picture));

		// With the queue stopped, the "-late" picture requested next cannot be answered until the
		// row has already moved on to an empty path.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		record.img_path = url.replace(".png", "-late.png");
		list.getAdapter().getView(0, row, list);
		record.img_path = "";
		list.getAdapter().getView(0, row, list);
		ImageView other = new ImageView(context);
		// A second view asks the same image loader for the same "-late" URL. Once that view has
		// left its placeholder, the late answer has been delivered, so the row's check below is
		// made after it.
		VolleyManager.getInstance().getImageLoader().get(url.replace(".png", "-late.png"), ImageLoader.getImageListener(other, R.drawable.watch, R.drawable.watch));
		VolleyManager.getInstance().getRequestQueue().getServedQueue().start();
		// The image loader hands its answers on after a short delay.
		AppTestRunner.waitFor(() -> {
			// Each poll moves the main looper on by 100 ms, so the loader's delayed delivery gets
			// a chance to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !placeholder(other);
		});
		// Once the late answer has arrived, the reused row must still show the placeholder and not
		// the picture it asked for earlier.
		assertTrue(placeholder(picture));
	}

	private static boolean placeholder(ImageView view) {
		// A view with no drawable counts as not showing the placeholder, so the waits above also
		// pass over the moment before anything is set.
		return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.watch;
	}

	@Test
	public void another_users_page_shows_their_records_wins_and_shares() {
		Store.User user = AppTestRunner.newUser("13500000002", 0);
		Store.Period won = winAlone(user);
		// The other user's share list holds only completed shares, so the share made by the win is
		// completed here with a title and a time.
		for (Store.Share share : server.shares) {
			if (share.win.period == won) {
				share.complete = true;
				share.title = "好运";
				share.createTime = Store.now();
			}
		}
		// Both preferences are set before the page starts, since it loads the three lists for this
		// uid in "other" mode.
		PreferencesStore.getInstance(context).setOtherUserId(user.uid);
		PreferencesStore.getInstance(context).setPersonalOrOther("other");
		Intent intent = new Intent(context, PersonalCenterActivity.class)
				.putExtra("name", user.nickName).putExtra("uid", user.uid).putExtra("user_img", "");
		PersonalCenterActivity page = start(PersonalCenterActivity.class, intent);
		// Three lists on one page: periods taken part in, wins, and shares. Each is checked on its
		// first row.
		assertEquals(won.id, ((ImageGoods) loaded(page, R.id.mlv_personal_list).getAdapter().getItem(0)).nper_id);
		assertEquals(won.id, ((WinningInfo) loaded(page, R.id.lv_otherwin_list).getAdapter().getItem(0)).commoditynperid);
		assertEquals("好运", ((ShareItem) loaded(page, R.id.lv_othersahre_list).getAdapter().getItem(0)).title);
	}

	@Test
	public void a_prize_is_claimed_with_the_default_address_shipped_and_received() {
		Store.User user = AppTestRunner.newUser("13500000003", 0);
		// An address in the shape of the Store's address maps. "type" "1" marks it as the default,
		// so the claim screen preselects it.
		Map<String, Object> address = new HashMap<>();
		address.put("address_id", server.id());
		address.put("name", "李四");
		address.put("phone", user.phone);
		for (String key : new String[] {"provice", "city", "area", "address", "provice_id", "city_id", "area_id"}) {
			// The id fields get "1" and the text fields get "某处". For example, "city_id" becomes
			// "1" and "city" becomes "某处".
			address.put(key, key.endsWith("_id") ? "1" : "某处");
		}
		address.put("type", "1");
		user.addresses.add(address);
		// The address is added before the win, so it is already there when the claim screen asks
		// for the default.
		Store.Period won = winAlone(user);
		AppTestRunner.signIn(user.phone, "123456");

		MeActivity wins = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.WINNING));
		ListView list = loaded(wins, R.id.mlv_winning_addess);
		WinningInfo info = (WinningInfo) list.getAdapter().getItem(0);
		assertEquals(won.id, info.commoditynperid);
		// A fresh win's row offers the address-confirm action.
		assertEquals(wins.getString(R.string.winning_record_tv_confirm), AppTestRunner.rowText(list, 0, R.id.btn_winning_record));
		// The claim screen is started directly with the row's WinningInfo as "confirmation", the
		// same object the list holds.
		Intent claimIntent = new Intent(context, WinningRecordActivity.class).putExtra("confirmation", info);
		WinningRecordActivity claim = start(WinningRecordActivity.class, claimIntent);
		Store.Win win = server.winOf(info.win_record_id);
		TextView addressName = (TextView) claim.findViewById(R.id.tv_winning_addess_name);
		// The default address's name appears only after the prize information has loaded, so the
		// confirm button is pressed only after that.
		AppTestRunner.waitFor(() -> addressName.getText().toString().equals("李四"));
		claim.findViewById(R.id.btn_winning_confirm).performClick();
		// After the address is confirmed, the test expects the win to reach status 3, shipped,
		// with no further tap, and expects its waybill to appear on screen.
		AppTestRunner.waitFor(() -> win.status == 3);
		TextView waybill = (TextView) claim.findViewById(R.id.tv_winning_waybill);
		AppTestRunner.waitFor(() -> waybill.getText().toString().contains(win.waybill));
		claim.findViewById(R.id.btn_confirm_take).performClick();
		// Confirming receipt moves the win on to 4.
		AppTestRunner.waitFor(() -> win.status == 4);
		// A new win-record screen is started, so the row is bound from fresh data and not from the
		// first screen's state.
		MeActivity received = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.WINNING));
		ListView after = loaded(received, R.id.mlv_winning_addess);
		assertEquals(View.GONE, after.getAdapter().getView(0, null, after).findViewById(R.id.btn_winning_record).getVisibility());
		assertEquals(wins.getString(R.string.winning_record_tv_sign_already), AppTestRunner.rowText(after, 0, R.id.tv_winning_record_tv));
	}

	@Test
	public void win_records_ask_a_failed_page_again_and_a_failed_load_lets_a_pull_load_again() {
		Store.User user = AppTestRunner.newUser("13500000008", 0);
		winAlone(user);
		AppTestRunner.signIn(user.phone, "123456");
		MeActivity mine = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.WINNING));
		loaded(mine, R.id.mlv_winning_addess);
		WinningRecordFragment wins = (WinningRecordFragment) mine.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		// With a single win, the first page is also the last one, so noMoreData turns true.
		AppTestRunner.waitFor(() -> wins.noMoreData);
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		wins.loadNextPage();
		AppTestRunner.failQueued(new com.android.volley.TimeoutError());
		// The failed next page must leave the counter at 1, the value after the first page.
		assertEquals(1, wins.page);
		wins.onRefresh();
		AppTestRunner.failQueued(new com.android.volley.NoConnectionError());
		// A refresh that fails must clear loading, so a later pull can start another load.
		assertFalse(wins.loading);
	}

	@Test
	public void win_records_shown_again_start_from_their_first_page() {
		Store.User user = AppTestRunner.newUser("13500000011", 0);
		// 11 wins are one more than a page of 10, so the first load leaves more to fetch.
		for (int i = 0; i < 11; i++) {
			winAlone(user);
		}
		AppTestRunner.signIn(user.phone, "123456");
		MeActivity mine = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.WINNING));
		ListView list = loaded(mine, R.id.mlv_winning_addess);
		WinningRecordFragment wins = (WinningRecordFragment) mine.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		// The adapter's loading-more state shows that a second page is expected.
		AppTestRunner.waitFor(() -> wins.adapter.isLoadingMore());
		wins.loadNextPage();
		// The second page brings the 11th win, after which nothing is left.
		AppTestRunner.waitFor(() -> wins.noMoreData);
		// Detaching and attaching the fragment destroys and rebuilds its view, as happens when it
		// is shown again.
		mine.getSupportFragmentManager().beginTransaction().detach(wins).commitNow();
		mine.getSupportFragmentManager().beginTransaction().attach(wins).commitNow();
		ListView again = loaded(mine, R.id.mlv_winning_addess);
		// A new ListView shows that the view was rebuilt. The two checks after it require the
		// paging state to start over: noMoreData is cleared and the empty view stays hidden.
		assertTrue(again != list);
		assertEquals(View.GONE, mine.findViewById(R.id.tv_win_record_null).getVisibility());
		assertFalse(wins.noMoreData);
	}

	@Test
	public void a_new_user_without_wins_sees_the_empty_view() {
		Store.User user = AppTestRunner.newUser("13500000004", 0);
		AppTestRunner.signIn(user.phone, "123456");
		MeActivity wins = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.WINNING));
		// Waits on the empty view's visibility because loaded() would never return for a list with
		// no rows.
		AppTestRunner.waitFor(() -> wins.findViewById(R.id.tv_win_record_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void a_won_prize_is_shared_with_five_pictures_and_then_shows_as_posted() throws Exception {
		Store.User user = AppTestRunner.newUser("13500000005", 0);
		Store.Period won = winAlone(user);
		AppTestRunner.signIn(user.phone, "123456");
		MeActivity mine = start(MeActivity.class, new Intent(context, MeActivity.class).putExtra("metype", PageId.SUN));
		ListView list = loaded(mine, R.id.lv_share_list);
		ShareItem item = (ShareItem) list.getAdapter().getItem(0);
		// "complete" comes as the string "0" for a share that is still to be written.
		assertEquals("0", item.complete);

		ShareActivity write = start(ShareActivity.class, new Intent(context, ShareActivity.class).putExtra("share_id", item.share_id));
		((EditText) write.findViewById(R.id.tv_the_sun_title)).setText("中了！");
		EditText content = (EditText) write.findViewById(R.id.et_the_sun_content);
		// A zero-filled char array of 99 chars turned into 99 copies of '好'.
		String typed = new String(new char[99]).replace('\0', '好');
		content.setText(typed);
		content.setSelection(99);
		// Appending 3 more chars to the 99 must keep only the first of them: the text stops at 100
		// chars with the cursor at its end.
		content.getText().append("多多多");
		assertEquals(typed + "多", content.getText().toString());
		assertEquals(100, content.getSelectionStart());
		// The first tap moves to the form that takes the pictures. The same button is tapped again
		// below to submit.
		write.findViewById(R.id.btn_the_sun).performClick();
		Fragment form = write.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		for (int slot = 0; slot < 5; slot++) {
			File picture = File.createTempFile("share", ".jpg");
			// Each file's first byte is its slot number, so the five pictures differ.
			Files.write(picture.toPath(), new byte[] {(byte) slot, 1, 2, 3});
			// Each picture is handed in through the fragment's own request code for its slot, as a
			// picker's result would be.
			form.onActivityResult(requestCode(form, slot), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		}
		write.findViewById(R.id.btn_the_sun).performClick();
		// The screen finishes once the share is accepted, and the Store holds its final state from
		// then on.
		AppTestRunner.waitFor(write::isFinishing);
		Store.Share share = server.shareById(item.share_id);
		assertTrue(share.complete);
		assertEquals(5, share.pictures.size());
		// The 100-char limit from the typing above is what reaches the Store.
		assertEquals(100, share.content.length());
		assertEquals(won, share.win.period);
	}

	/** Taps the middle of a row as a finger does, through the list's own touch handling. */
	private static void tap(ListView list, int position) {
		// The child index is the position minus the first visible position. For example, position
		// 0 with nothing scrolled is child 0. The wait covers rows that have not been laid out
		// yet.
		AppTestRunner.waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Taps at the list's horizontal middle and the row's vertical centre, so the touch passes
		// through the list's own hit testing.
		AppTestRunner.tap(list, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
		// Moves the main looper on by a second, so the click that the list posts after the touch
		// gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int requestCode(Fragment form, int slot) throws Exception {
		// Slot 0 to 4 picks the private field whose int is that slot's request code. A slot above
		// 4 throws ArrayIndexOutOfBoundsException, and a renamed field throws
		// NoSuchFieldException.
		String[] names = {"requestImageOne", "requestImageTwo", "requestImageThree", "requestImageFour", "requestImageFive"};
		java.lang.reflect.Field field = form.getClass().getDeclaredField(names[slot]);
		field.setAccessible(true);
		return field.getInt(form);
	}

	@Test
	public void all_shares_and_a_goods_shares_lead_to_the_detail_and_its_author() {
		Store.User user = AppTestRunner.newUser("13500000006", 0);
		Store.Period won = winAlone(user);
		// Only completed shares are listed, so the won period's share is completed here.
		for (Store.Share share : server.shares) {
			if (share.win.period == won) {
				share.complete = true;
				share.title = "晒一晒";
				share.createTime = Store.now();
			}
		}
		// Type "1" with an empty share extra opens the list of all shares.
		SunSharingActivity all = start(SunSharingActivity.class, new Intent(context, SunSharingActivity.class).putExtra("type", "1").putExtra("share", ""));
		ListView list = loaded(all, R.id.mlv_sun_share_list);
		assertEquals("晒一晒", ((ShareItem) list.getAdapter().getItem(0)).title);
		// Type "4" with share "7" opens the shares of goods "7".
		SunSharingActivity goods = start(SunSharingActivity.class, new Intent(context, SunSharingActivity.class).putExtra("type", "4").putExtra("share", "7"));
		ListView goodsList = loaded(goods, R.id.mlv_sun_share_list);
		for (int i = 0; i < goodsList.getAdapter().getCount(); i++) {
			Object share = goodsList.getAdapter().getItem(i);
			// Rows may be null or carry no goods_id. Any row that does carry one must be goods
			// "7".
			assertTrue(share == null || ((ShareItem) share).goods_id == null || ((ShareItem) share).goods_id.equals("7"));
		}
		// A real tap is used, so the detail opens through the list's item-click path.
		tap(list, 0);
		Intent detailIntent = shadowOf(all).getNextStartedActivity();
		ShareDetailedActivity detail = start(ShareDetailedActivity.class, detailIntent);
		TextView title = (TextView) detail.findViewById(R.id.tv_share_title);
		AppTestRunner.waitFor(() -> title.getText().toString().equals("晒一晒"));
		detail.findViewById(R.id.rl_share_user_name).performClick();
		// The author's page is opened with the share's uid, which is the winner's.
		assertEquals(user.uid, shadowOf(detail).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void a_share_detail_not_yet_loaded_opens_neither_its_author_nor_its_goods() {
		// With the queue stopped, the detail never loads, so the taps below hit a screen that has
		// no share data.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		Intent intent = new Intent(context, ShareDetailedActivity.class).putExtra("type", "1").putExtra("share_id", "1");
		ShareDetailedActivity detail = start(ShareDetailedActivity.class, intent);
		AppTestRunner.tap(detail.findViewById(R.id.rl_share_user_name));
		AppTestRunner.tap(detail.findViewById(R.id.ll_share_deta_com));
		// Neither tap may start anything while nothing is loaded.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void the_find_tab_opens_activity_pages_and_all_shares() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_rdoBtn_news).performClick();
		ListView list = loaded(main, R.id.lv_activity_list);
		// Clicks position 0 with no view and id 0, which is enough for a listener that reads the
		// position.
		list.performItemClick(null, 0, 0);
		assertEquals(".ui.activity.WebActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
		main.findViewById(R.id.rl_find_sun).performClick();
		assertEquals(".ui.SunSharingActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
	}
}
