/*
 * Drives the afternoon-tea checkout screen with helpers from CheckoutBase. teaCheckout opens
 * GenerateOrderActivity_ for a shop with pairs of size id and count, and the tests read its views
 * and pick a delivery time, a payment way and a remark; submit then returns the order the server
 * stored. The first test follows a whole order, the second follows the refusals made on the device
 * and by the server, and the third follows how the first-order reduction and a coupon exclude each
 * other. Each result is checked both on screen and in the Store.Order record.
 */
package com.renmenix.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renmenix.R;
import com.renmenix.bean.AddressBean;
import com.renmenix.ui.activity.AddressListActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.OrderDetailActivity_;
import com.renmenix.ui.activity.RemarkActivity_;

import org.junit.Test;

import java.util.Arrays;

import server.Store;

/** Afternoon tea from a shop's cart to a created order, and the refusals on the way. */
public class TeaCheckoutTest extends CheckoutBase {

	@Test
	public void shopCartToDoorDeliveryAtAChosenTimeWithCashOnDelivery() throws Exception {
		// buyer() rather than login() gives a user whose saved address is already filled into the
		// screen, as the name and address assertions below show.
		Store.User u = buyer();
		// Shop 104 takes bookings only: door delivery at a chosen time, 8 freight under 100.
		GenerateOrderActivity_ gen = teaCheckout("104", 1031, 1, 1032, 2);
		assertEquals("下午茶总价", text(gen, R.id.goods_type));
		// The sizes come in as pairs, here 1031 once and 1032 twice, so the rows read 25.0 for one
		// item and 32.0 for two at 16.
		assertEquals(Arrays.asList("芒果班戟", "份", "x 1", "￥25.0", "双皮奶", "份", "x 2", "￥32.0"),
				texts(gen.findViewById(R.id.tea_detail_list)));
		assertEquals("送货上门", text(gen, R.id.distribution_way));
		assertEquals("王芳", text(gen, R.id.name));
		assertEquals("黄浦区上海市黄浦区福州路1号", text(gen, R.id.tv_detail_address));
		// The goods total is 25 + 32 = 57, under 100, so the 8 freight applies and the whole price
		// is 57 + 8 = 65.00.
		assertEquals("￥ 57.0", text(gen, R.id.total_Price));
		assertEquals("￥ 8.0", text(gen, R.id.freight));
		assertEquals("￥65.00", text(gen, R.id.whole_price));
		// No time is set until one is picked; the placeholder text stands in its place.
		assertEquals("请选择配送时间", text(gen, R.id.pay_way_date));
		assertEquals("微信支付", text(gen, R.id.pay_way));

		String when = pickTomorrow(gen);
		// The picked slot must be a date followed by a start and end time, and the same string
		// later comes back as the order's send_date.
		assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		payBy(gen, R.id.rl_cod_layout);
		assertEquals("货到付款", text(gen, R.id.pay_way));
		click(gen, R.id.layout_remark);
		RemarkActivity_ remark = next(gen);
		((EditText) remark.findViewById(R.id.edit_remark)).setText("少糖");
		click(remark, R.id.btn_submit);
		// giveBack hands the remark screen's result to the checkout screen, which then shows the
		// remark text.
		giveBack(gen, remark);
		assertEquals("少糖", text(gen, R.id.tv_remark));

		Store.Order o = submit(gen, u);
		assertEquals(65.0, o.pay_total_money, 0.001);
		assertEquals(8.0, o.freight, 0.001);
		assertEquals(2, o.state); // cash on delivery accepted, nothing paid
		// This is the pay_source value stored once the rl_cod_layout row is chosen on screen.
		assertEquals(4, o.pay_source);
		assertEquals(1, o.delivery_type);
		assertEquals("104", o.shop_id);
		assertEquals(when, o.send_date);
		assertEquals("少糖", o.order_remark);
		// The screen joins the area name to the address, but the order stores the address alone.
		assertEquals("上海市黄浦区福州路1号", o.receiver_address);
		// Submitting opens the order detail for the new order and passes its id under "data".
		Intent detail = shadowOf(gen).getNextStartedActivity();
		assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(o.id, detail.getStringExtra("data"));
	}

