/*
 * Checks the local cart table of GoodsDbHelper. Saving a goods whose nper_id is already stored
 * adds to its count, capped at the remaining count, while resetGoodsCount sets the count outright.
 */
package com.oblarel.NewCloudApp.jiuwei44283.db;

import static org.junit.Assert.assertEquals;

import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsDbHelperTest {
	private GoodsDbHelper helper;

	@Before
	public void setUp() {
		helper = new GoodsDbHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only nper_id, the name, the chosen count and the remaining count vary; the other fields are
	 * fixed.
	 */
	private static DetailedInfo goods(String nperId, int count, int remain) {
		return new DetailedInfo(nperId, "100", "Phone " + nperId, "http://shop.example/a.png", "90", "1", "1", "0", count, remain);
	}

	@Test
	public void logged_out_cart_keeps_merges_and_clears_goods() {
		helper.saveGoods(goods("7", 2, 10));
		// The second save of nper_id 7 merges: 2 + 3 gives one row of 5.
		helper.saveGoods(goods("7", 3, 10));
		helper.saveGoods(goods("8", 1, 5));
		List<DetailedInfo> all = helper.getAllGoods();
		assertEquals(2, all.size());
		assertEquals("7", all.get(0).nper_id);
		assertEquals(5, all.get(0).detailedComnum);
		assertEquals("Phone 7", all.get(0).name);

		// Matched by nper_id alone; the counts in the list entry are 0.
		helper.deleteGoods(Collections.singletonList(goods("8", 0, 0)));
		assertEquals(1, helper.getAllGoods().size());
		helper.clearGoods();
		assertEquals(0, helper.getAllGoods().size());
	}

	@Test
	public void merging_never_passes_what_remains() {
		helper.saveGoods(goods("7", 8, 10));
		// 8 + 4 = 12 is cut to the remaining 10.
		helper.saveGoods(goods("7", 4, 10));
		assertEquals(10, helper.getStoredCount("7"));
		helper.saveGoods(goods("8", 3, 10));
		// 3 + 12 = 15 is cut to 10 too, even though a single save of 12 already passes what
		// remains.
		helper.saveGoods(goods("8", 12, 10));
		assertEquals(10, helper.getStoredCount("8"));
	}

	@Test
	public void reset_overwrites_the_stored_count() {
		helper.saveGoods(goods("7", 8, 10));
		helper.resetGoodsCount(goods("7", 2, 10));
		assertEquals(2, helper.getAllGoods().get(0).detailedComnum);
	}
}
