/*
 * Robolectric tests for single behaviours of the app's util classes. They cover DateUtil's
 * fallback for a date text that does not parse, CacheManager sizing a plain file, QrCodePopup's
 * bitmap read back with ZXing, Md5Util used from several threads, a tap on CycleViewPager's first
 * page, and ProductTourFragment's fallback picture.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(AppTestRunner.class)
public class UtilTest {

	@Test
	public void a_date_that_does_not_parse_is_shown_as_given() {
		// A text that does not parse must come back unchanged rather than as a relative time.
		assertEquals("2026-12-16", new DateUtil().formatRelativeTime("2026-12-16"));
	}

	@Test
	public void measuring_the_cache_passes_over_a_path_that_is_a_plain_file() throws Exception {
		File plain = File.createTempFile("cache", ".cach");
		// calcSize given a file instead of a directory must give 0.
		assertEquals(0, new CacheManager(new Handler(Looper.getMainLooper())).calcSize(plain));
	}

	@Test
	public void the_qr_popup_shows_the_text_it_is_given() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bitmap qr = new QrCodePopup(host, "https://shop.example/page/share?nper_id=7").qrBitmap;
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The popup's pixels are decoded by ZXing's QR reader, so the test checks what the code
		// actually encodes rather than just that a bitmap exists.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("https://shop.example/page/share?nper_id=7", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void md5_from_several_threads_gives_each_input_its_own_hash() throws Exception {
		// Counts mismatches and exceptions across all threads. Any count above 0 fails the test.
		AtomicInteger wrong = new AtomicInteger();
		List<Thread> threads = new ArrayList<>();
		for (int t = 0; t < 4; t++) {
			final int thread = t;
			threads.add(new Thread(() -> {
				try {
					// Each thread has its own MessageDigest, so the expected values never share
					// state with Md5Util.
					MessageDigest own = MessageDigest.getInstance("MD5");
					for (int i = 0; i < 2000; i++) {
						String input = thread + "-" + i;
						// %032x pads to 32 hex digits, so a hash with leading zeros still compares
						// equal. equalsIgnoreCase allows either letter case.
						String expected = String.format("%032x", new BigInteger(1, own.digest(input.getBytes())));
						if (!expected.equalsIgnoreCase(Md5Util.md5Hex(input))) {
							wrong.incrementAndGet();
						}
					}
				} catch (Exception e) {
					wrong.incrementAndGet();
				}
			}));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			// Joining every thread makes sure all 8000 checks have finished before the count is
			// read.
			thread.join();
		}
		assertEquals(0, wrong.get());
	}

	@Test
	public void a_tap_on_the_first_page_of_a_carousel_without_loop_reports_its_first_item() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CycleViewPager pager = new CycleViewPager();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
		List<ImageView> views = Arrays.asList(new ImageView(host), new ImageView(host));
		List<ImageItem> items = Arrays.asList(new ImageItem(), new ImageItem());
		ImageItem[] tapped = new ImageItem[1];
		// The listener stores the item it reports, so the test can compare it by identity.
		pager.setData(views, items, (item, position, view) -> tapped[0] = item);
		// The tap lands only once the first view is attached and has a width.
		AppTestRunner.waitFor(() -> views.get(0).getParent() != null && views.get(0).getWidth() > 0);
		AppTestRunner.tap(views.get(0));
		assertSame(items.get(0), tapped[0]);
	}

	@Test
	public void a_guide_page_restored_without_its_list_shows_the_bundled_picture() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Created with an empty list, so the page has nothing to load from and must fall back to
		// its bundled picture.
		ProductTourFragment page = ProductTourFragment.newInstance(R.layout.welcome_fragment01, 0, new ArrayList<>());
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		ImageView picture = (ImageView) page.getView().findViewById(R.id.welcome_01);
		assertEquals(R.drawable.lj_guide1, org.robolectric.Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
	}
}
