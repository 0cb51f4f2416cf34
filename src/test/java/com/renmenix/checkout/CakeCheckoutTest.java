/*
 * Takes cakes from a local cart to a server order and checks the screen's figures against what the
 * server's Store records. cakeCheckout seeds the cake cart and opens the order screen. Helpers
 * from CheckoutBase answer the sub-screens by handing each finished screen's result back: coupon,
 * balance, delivery way, store list, date and pay way. submit waits until the server has the new
 * order and the screen has reacted. Store state is read and changed under the store's lock. One
 * size 2001 shows 168.00, and one size 2003 shows 158.00.
 */
package com.renmenix.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.bean.DistrictListBean;
import com.renmenix.ui.activity.AccountActivity_;
import com.renmenix.ui.activity.AddressListActivity_;
import com.renmenix.ui.activity.AlipaywebActivity_;
import com.renmenix.ui.activity.ChoseTimeActivity_;
import com.renmenix.ui.activity.CreatOrderActivity_;
import com.renmenix.ui.activity.DeliveryMapActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.LXDistributionWayActivity_;
import com.renmenix.ui.activity.LXSelectStoreAddRessActivity_;
import com.renmenix.ui.activity.OrderDetailActivity_;
import com.renmenix.ui.activity.PayAndDateSelectActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import server.Store;

/** Cakes from the cart to an order: coupon and balance, store pickup, and each way to pay. */
public class CakeCheckoutTest extends CheckoutBase {