	@Test
	public void refusedWithoutAddressOrTimeAndTheServersRefusalShown() throws Exception {
		Store.User u = login();
		// 16 of goods, under shop 104's minimum of 30.
		GenerateOrderActivity_ gen = teaCheckout("104", 1032, 1);
		// Paying is refused on the device before any request while no address is set.
		click(gen, R.id.pay_money);
		assertEquals("请选择配送地址", toast());

		// The address book in pick mode answers code 1 with the address under "data".
		click(gen, R.id.receiveAddress);
		Intent book = shadowOf(gen).getNextStartedActivity();
		assertEquals(AddressListActivity_.class.getName(), book.getComponent().getClassName());
		assertEquals("104", book.getStringExtra("shopId"));
		AddressBean address = new AddressBean();
		address.setReceiver_name("李雷");
		address.setReceiver_mobile("13900002222");
		address.setArea_name("静安区");
		address.setReceiver_address("上海市静安区南京西路2号");
		// Result code 1 with an AddressBean under "data" is what the checkout screen reads as a
		// picked address.
		shadowOf(gen).receiveResult(book, 1, new Intent().putExtra("data", address));
		assertEquals("李雷", text(gen, R.id.name));

		click(gen, R.id.pay_money);
		assertEquals("请选择配送时间", toast());
		pickTomorrow(gen);
		click(gen, R.id.pay_money);
		// The minimum is checked only by the server, so the test waits for that toast to arrive
		// after the request.
		waitFor(() -> "未达到起送价30元".equals(toast()));
		assertEquals(0, orders(u).size());
		// The refused order leaves no record, and the pay button can be pressed again.
		assertTrue(gen.findViewById(R.id.pay_money).isClickable());
	}

	@Test
	public void firstOrderReductionAndACouponExcludeEachOther() throws Exception {
		Store.User u = buyer();
		// Shop 101: 5 off a first order of the day, 5 freight under 50.
		GenerateOrderActivity_ gen = teaCheckout("101", 1001, 1, 1005, 2);
		assertEquals("新用户首单立减5元", text(gen, R.id.activityTv));
		// The goods come to 51 with freight, and the 5 reduction takes that down to 46.00.
		assertEquals("￥46.00", text(gen, R.id.whole_price));
		click(gen, R.id.couple_ticket);
		assertEquals("每天首单减免和优惠券不可同时使用", toast());
		// Turning the reduction off restores the full 51.00.
		click(gen, R.id.slip_btn);
		assertEquals("￥51.00", text(gen, R.id.whole_price));

		// With the switch off, a coupon can be taken; it answers what the server's check gives.
		click(gen, R.id.couple_ticket);
		// The coupon's 5 off brings the total back to 46.00, now by coupon instead of by
		// reduction.
		pickCoupon(gen, u, "pm/order_check_coupon", "TEA5");
		assertEquals("￥46.00", text(gen, R.id.whole_price));
		click(gen, R.id.slip_btn);
		assertEquals("每天首单减免和优惠券不可同时使用", toast());
		// Once a coupon is held, the reduction switch is disabled as well as refused.
		assertFalse(gen.findViewById(R.id.slip_btn).isEnabled());

		payBy(gen, R.id.rl_cod_layout);
		Store.Order o = submit(gen, u);
		assertEquals(46.0, o.pay_total_money, 0.001);
		assertEquals(5.0, o.coupon_price, 0.001);
		// The stored order carries the coupon's 5 and no reduction, so only one of the two
		// discounts is ever recorded.
		assertEquals(0.0, o.reduction, 0.001);
	}
}
