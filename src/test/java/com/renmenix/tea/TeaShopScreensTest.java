/*
 * Starts the shop detail screen with the shop_info bean of shop 101 from the pm/goodslist answer
 * and checks its texts and back button. It then adds 美式咖啡 from the menu and opens the
 * afternoon-tea cart with only a minimum send price. A tap on that row's add button must update
 * the cart's count, total and the stored goods row.
 */
package com.renmenix.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.ui.activity.CartXiaWuActivity_;
import com.renmenix.ui.activity.ShopDetailActivity_;

import org.junit.Test;

import java.util.Map;

/** ShopDetailActivity and CartXiaWuActivity: no screen opens them; they open when started. */
public class TeaShopScreensTest extends TeaBase {

	@Test
	public void theShopDetailsAndTheTeaCartOpen() throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("shop_id", "101");
		Gson gson = new Gson();
		Map<?, ?> data = (Map<?, ?>) server.call("pm/goodslist", request).get("data");
		// The untyped map is written back to JSON and read again, so Gson builds the ShopInfoBean
		// that the screen takes as its shop_info extra.
		ShopInfoBean info = gson.fromJson(gson.toJson(data.get("shop_info")), ShopInfoBean.class);
		Activity detail = start(ShopDetailActivity_.class, new Intent(app(), ShopDetailActivity_.class).putExtra("shop_info", info));
		String shown = shown(detail);
		for (String part : new String[] {"品牌详情", "品牌故事", "晨光咖啡 人民广场店|营业时间:08:00-22:00|起送价|20元|配送费|5元|配送范围|3公里",
				"满50元免邮费", "每日首单减免5元", "本店有特惠活动", "现磨咖啡，30分钟送达"}) {
			assertTrue(shown, shown.contains(part));
		}
		assertEquals(View.VISIBLE, detail.findViewById(R.id.back).getVisibility());

		// The tea cart with the menu's 美式咖啡 in it.
		final Activity menu = menu("101", "晨光咖啡");
		add(menu, "美式咖啡");
		ShopBean shop = new ShopBean();
		shop.setMin_send_price("20");
		// The cart gets no goods in its intent; the 美式咖啡 it shows must come from the menu's add
		// above.
		final Activity cart = start(CartXiaWuActivity_.class, new Intent(app(), CartXiaWuActivity_.class).putExtra("shopbean", shop));
		assertEquals("1份下午茶", shown(cart.findViewById(R.id.number)));
		ListView rows = (ListView) cart.findViewById(R.id.listView);
		// The cart's list may fill after start, so the row is looked up only once its name is
		// shown.
		settle(() -> shown(cart).contains("美式咖啡"));
		row(rows, "美式咖啡").findViewById(R.id.add_cart).performClick();
		assertEquals("2份下午茶", shown(cart.findViewById(R.id.number)));
		// The total covers both portions: 36.0 is 18.0 each.
		assertEquals("￥36.0", shown(cart.findViewById(R.id.price)));
		assertEquals("确认结算", shown(cart.findViewById(R.id.submit)));
		// The add tap also reaches the goods database, whose row for goods 1003 now holds 2.
		assertEquals(2, new DBUtilsGoodsInfo(app()).getSingleGoods(1003).getGoods_number());
	}
}