	@Test
	public void couponAndPartOfTheBalanceGiveTheTotalThatTheServerCharges() throws Exception {
		Store.User u = buyer();
		synchronized (store()) {
			// Balance is changed directly in the Store under its lock, before the screen loads, so
			// the screen shows 50.0 available.
			store().addBalance(u, 50, "充值");
		}
		GenerateOrderActivity_ gen = cakeCheckout(2001, 1);
		assertEquals("蛋糕总价", text(gen, R.id.goods_type));
		assertEquals("￥168.00", text(gen, R.id.whole_price));
		assertEquals("(可用余额￥50.0)", text(gen, R.id.tv_balance));

		click(gen, R.id.couple_ticket);
		Store.Coupon coupon = pickCoupon(gen, u, "order_check_coupon", "WELCOME10");
		assertEquals("- ￥ 10.0", text(gen, R.id.couple_money));
		// 168 minus the 10 coupon is 158.
		assertEquals("￥158.00", text(gen, R.id.whole_price));

		click(gen, R.id.account);
		AccountActivity_ account = next(gen);
		assertEquals("￥ 50.0", text(account, R.id.balanceTv));
		((EditText) account.findViewById(R.id.inputData)).setText("30");
		click(account, R.id.submit);
		giveBack(gen, account);
		assertEquals("- ￥ 30.0", text(gen, R.id.balanceTv));
		// 158 minus 30 of balance is 128; the discount line counts only the coupon, not the
		// balance.
		assertEquals("￥128.00", text(gen, R.id.whole_price));
		assertEquals("已优惠￥10.0", text(gen, R.id.tv_discount_money));

		String when = pickTomorrow(gen);
		payBy(gen, R.id.rl_cod_layout);
		Store.Order o = submit(gen, u);
		// The shown total must equal the server's pay_total_money at two decimals, so the screen's
		// sum matches the server's own.
		assertEquals("￥" + String.format("%.2f", o.pay_total_money), text(gen, R.id.whole_price));
		assertEquals(10.0, o.coupon_price, 0.001);
		assertEquals(30.0, o.used_balance, 0.001);
		assertEquals(when, o.send_date);
		assertEquals("黄浦区上海市黄浦区福州路1号", o.receiver_address);
		assertEquals(3, coupon.state);
		// 50 minus the 30 spent leaves 20.
		assertEquals(20.0, u.balance, 0.001);
		assertEquals(OrderDetailActivity_.class.getName(),
				shadowOf(gen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storePickupAtAPickedStore() throws Exception {
		Store.User u = buyer();
		GenerateOrderActivity_ gen = cakeCheckout(2003, 1);
		assertEquals("送货上门", text(gen, R.id.distribution_way));
		click(gen, R.id.couple_ticket);
		pickCoupon(gen, u, "order_check_coupon", "WELCOME10");

		click(gen, R.id.rl_distribution_way);
		LXDistributionWayActivity_ way = next(gen);
		click(way, R.id.commitBtn);
		// Committing with no way picked is refused, and the way screen stays open until a row is
		// chosen.
		assertEquals("请选择送货方式", toast());
		click(way, R.id.rl_store);
		click(way, R.id.commitBtn);
		giveBack(gen, way);
		assertEquals("门店自提", text(gen, R.id.distribution_way));
		// Pickup drops freight: 158 minus the 10 coupon is 148.
		assertEquals("￥148.00", text(gen, R.id.whole_price));
		assertEquals("请选择自提时间", text(gen, R.id.pay_way_date));
		assertFalse(gen.findViewById(R.id.receiver).isShown());
		// Receiver and freight rows only apply to home delivery, so they hide.
		assertFalse(gen.findViewById(R.id.fee).isShown());
		click(gen, R.id.rl_date_layout);
		// The date can't be chosen before a pickup store is set.
		assertEquals("请先选择取货信息", toast());

		// The brand's stores in the cake city, with its districts in the filter.
		click(gen, R.id.rl_select_address);
		LXSelectStoreAddRessActivity_ stores = next(gen);
		EDUPullToRefreshListView pull = (EDUPullToRefreshListView) stores.findViewById(R.id.pull_refresh_grid);
		ListView list = pull.getRefreshableView();
		// Header and footer rows of the pull list are subtracted, so the count is just the brand's
		// two stores.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// A pull-up asks for the next page (there is none) and stops when the answer is in.
		long t = SystemClock.uptimeMillis();
		// Finger heights as fractions of the view, moving from near the bottom to near the top, a
		// pull from the list's end; the last two are equal, so the lift happens where the finger
		// rests.
		float[] ys = { 0.9f, 0.85f, 0.8f, 0.5f, 0.05f, 0.05f };
		for (int k = 0; k < ys.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each event is 10 ms after the last; the first is the press, the last the lift, and
			// the rest are moves.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, 100, ys[k] * pull.getHeight(), 0));
		}
		assertEquals(PullToRefreshBase.State.REFRESHING, pull.getState());
		// With no next page, the answer resets the view.
		waitFor(() -> pull.getState() == PullToRefreshBase.State.RESET);
		// The district filter: 徐汇区 holds one of the two stores.
		click(stores, R.id.pop1);
		ListView districts = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
		assertEquals("徐汇区", ((DistrictListBean) districts.getAdapter().getItem(3)).getRegion_name());
		// The list is driven by position 3 with no row view; the filter reloads the stores for
		// that district.
		districts.performItemClick(null, 3, 3);
		waitFor(() -> !texts(list).contains("甜蜜时光 淮海路店"));
		assertTrue(texts(list).contains("甜蜜时光 衡山路店"));
		assertEquals("徐汇区", texts(stores.findViewById(R.id.pop1)).get(0));
		// The position after the header rows is the first store row, the only one left in the
		// district.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		giveBack(gen, stores);
		assertTrue(gen.findViewById(R.id.ll_take_layout).isShown());
		assertEquals("上海市徐汇区衡山路10号", text(gen, R.id.tv_shop_address));

		click(gen, R.id.tel_phone_number);
		Intent dial = shadowOf(gen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60000302", dial.getDataString());
		click(gen, R.id.maps_img);
		DeliveryMapActivity_ map = next(gen);
		// The map's camera is checked against the picked store's latitude, within 1e-6.
		assertEquals(31.2050, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude, 1e-6);

		String when = pickTomorrow(gen);
		payBy(gen, R.id.rl_cod_layout);
		Store.Order o = submit(gen, u);
		assertEquals(2, o.delivery_type);
		assertEquals("302", o.shop_id);
		assertEquals(when, o.send_date);
		assertEquals(0.0, o.freight, 0.001);
		assertEquals(148.0, o.pay_total_money, 0.001);
		// A cash pickup order: delivery type 2, the picked store's id, no freight and 148 to pay.
		assertEquals(2, o.state);
	}

	@Test
	public void goodsThatAreGoneShowTheRefusalOnAFreedScreen() throws Exception {
		buyer();
		GenerateOrderActivity_ gen = start(GenerateOrderActivity_.class, new Intent(app(), GenerateOrderActivity_.class)
				.putExtra("data", "[{\"size_id\":9999,\"goods_number\":1}]").putExtra("goodstype", 2));
		// Size 9999 is unknown to the server; the refusal must come with the loading view hidden,
		// so the screen is usable again.
		waitFor(() -> "商品不存在".equals(toast()) && !gen.findViewById(R.id.loading_view).isShown());
	}

	@Test
	public void eachWayThatAnswersUnpaidLeavesTheOrderUnpaidAndSaysSo() throws Exception {
		Store.User u = buyer();
		// Alipay app: the payment answers unpaid.
		GenerateOrderActivity_ gen = cakeCheckout(2003, 1);
		pickTomorrow(gen);
		payBy(gen, R.id.rl_zhifubao_layout);
		assertEquals("支付宝移动应用支付", text(gen, R.id.pay_way));
		Store.Order o = submit(gen, u);
		waitFor(() -> "您取消了支付".equals(toast()));
		assertEquals(0, o.state);
		// The Alipay app attempt records pay_source 1.
		assertEquals(1, o.pay_source);

		// Alipay web: the pay page opens; leaving it unpaid says so.
		gen = cakeCheckout(2003, 1);
		pickTomorrow(gen);
		payBy(gen, R.id.rl_zhifubao_web_layout);
		o = submit(gen, u);
		Intent web = shadowOf(gen).getNextStartedActivity();
		assertEquals(AlipaywebActivity_.class.getName(), web.getComponent().getClassName());
		assertEquals(o.order_sn, web.getStringExtra("WIDout_trade_no"));
		// One size 2003 with no coupon or balance: the pay page is asked for 158.0.
		assertEquals("158.0", web.getStringExtra("WIDtotal_fee"));
		ActivityController<AlipaywebActivity_> page = Robolectric.buildActivity(AlipaywebActivity_.class, web).setup();
		// The page closes without a paid answer, and that alone raises the cancel toast.
		page.pause().stop().destroy();
		assertEquals("您取消了支付", toast());
		assertEquals(0, o.state);

		// WeChat, the preselected way: with no WeChat that can pay, the order stays unpaid.
		gen = cakeCheckout(2003, 1);
		pickTomorrow(gen);
		// No payBy here: WeChat is already chosen when the screen opens.
		assertEquals("微信支付", text(gen, R.id.pay_way));
		o = submit(gen, u);
		assertEquals("当前版本微信不支持微信支付", toast());
		assertEquals(0, o.state);
		// The WeChat attempt records pay_source 7, although it never reaches payment.
		assertEquals(7, o.pay_source);
	}

	@Test
	public void noPayWayChosenIsRefused() throws Exception {
		buyer();
		GenerateOrderActivity_ gen = cakeCheckout(2003, 1);
		click(gen, R.id.data);
		Activity ways = next(gen);
		// The cake pay way screen offers all four rows.
		for (int row : new int[] { R.id.rl_weixin_pay_layout, R.id.rl_zhifubao_layout,
				R.id.rl_zhifubao_web_layout, R.id.rl_cod_layout }) {
			assertTrue(ways.findViewById(row).isShown());
		}
		click(ways, R.id.commit);
		assertEquals("请选择支付方式", toast());
		assertFalse(ways.isFinishing());

		// The pay-and-date screen (no caller) refuses the same way, then asks for a time for cakes.
		Intent i = new Intent(app(), PayAndDateSelectActivity_.class);
		// The screen offers only the sources in this list, so the WeChat row stays hidden.
		i.putStringArrayListExtra("pay_source", new ArrayList<String>(Arrays.asList("2", "4")));
		i.putExtra("goodsType", 2);
		Activity both = start(PayAndDateSelectActivity_.class, i);
		assertFalse(both.findViewById(R.id.weixin).isShown());
		click(both, R.id.submit);
		assertEquals("请选择支付方式", toast());
		click(both, R.id.cash);
		click(both, R.id.submit);
		// Once a way is chosen, cake goods (type 2) also need a delivery time before the screen
		// will finish.
		assertEquals("请选择配送时间", toast());
		assertFalse(both.isFinishing());
	}

	@Test
	public void balanceAboveThePriceOrTheBalanceIsRefused() throws Exception {
		Store.User u = buyer();
		synchronized (store()) {
			store().addBalance(u, 500, "充值");
		}
		GenerateOrderActivity_ gen = cakeCheckout(2001, 1);
		click(gen, R.id.account);
		AccountActivity_ account = next(gen);
		EditText input = (EditText) account.findViewById(R.id.inputData);
		// One cent over the 168 price is refused.
		input.setText("168.01");
		click(account, R.id.submit);
		assertEquals("使用的余额不能大于支付总额", toast());
		input.setText("500.5");
		click(account, R.id.submit);
		// 500.5 is over both the price and the 500 balance, yet the balance message shows, so the
		// balance check runs first.
		assertEquals("使用的余额不能大于总余额", toast());
		assertFalse(account.isFinishing());

		// The whole price from the balance: nothing to pay, the order's detail opens at once.
		input.setText("168");
		click(account, R.id.submit);
		giveBack(gen, account);
		assertEquals("￥0.00", text(gen, R.id.whole_price));
		pickTomorrow(gen);
		Store.Order o = submit(gen, u);
		assertEquals(0.0, o.pay_total_money, 0.001);
		assertEquals(1, o.state);
		// 500 minus the 168 used leaves 332; with nothing left to pay, the order state is 1 at
		// once.
		assertEquals(332.0, u.balance, 0.001);
		assertEquals(OrderDetailActivity_.class.getName(),
				shadowOf(gen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cakeConfirmScreenOfADeepLinkTakesATimeAndCreatesTheOrder() throws Exception {
		Store.User u = buyer();
		synchronized (store()) {
			store().addBalance(u, 50, "充值");
		}
		PreferenceUtil.setGoodsType(app(), 2);
		// Size and count come as string extras, as a link would carry them, and no cart is
		// involved.
		CreatOrderActivity_ confirm = start(CreatOrderActivity_.class, new Intent(app(), CreatOrderActivity_.class)
				.putExtra("size_id", "2003").putExtra("goods_number", "2"));
		waitFor(() -> text(confirm, R.id.payTotalPrice).length() > 0);
		assertEquals("共2件商品", text(confirm, R.id.totalCount));
		// 2 × 158 = 316.
		assertEquals("￥316.00", text(confirm, R.id.payTotalPrice));
		assertEquals("普通配送", text(confirm, R.id.jishuPeiSong));
		assertEquals("收件人：王芳", text(confirm, R.id.consignee));
		assertEquals("支付宝移动应用支付", text(confirm, R.id.payWayName));

		click(confirm, R.id.choseTimeLayou);
		ChoseTimeActivity_ time = next(confirm);
		GridView days = (GridView) time.findViewById(R.id.gridView);
		assertEquals(7, days.getCount());
		// Picks the second of the seven days and the first time choice in the radio group.
		days.performItemClick(null, 1, 1);
		((RadioGroup) time.findViewById(R.id.group)).getChildAt(0).performClick();
		click(time, R.id.confirm);
		assertTrue(time.isFinishing());
		String when = text(confirm, R.id.choseTimeShow);
		assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d 09:00-11:00"));

		// Another address, picked in the address book.
		address(u, "李雷", "静安区", "上海市静安区南京西路2号");
		click(confirm, R.id.addressLayout);
		AddressListActivity_ book = next(confirm);
		ListView addresses = (ListView) book.findViewById(R.id.listview);
		waitFor(() -> addresses.getChildCount() == 2);
		// The book's row order is not fixed, so the row holding the new name is looked up.
		int row = texts(addresses.getChildAt(0)).contains("李雷") ? 0 : 1;
		addresses.performItemClick(addresses.getChildAt(row), row, row);
		waitFor(() -> "收件人：李雷".equals(text(confirm, R.id.consignee)));

		// Part of the balance, entered in its popup.
		click(confirm, R.id.balanceLayout);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.editext)).setText("60");
		popup.findViewById(R.id.confirm).performClick();
		// 60 is over the 50 balance, so the popup refuses it and keeps the amount unset.
		assertEquals("余额不足￥60.00", toast());
		((EditText) popup.findViewById(R.id.editext)).setText("20");
		popup.findViewById(R.id.confirm).performClick();
		assertEquals("-￥20.00", text(confirm, R.id.balance));
		// 316 minus 20 of balance is 296.
		assertEquals("￥296.00", text(confirm, R.id.payTotalPrice));

		// The balance spent meanwhile: the server's refusal shows and the screen stays usable.
		synchronized (store()) {
			// This leaves 10, less than the 20 chosen, so only the server can refuse the order.
			store().addBalance(u, -40, "消费");
		}
		click(confirm, R.id.confirm);
		waitFor(() -> "余额不足".equals(toast()));
		// After the refusal the loading view hides, so the confirm button can be pressed again.
		assertFalse(confirm.findViewById(R.id.loadingView).isShown());
		synchronized (store()) {
			// Puts the balance back to 50 so the second submit succeeds.
			store().addBalance(u, 40, "充值");
		}
		click(confirm, R.id.confirm);
		waitFor(() -> orders(u).size() == 1);
		Store.Order o = orders(u).get(0);
		assertEquals(296.0, o.pay_total_money, 0.001);
		assertEquals(20.0, o.used_balance, 0.001);
		assertEquals(when, o.send_date);
		assertEquals(1, o.pay_source);
		// The order's address joins the area and the street with no separator.
		assertEquals("静安区上海市静安区南京西路2号", o.receiver_address);
		// The payment is started and answers unpaid: the screen closes, the order stays unpaid.
		waitFor(() -> "您取消了支付".equals(toast()));
		// This screen closes once payment starts, whatever the payment answers.
		assertTrue(confirm.isFinishing());
		assertEquals(0, o.state);
	}
}
