/*
 * Rates a finished order two ways. The shop moves a paid tea order to state 6, which puts it under
 * the 待评价 tab of the orders page. Rating from its row sends the two star picks and the text, after
 * which the row leaves that tab and appears under 已完成. The second test opens the detail from the
 * completed tab, sets is_comment to 1 in the store while the screen is open, and expects the
 * server's refusal in a dialog.
 */
package com.renmenix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.ui.activity.OrderDetailActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.CompletedFragment_;
import com.renmenix.ui.fragment.EvaluatedFragment_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Rating a finished order: from its row under 待评价, and from the detail. */
public class OrderCommentTest extends OrdersBase {

	/**
	 * Clicks the 待评价 tab, gets that fragment's list, and waits for the order's row, since the list
	 * loads in the background.
	 */
	static ListView toComment(PMMainActivity_ home, final Store.Order o) throws Exception {
		home.findViewById(R.id.tv_comment).performClick();
		final ListView list = tab(home, EvaluatedFragment_.class);
		settle(() -> row(list, o.order_sn) != null);
		return list;
	}

	@Test
	public void commentMovesItToCompleted() throws Exception {
		Store.User u = login();
		final Store.Order o = teaOrder(u, "4");
		shopSets(o, 6);
		final PMMainActivity_ home = ordersPage();
		final ListView list = toComment(home, o);
		View row = row(list, o.order_sn);

		// no rating yet: refused on the device
		tap(row, "提交评价");
		assertEquals("请先选择满意度评分哟~", ShadowToast.getTextOfLatestToast());
		// The app refuses before sending anything, so the store's is_comment stays at 2, the
		// not-yet-rated value.
		assertEquals(2, o.is_comment);

		// As the assertions below show, img_rating in rv1 gives star_speed 5 and img_rating1 in
		// rv2 gives star_delivery 1.
		row.findViewById(R.id.rv1).findViewById(R.id.img_rating).performClick();
		row.findViewById(R.id.rv2).findViewById(R.id.img_rating1).performClick();
		((EditText) row.findViewById(R.id.edit_comment)).setText("送得很快");
		tap(row, "提交评价");
		// The row leaving the list is the sign that the server accepted the rating.
		settle(() -> row(list, o.order_sn) == null);
		assertEquals(1, o.is_comment);
		assertEquals(5, o.star_speed);
		assertEquals(1, o.star_delivery);
		assertEquals("送得很快", o.comment);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评论成功"));

		home.findViewById(R.id.tv_finish).performClick();
		final ListView completed = tab(home, CompletedFragment_.class);
		settle(() -> row(completed, o.order_sn) != null);
		home.findViewById(R.id.tv_comment).performClick();
		// The empty text on the 待评价 page confirms the order no longer waits for a rating.
		settle(() -> shows(page(home, EvaluatedFragment_.class), "暂无订单"));
	}

	@Test
	public void detailCommentShowsTheServersRefusal() throws Exception {
		Store.User u = login();
		final Store.Order o = teaOrder(u, "4");
		shopSets(o, 6);
		PMMainActivity_ home = ordersPage();
		home.findViewById(R.id.tv_finish).performClick();
		final ListView completed = tab(home, CompletedFragment_.class);
		settle(() -> row(completed, o.order_sn) != null);
		row(completed, o.order_sn).findViewById(R.id.layout_jump).performClick();
		final OrderDetailActivity_ detail = next(home);
		settle(() -> shows(detail, o.order_sn));
		assertTrue(detail.findViewById(R.id.layout_comment).isShown());

		synchronized (store()) {
			o.is_comment = 1; // rated meanwhile on another device
		}
		// A delivery rating is picked so that the request reaches the server, whose answer is the
		// refusal awaited below.
		detail.findViewById(R.id.commentview).findViewById(R.id.rv2).findViewById(R.id.img_rating).performClick();
		tap(detail.getWindow().getDecorView(), "提交评价");
		settle(() -> ShadowDialog.getLatestDialog() != null
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该订单已评价"));
	}
}
