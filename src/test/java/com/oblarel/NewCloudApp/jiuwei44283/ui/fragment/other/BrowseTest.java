/*
 * Exercises the browsing screens against the AppTestRunner backend: categories, the general goods
 * list, search, the share and past-announcement lists, and the web page. Activities are built
 * through Robolectric from string extras, and lists are read once their adapter is set. A click is
 * checked by the Intent the shadow activity records as next started, or by Store state such as a
 * user's cart. The failure cases stop the served Volley queue, start a page load, and fail the
 * queued request. They then check that the fragment's page counter has not advanced.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodSummary;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.GeneralActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SearchActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SunSharingActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ToAnnounceActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(AppTestRunner.class)
public class BrowseTest {

	/**
	 * Builds and sets up an activity, taking extras as key, value pairs. For example,
	 * open(GeneralActivity.class, "type", "1") puts type=1. An odd count of extras makes the last
	 * key read past the array and throw ArrayIndexOutOfBoundsException.
	 */
	private static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns the list once its adapter is set. A present adapter says nothing about its row
	 * count, so callers assert counts themselves.
	 */
	private static ListView loaded(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		AppTestRunner.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void a_category_lists_its_goods_and_a_row_opens_the_detail() {
		ClassificationActivity classes = open(ClassificationActivity.class);
		ListView categories = loaded(classes, R.id.mlv_class_list);
		// A null view at position 0 stands for tapping the first category. The Intent it starts
		// must carry type "0".
		categories.performItemClick(null, 0, 0);
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals("0", next.getStringExtra("type"));
		// The recorded Intent is fed straight into a new GeneralActivity, because Robolectric
		// records started activities without launching them.
		GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class, next).setup().get();
		ListView goods = loaded(general, R.id.mlv_general_list);
		assertEquals(3, goods.getAdapter().getCount());
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.rl_search_abroad).performClick();
		// The short class name is relative to the app package, so it starts with a dot.
		assertEquals(".ui.activity.CommodityDetailActivity", shadowOf(general).getNextStartedActivity().getComponent().getShortClassName());

		// The search field on the category screen opens SearchActivity instead of taking input.
		AppTestRunner.tap(classes.findViewById(R.id.et_classification_search));
		assertEquals(".ui.SearchActivity", shadowOf(classes).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void the_ten_yuan_area_adds_all_its_goods_to_the_cart() {
		AppTestRunner.signIn("13900000001", "123456");
		// Type "1" with an empty cate_id opens the ten-yuan area, which is expected to list two
		// goods.
		GeneralActivity general = open(GeneralActivity.class, "type", "1", "cate_id", "", "title", "十元专区");
		ListView goods = loaded(general, R.id.mlv_general_list);
		assertEquals(2, goods.getAdapter().getCount());
		Store server = AppTestRunner.server();
		Store.User user = server.userByPhone("13900000001");
		general.findViewById(R.id.tv_general_all).performClick();
		// Counts only cart entries whose goods have deposerType "2". Both listed goods must reach
		// the cart after tv_general_all is tapped.
		AppTestRunner.waitFor(() -> server.cart(user).stream().filter(e -> e.period.goods.deposerType.equals("2")).count() == 2);
	}

	@Test
	public void search_finds_goods_by_keyword_and_refuses_an_empty_one() {
		Store server = AppTestRunner.server();
		Store.Period tablets = AppTestRunner.openPeriod("8");
		// A new user brings sold for the goods "8" period up to 150 before the search runs.
		server.participate(AppTestRunner.newUser("13500000010", 0), tablets, 150 - tablets.sold, server.id());
		SearchActivity search = open(SearchActivity.class, "type", "1", "content", "");
		// An empty keyword must show the general_et_empty toast. Only after a keyword is typed
		// does a second click produce results.
		search.findViewById(R.id.tv_search_go).performClick();
		assertEquals(search.getString(R.string.general_et_empty), ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) search.findViewById(R.id.et_search_keyword)).setText("电脑");
		search.findViewById(R.id.tv_search_go).performClick();
		ListView results = loaded(search, R.id.lv_search_result);
		assertEquals(2, results.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			PeriodSummary item = (PeriodSummary) results.getAdapter().getItem(i);
			ProgressBar bar = (ProgressBar) results.getAdapter().getView(i, null, results).findViewById(R.id.pb_search_progressbar);
			// Each row's progress bar must equal its item's participantNum parsed as an integer,
			// so a non-numeric value fails here with NumberFormatException.
			assertEquals(Integer.parseInt(item.participantNum), bar.getProgress());
		}
	}

	@Test
	public void adding_a_search_result_takes_its_least_count() {
		AppTestRunner.signIn("13900000002", "123456");
		// Type "2" opens the search with a keyword already filled in, so results load without
		// clicking search.
		SearchActivity search = open(SearchActivity.class, "type", "2", "content", "平板");
		ListView results = loaded(search, R.id.lv_search_result);
		results.getAdapter().getView(0, null, results).findViewById(R.id.btn_search_jiondetail).performClick();
		Store server = AppTestRunner.server();
		Store.User user = server.userByPhone("13900000002");
		AppTestRunner.waitFor(() -> server.cart(user).stream().anyMatch(e -> e.period.goods.id.equals("8")));
		// The single click must put 5 shares of goods "8" in the cart, not 1.
		assertEquals(5, server.cart(user).stream().filter(e -> e.period.goods.id.equals("8")).findFirst().get().num);
	}

	@Test
	public void shares_and_past_announcements_ask_a_failed_page_again() {
		SunSharingActivity all = open(SunSharingActivity.class, "type", "1", "share", "");
		loaded(all, R.id.mlv_sun_share_list);
		SunsharingFragment shares = (SunsharingFragment) all.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		// Page 0 after the first load is the value the failed request must leave unchanged.
		AppTestRunner.waitFor(() -> shares.page == 0);
		// Stopping the served queue keeps the request from loadNextPage queued, so failQueued can
		// answer it with a TimeoutError.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		shares.loadNextPage();
		AppTestRunner.failQueued(new com.android.volley.TimeoutError());
		assertEquals(0, shares.page);
		// The queue is restarted before the next screen needs it to load.
		VolleyManager.getInstance().getRequestQueue().getServedQueue().start();

		ToAnnounceActivity announced = open(ToAnnounceActivity.class, "good_id", "7");
		ToAnnounceFragment past = (ToAnnounceFragment) announced.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		// The past announcements must report noMoreData before loadMore. A NoConnectionError must
		// then leave page at 2.
		AppTestRunner.waitFor(() -> past.noMoreData);
		VolleyManager.getInstance().getRequestQueue().getServedQueue().stop();
		past.loadMore();
		AppTestRunner.failQueued(new com.android.volley.NoConnectionError());
		assertEquals(2, past.page);
	}

	@Test
	public void a_web_page_loads_reloads_and_returns() {
		WebInfo info = new WebInfo();
		info.webtitle = "常见问题";
		info.weburl = "http://shop.example/page/problem";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("webinfo", info);
		intent.putExtras(bundle);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.wv_web_show);
		// The activity loads weburl with "?a=add" appended.
		assertEquals("http://shop.example/page/problem?a=add", shadowOf(view).getLastLoadedUrl());
		web.findViewById(R.id.iv_web_dot).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// A volume key is not treated as back, so the page stays open.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(web.isFinishing());
		// Starting a download inside the page must hand the link to another app through an
		// ACTION_VIEW intent.
		shadowOf(view).getDownloadListener().onDownloadStart("https://shop.example/page/download", "", "", "application/octet-stream", 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		web.findViewById(R.id.iv_web_return).performClick();
		assertTrue(web.isFinishing());
	}
}
