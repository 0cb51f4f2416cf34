/*
 * Parses a cart with Gson and checks getCartList. Each line whose activity_size_id names another
 * line's size_id must be moved into that line's activity bean and dropped from the list.
 */
package com.renmenix.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartListBeanTest {

	@Test
	public void activityLinesAreAttachedToTheirSizeLineAndLeaveTheList() {
		CartListBean cart = new Gson().fromJson("{\"goods_list\":["
				+ "{\"size_id\":\"12\",\"activity_size_id\":\"0\"},"
				+ "{\"size_id\":\"30\",\"activity_size_id\":\"12\"},"
				+ "{\"size_id\":\"13\",\"activity_size_id\":\"0\"}]}", CartListBean.class);

		java.util.List<CartBean> list = cart.getCartList();

		assertEquals(2, list.size());
		assertEquals("12", list.get(0).getSize_id());
		assertEquals("30", list.get(0).getActivityBean().getSize_id());
		assertNull(list.get(1).getActivityBean());
		// The returned list is goods_list itself, so the folding edits that list in place.
		assertSame(cart.getGoods_list(), list);
	}
}
