// Stand-in server (working replacement of the app's server, which can't be had here): carts, order previews and orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.ShopServer.map;

import server.ShopServer.Call;
import server.ShopServer.Fail;
import server.Store.Address;
import server.Store.CartItem;
import server.Store.Coupon;
import server.Store.Line;
import server.Store.Order;
import server.Store.Size;
import server.Store.User;

/**
 * Cart, order preview and creation, orders and payment. Totals follow the confirm screen: goods
 * less the coupon (or, without one, the shop's first-order reduction), plus freight (none for
 * pick-up, none when the goods reach freight_free, none with a free-freight coupon), less the
 * balance used.
 */
class Orders {

	private final Store store;
	private final Catalog catalog;

	Orders(Store store, Catalog catalog) {
		this.store = store;
		this.catalog = catalog;
	}

	// ---- cart ----

	/** CartListBean {goods_list: CartBean...}. */
	Object cart(Call c) {
		List<Object> list = new ArrayList<Object>();
		for (CartItem item : c.user().cart) {
			Size size = store.sizes.get(item.size_id);
			list.add(map("cart_id", item.cart_id, "size_id", item.size_id,
					"goods_number", item.goods_number, "activity_size_id", item.activity_size_id,
					"activity_desc", "", "size_name", size.name,
					"sales_price", Store.money(price(size)), "stock_number", size.stock,
					"goods_name", size.goodsName, "image", size.image,
					"brand_name", size.brandName, "state", size.stock > 0 ? 1 : 2));
		}
		return map("goods_list", list);
	}

	/** CartAddRequest: adds to the entry of that size, or makes one. */
	Object cartAdd(Call c) {
		User u = c.user();
		Size size = size(c.s("size_id"));
		CartItem item = cartItem(u, size.id, c.s("activity_size_id", "0"));
		int number = (item == null ? 0 : Integer.parseInt(item.goods_number)) + Math.max(c.i("goods_number"), 1);
		if (item == null) {
			item = new CartItem();
			item.cart_id = store.newId();
			item.size_id = size.id;
			item.activity_size_id = c.s("activity_size_id", "0");
			u.cart.add(item);
		}
		stock(size, number);
		item.goods_number = String.valueOf(number);
		return map("cart_id", item.cart_id);
	}

	/** CartAddRequest: sets the quantity of that size's entry (0 removes it). */
	Object cartUpdate(Call c) {
		User u = c.user();
		CartItem item = cartItem(u, c.s("size_id"), c.s("activity_size_id", "0"));
		if (item == null) {
			throw new Fail("购物车中没有该商品");
		}
		int number = c.i("goods_number");
		if (number <= 0) {
			u.cart.remove(item);
		} else {
			stock(store.sizes.get(item.size_id), number);
			item.goods_number = String.valueOf(number);
		}
		return map("cart_id", item.cart_id);
	}

	/** OrderPreRequest: cart_id, one or several separated by commas. */
	Object cartDel(Call c) {
		User u = c.user();
		for (String id : c.s("cart_id", "").split(",")) {
			u.cart.remove(cartEntry(u, id.trim()));
		}
		return null;
	}

	private static CartItem cartItem(User u, String sizeId, String activity) {
		for (CartItem item : u.cart) {
			if (item.size_id.equals(sizeId) && item.activity_size_id.equals(activity)) {
				return item;
			}
		}
		return null;
	}

	private static CartItem cartEntry(User u, String cartId) {
		for (CartItem item : u.cart) {
			if (item.cart_id.equals(cartId)) {
				return item;
			}
		}
		throw new Fail("购物车中没有该商品");
	}

	private Size size(String id) {
		Size size = id == null ? null : store.sizes.get(id);
		if (size == null) {
			throw new Fail("商品不存在");
		}
		return size;
	}

	private static void stock(Size size, int number) {
		if (number > size.stock) {
			throw new Fail(size.goodsName + "库存不足");
		}
	}

	private double price(Size size) {
		return size.tea ? size.price : catalog.priceNow(size);
	}

	// ---- preview ----

	/** The goods a request names: json_goods_size, or cart_id (the user's cart), or size_id + goods_number. */
	private List<Line> lines(Call c, User u) {
		List<Line> lines = new ArrayList<Line>();
		if (c.s("json_goods_size", null) != null) {
			JsonArray array = JsonParser.parseString(c.s("json_goods_size")).getAsJsonArray();
			for (JsonElement e : array) {
				JsonObject o = e.getAsJsonObject();
				lines.add(line(o.get("size_id").getAsString(), o.get("goods_number").getAsInt()));
			}
		} else if (c.s("cart_id", null) != null) {
			for (String id : c.s("cart_id").split(",")) {
				CartItem item = cartEntry(u, id.trim());
				lines.add(line(item.size_id, Integer.parseInt(item.goods_number)));
			}
		} else {
			lines.add(line(c.s("size_id"), c.i("goods_number")));
		}
		if (lines.isEmpty()) {
			throw new Fail("没有商品信息");
		}
		return lines;
	}

	private Line line(String sizeId, int number) {
		Size size = size(sizeId);
		if (number <= 0) {
			throw new Fail("商品数量有误");
		}
		stock(size, number);
		Line l = new Line();
		l.size_id = size.id;
		l.goods_id = size.goodsId;
		l.goods_name = size.goodsName;
		l.size_name = size.name;
		l.image = size.image;
		l.brand_name = size.brandName;
		l.sales_price = price(size);
		l.goods_number = number;
		return l;
	}

	/** The tea shop of the request, checked to sell every line; null for cakes. */
	private JsonObject teaShop(Call c, List<Line> lines, boolean tea) {
		for (Line l : lines) {
			if (store.sizes.get(l.size_id).tea != tea) {
				throw new Fail(tea ? "请选择下午茶商品" : "请选择蛋糕商品");
			}
		}
		if (!tea) {
			return null;
		}
		JsonObject shop = store.shops.get(c.s("shop_id", ""));
		if (shop == null) {
			throw new Fail("店铺不存在");
		}
		for (Line l : lines) {
			Size size = store.sizes.get(l.size_id);
			if (!size.brandId.equals(shop.get("brand_id").getAsString())) {
				throw new Fail(l.goods_name + "不属于该店铺");
			}
		}
		return shop;
	}

	private static double goodsTotal(List<Line> lines) {
		double total = 0;
		for (Line l : lines) {
			total += l.sales_price * l.goods_number;
		}
		return Math.round(total * 100) / 100.0;
	}

	private static double freight(JsonObject shop, double goods) {
		if (shop == null) {
			return 0;
		}
		double free = shop.get("freight_free").getAsDouble();
		return free > 0 && goods >= free ? 0 : shop.get("freight").getAsDouble();
	}

	/** The shop's first-order reduction, when the user has no order today that is not cancelled. */
	private double reduction(User u, JsonObject shop) {
		if (shop == null) {
			return 0;
		}
		String today = Store.day(System.currentTimeMillis());
		for (Order o : store.ordersOf(u)) {
			if (o.state != 8 && o.create_date.startsWith(today)) {
				return 0;
			}
		}
		return shop.get("reduction_price").getAsDouble();
	}

	/**
	 * OrderPreviewBean (and OrderPreBean, which shares /order_pre): goods, totals, freight,
	 * addresses, delivery ways, dates and slots, pay sources, usable coupons, balance.
	 */
	Object preview(Call c, boolean tea) {
		User u = c.user();
		List<Line> lines = lines(c, u);
		JsonObject shop = teaShop(c, lines, tea);
		double goods = goodsTotal(lines);
		List<Object> items = new ArrayList<Object>();
		int count = 0;
		boolean express = true;
		for (Line l : lines) {
			items.add(map("id", l.goods_id, "goods_id", l.goods_id,
					"goods_name", l.goods_name, "brand_name", l.brand_name, "image", l.image, "size_name", l.size_name,
					"goods_number", String.valueOf(l.goods_number), "sales_price", l.sales_price));
			count += l.goods_number;
			JsonObject cake = store.cakes.get(l.goods_id);
			express &= cake != null && cake.get("is_speed").getAsInt() == 1;
		}
		List<Address> addresses = new ArrayList<Address>();
		for (Address a : u.addresses) {
			if ("1".equals(a.state)) {
				addresses.add(0, a);
			} else {
				addresses.add(a);
			}
		}
		JsonObject city = shop != null ? store.city(shop.get("city_id").getAsInt()) : store.city(c.i("city_id"));
		String hours = shop != null ? shop.get("shop_hours").getAsString() : null;
		List<String> slots = slots(store, hours);
		long now = System.currentTimeMillis();
		List<String> dates = new ArrayList<String>();
		List<Object> selectDate = new ArrayList<Object>();
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			dates.add(new SimpleDateFormat("MM-dd").format(cal.getTime()));
			selectDate.add(map("date", new SimpleDateFormat("MM-dd").format(cal.getTime()), "day", cal.get(Calendar.DAY_OF_WEEK) - 1,
					"cur", i == 0 ? 1 : 0));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		double reduction = reduction(u, shop);
		List<Object> activities = new ArrayList<Object>();
		if (reduction > 0) {
			activities.add(activity("首", "新用户首单立减" + Store.money(reduction) + "元"));
		}
		if (shop != null && shop.get("freight_free").getAsDouble() > 0) {
			activities.add(activity("免", "订单满" + shop.get("freight_free").getAsString() + "元免配送费"));
		}
		if (shop != null && "1".equals(shop.get("is_discount").getAsString())) {
			activities.add(activity("惠", shop.get("discount_desc").getAsString()));
		}
		Map<String, Object> coupon = map("used", reduction > 0 ? 0 : 1, "tips", "每天首单减免和优惠券不可同时使用",
				"amount", reduction, "list", activities);
		boolean book = shop != null && shop.get("book").getAsInt() == 2;
		Map<String, Object> shopInfo = map("brand_id", Integer.parseInt(store.sizes.get(lines.get(0).size_id).brandId),
				"delivery_type", shop != null ? shop.get("delivery_type").getAsString() : "3",
				"section_time_send", slots, "section_time_take", slots,
				"state", shop != null ? shop.get("state").getAsInt() : 1, "book", book ? 2 : 1,
				"discount_desc", shop != null ? shop.get("discount_desc").getAsString() : "");
		return map("goods_list", items, "goods_total_money", goods,
				"goods_count", count, "freight", freight(shop, goods),
				"send_date", Store.time(now + 45 * 60000L), "user_address_list", addresses,
				"area_list", city.get("areas"), "section_date", dates,
				"select_date", selectDate, "section_time", slots,
				"section_date_number", 0, "user_coupon_list", usableCoupons(u, tea, goods),
				"pay_source", store.data.get("pay_source"), "user_balance", Store.money(u.balance),
				"shop_info", shopInfo, "coupon", coupon,
				"reduction_price", reduction, "delivery_goods", express ? 1 : 2,
				"delivery_address", !addresses.isEmpty() && inCity(city, addresses.get(0).area_name + addresses.get(0).receiver_address) ? 1 : 2,
				"cart_id", c.s("cart_id", ""));
	}

	private static Map<String, Object> activity(String icon, String desc) {
		return map("icon", icon, "desc", desc);
	}

	/**
	 * The slots of the day within the opening hours (all when hours is null), with "1" after the
	 * slots that have already begun today (the picker drops those for today).
	 */
	static List<String> slots(Store store, String hours) {
		String[] open = hours == null ? new String[] { "00:00", "24:00" } : hours.split("-");
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		List<String> list = new ArrayList<String>();
		int past = 0;
		for (JsonElement e : store.data.getAsJsonArray("time_slots")) {
			String slot = e.getAsString();
			if (slot.compareTo(open[0]) >= 0 && slot.substring(6).compareTo(open[1]) <= 0) {
				list.add(slot);
				if (slot.compareTo(now) <= 0) {
					past = list.size();
				}
			}
		}
		if (past > 0) {
			list.add(past, "1");
		}
		return list;
	}

	private List<Coupon> usableCoupons(User u, boolean tea, double goods) {
		store.expire(u);
		List<Coupon> list = new ArrayList<Coupon>();
		for (Coupon coupon : u.coupons) {
			if (coupon.state == 2 && coupon.is_speed == (tea ? 1 : 2) && goods >= Double.parseDouble(coupon.full_money)) {
				list.add(coupon);
			}
		}
		return list;
	}

	private Coupon coupon(User u, String id, boolean tea, double goods) {
		for (Coupon coupon : usableCoupons(u, tea, goods)) {
			if (coupon.id.equals(id)) {
				return coupon;
			}
		}
		throw new Fail("该优惠券不可用于本订单");
	}

	private static boolean inCity(JsonObject city, String address) {
		for (JsonElement a : city.getAsJsonArray("areas")) {
			if (address != null && address.contains(a.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** A tea shop delivers to the areas of its city, cakes go to the areas of every city. */
	private void deliverable(JsonObject shop, String address) {
		if (shop != null ? !inCity(store.city(shop.get("city_id").getAsInt()), address) : store.areaOf(address) == null) {
			throw new Fail("该地址不在配送范围内");
		}
	}

	/** CheckAddressRequest (address, and shop_id for tea). */
	Object checkAddress(Call c) {
		deliverable(store.shops.get(c.s("shop_id", "")), c.s("address"));
		return map("delivery_address", 1);
	}

	/** CheckCouponeRequest: CheckCouponeBean {coupon_id, coupon_price, is_freight}. */
	Object checkCoupon(Call c) {
		User u = c.user();
		List<Line> lines = lines(c, u);
		boolean tea = store.sizes.get(lines.get(0).size_id).tea;
		teaShop(c, lines, tea);
		Coupon coupon = coupon(u, c.s("coupon_id"), tea, goodsTotal(lines));
		return map("coupon_id", coupon.id, "coupon_price", coupon.coupon_price,
				"is_freight", coupon.is_freight);
	}

	// ---- create ----

	/**
	 * CreateOrderRequest (tea at /pm/order_create, cake at /order_create) or OrderCreateRequest
	 * (/order_create from the older cake checkout). Replies {order_id, order_sn, total_price "0.00"}.
	 */
	Object create(Call c, boolean tea) {
		User u = c.user();
		expireOrders();
		List<Line> lines = lines(c, u);
		JsonObject shop = teaShop(c, lines, tea);
		int delivery = c.i("delivery_type") == 2 ? 2 : 1;
		if (shop != null && "2".equals(shop.get("state").getAsString())) {
			throw new Fail("商家休息中，暂不接单");
		}
		if (shop != null && !shop.get("delivery_type").getAsString().equals("3")
				&& !shop.get("delivery_type").getAsString().equals(String.valueOf(delivery))) {
			throw new Fail(delivery == 1 ? "该店铺不支持送货上门" : "该店铺不支持门店自提");
		}
		double goods = goodsTotal(lines);
		if (delivery == 1) {
			if (c.s("receiver_name", "").isEmpty() || c.s("receiver_mobile", "").isEmpty() || c.s("receiver_address", "").isEmpty()) {
				throw new Fail("请选择收货地址");
			}
			deliverable(shop, c.s("receiver_address"));
			if (shop != null && goods < shop.get("min_send_price").getAsDouble()) {
				throw new Fail("未达到起送价" + shop.get("min_send_price").getAsString() + "元");
			}
		}
		if (c.s("send_date", "").isEmpty()) {
			throw new Fail("请选择配送时间");
		}
		String paySource = c.s("pay_source", "");
		if (!store.data.getAsJsonArray("pay_source").toString().contains("\"" + paySource + "\"")) {
			throw new Fail("请选择支付方式");
		}
		Coupon coupon = null;
		if (!c.s("coupon_id", "0").equals("0")) {
			coupon = coupon(u, c.s("coupon_id"), tea, goods);
		}
		double discount = coupon != null ? Double.parseDouble(coupon.coupon_price) : reduction(u, shop);
		double freight = delivery == 2 || (coupon != null && coupon.is_freight == 1) ? 0 : freight(shop, goods);
		double due = Math.max(0, goods - discount) + freight;
		double balance = Math.min(c.d("used_balance"), due);
		if (balance < 0 || c.d("used_balance") > u.balance + 0.001) {
			throw new Fail("余额不足");
		}
		for (Line l : lines) {
			store.sizes.get(l.size_id).stock -= l.goods_number;
		}
		Order o = new Order();
		o.id = store.newId();
		o.created = System.currentTimeMillis();
		o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + o.id;
		o.user_id = u.id;
		o.is_speed = tea ? 1 : 2;
		o.delivery_type = delivery;
		o.shop_id = c.s("shop_id", "");
		o.brand_name = lines.get(0).brand_name;
		o.image = lines.get(0).image;
		o.lines.addAll(lines);
		o.goods_total_money = goods;
		o.freight = freight;
		o.coupon_id = coupon != null ? coupon.id : "0";
		o.coupon_price = coupon != null ? Math.min(discount, goods) : 0;
		o.reduction = coupon != null ? 0 : Math.min(discount, goods);
		o.used_balance = balance;
		o.pay_total_money = Math.round((due - balance) * 100) / 100.0;
		o.pay_source = Integer.parseInt(paySource);
		o.receiver_name = c.s("receiver_name", "");
		o.receiver_mobile = c.s("receiver_mobile", "");
		o.receiver_address = c.s("receiver_address", "");
		o.send_date = c.s("send_date");
		o.order_remark = c.s("order_remark", "");
		o.create_date = Store.time(o.created);
		o.receiver_code = "";
		store.orders.add(o);
		if (coupon != null) {
			coupon.state = 3;
		}
		if (balance > 0) {
			store.addBalance(u, -balance, "订单" + o.order_sn + "使用余额");
		}
		if (c.s("json_goods_size", null) == null && c.s("cart_id", null) != null) {
			for (String id : c.s("cart_id").split(",")) {
				u.cart.remove(cartEntry(u, id.trim()));
			}
		}
		if (o.pay_total_money == 0 || o.pay_source == 4) {
			store.setOrderState(o.id, o.pay_source == 4 && o.pay_total_money > 0 ? 2 : 1);
		}
		store.message(u, "2", "订单已提交", "订单" + o.order_sn + "已提交", o.id);
		return payData(o);
	}

	private static Map<String, Object> payData(Order o) {
		return map("order_id", o.id, "order_sn", o.order_sn,
				"total_price", String.format(java.util.Locale.US, "%.2f", o.pay_total_money));
	}

	// ---- orders ----

	/** Unpaid orders past the pay time are closed. */
	private void expireOrders() {
		long limit = store.data.get("pay_minutes").getAsLong() * 60000L;
		for (Order o : store.orders) {
			if (o.state == 0 && System.currentTimeMillis() - o.created > limit) {
				cancel(o, "支付超时，交易关闭");
			}
		}
	}

	private Order own(Call c) {
		User u = c.user();
		expireOrders();
		Order o = store.order(c.s("order_id", ""));
		if (o == null || o.user_id != u.id) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private long remaining(Order o) {
		return o.state != 0 ? 0
				: Math.max(0, (o.created + store.data.get("pay_minutes").getAsLong() * 60000L - System.currentTimeMillis()) / 1000);
	}

	/**
	 * OrderListRequest: is_speed 1 tea, 2 cake, 0 both; state_code 100 in progress, 200 finished,
	 * 300 finished and not yet commented, 400 cancelled; newest first, ten a page.
	 */
	Object list(Call c) {
		User u = c.user();
		expireOrders();
		int kind = c.i("is_speed"), group = c.i("state_code");
		List<Order> mine = store.ordersOf(u);
		List<Object> list = new ArrayList<Object>();
		int index = 0, p = Math.max(c.i("p"), 1);
		for (int i = mine.size() - 1; i >= 0; i--) {
			Order o = mine.get(i);
			boolean inGroup = group == 200 ? o.state == 6 || o.state == 7
					: group == 300 ? o.state == 6 && o.is_comment == 2
					: group == 400 ? o.state == 8
					: o.state != 6 && o.state != 7 && o.state != 8;
			if ((kind == 0 || kind == o.is_speed) && inGroup && index++ >= (p - 1) * Catalog.PAGE && list.size() < Catalog.PAGE) {
				list.add(orderBean(o));
			}
		}
		return map("order_list", list);
	}

	/** OrderBean of the order list; order_again (GoodsInfo rows) lets a tea order be bought again. */
	private Map<String, Object> orderBean(Order o) {
		Map<String, Object> bean = map("id", o.id, "order_sn", o.order_sn, "state", o.state, "is_speed", o.is_speed,
				"delivery_type", o.delivery_type, "brand_name", o.brand_name,
				"image", o.image, "create_date", o.create_date);
		int count = 0;
		List<Object> again = new ArrayList<Object>();
		for (Line l : o.lines) {
			count += l.goods_number;
			Size size = store.sizes.get(l.size_id);
			again.add(map("shop_id", o.shop_id, "brand_name", l.brand_name,
					"goods_name", l.goods_name, "goods_number", l.goods_number,
					"image", l.image, "sales_price", Store.money(size.price),
					"unit", l.size_name, "size_id", Integer.parseInt(l.size_id),
					"stock_number", String.valueOf(size.stock), "freight", Store.money(o.freight)));
		}
		bean.put("goods_number", String.valueOf(count));
		bean.put("goods_total_money", Store.money(o.goods_total_money));
		bean.put("pay_total_money", o.pay_total_money);
		bean.put("remaining_date", String.valueOf(remaining(o)));
		bean.put("order_again", o.is_speed == 1 ? again : new ArrayList<Object>());
		bean.put("share", share(o));
		bean.put("star1", o.star_speed);
		bean.put("star2", o.star_delivery);
		bean.put("comment", o.comment == null ? "" : o.comment);
		return bean;
	}

	private Map<String, Object> share(Order o) {
		JsonObject s = store.data.getAsJsonObject("order_share");
		Map<String, Object> share = Catalog.pick(s, "title", "content", "url", "image");
		share.put("is_share", o.state != 0 && o.state != 8 && !o.shared ? 1 : 0);
		return share;
	}

	/** OrderTotalBean. */
	Object detail(Call c) {
		Order o = own(c);
		Map<String, Object> info = map("id", o.id, "order_sn", o.order_sn, "state", o.state,
				"is_speed", String.valueOf(o.is_speed), "delivery_type", o.delivery_type, "is_comment", o.is_comment,
				"remaining_date", remaining(o), "pay_total_money", o.pay_total_money, "freight", Store.money(o.freight),
				"coupon_price", Store.money(o.coupon_price + o.reduction), "used_balance", Store.money(o.used_balance),
				"receiver_name", o.receiver_name, "receiver_mobile", o.receiver_mobile, "receiver_address", o.receiver_address,
				"send_date", o.send_date, "order_remark", o.order_remark, "create_date", o.create_date,
				"pay_date", o.pay_date, "confirm_date", o.confirm_date, "delivery_date", o.delivery_date,
				"finish_date", o.finish_date);
		List<Object> coupons = new ArrayList<Object>();
		if (o.reduction > 0) {
			coupons.add(activity("首", "首单立减" + Store.money(o.reduction) + "元"));
		}
		if (o.coupon_price > 0) {
			coupons.add(activity("券", "优惠券抵扣" + Store.money(o.coupon_price) + "元"));
		}
		info.put("coupon_list", coupons);
		List<Object> goods = new ArrayList<Object>();
		for (Line l : o.lines) {
			goods.add(map("id", l.goods_id, "goods_id", l.goods_id,
					"goods_name", l.goods_name, "brand_name", l.brand_name,
					"image", l.image, "sales_price", l.sales_price,
					"size_name", l.size_name, "goods_number", String.valueOf(l.goods_number)));
		}
		JsonObject place = store.shops.get(o.shop_id);
		if (place == null) {
			for (JsonElement e : store.data.getAsJsonArray("stores")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(o.shop_id)) {
					place = e.getAsJsonObject();
				}
			}
		}
		String contact = place != null ? place.get("contact").getAsString() : "";
		Map<String, Object> shopInfo = map("contact", contact, "shop_address", place != null ? place.get("shop_address").getAsString() : "");
		double shopLat = place != null ? place.get("lat").getAsDouble() : 0, shopLng = place != null ? place.get("lng").getAsDouble() : 0;
		Map<String, Object> shopPoint = map("lat", shopLat, "lng", shopLng, "mobile", contact);
		// The receiver is put at the centre of the city whose area the address names (0: none, so
		// no marker); the courier, while delivering (state 5), half way from the shop.
		double lat = 0, lng = 0;
		for (JsonElement e : store.data.getAsJsonArray("cities")) {
			if (o.delivery_type == 1 && inCity(e.getAsJsonObject(), o.receiver_address)) {
				lat = e.getAsJsonObject().get("lat").getAsDouble();
				lng = e.getAsJsonObject().get("lng").getAsDouble();
			}
		}
		boolean delivering = o.state == 5 && place != null && lat != 0;
		Map<String, Object> courier = delivering ? map("lat", (shopLat + lat) / 2, "lng", (shopLng + lng) / 2, "mobile", contact)
				: map("lat", 0, "lng", 0, "mobile", "");
		Map<String, Object> location = map("shop", shopPoint, "receiver", map("lat", lat, "lng", lng, "mobile", o.receiver_mobile),
				"delivery", courier, "distance", delivering
						? String.format(java.util.Locale.US, "%.1f公里", Store.km((shopLat + lat) / 2, (shopLng + lng) / 2, lat, lng)) : "");
		Map<String, Object> cancel = map("is_cancel", o.state <= 2 ? 1 : 0, "title", "取消订单",
				"cancel_explain", o.state == 8 ? "订单已取消，已用的余额和优惠券已退回" : "",
				"cancel_image", store.base + "/img/cancel.png", "cancel_reason", o.cancel_reason == null ? "" : o.cancel_reason);
		return map("order_info", info, "order_goods", goods, "receiver_code", o.receiver_code, "location", location,
				"shop_info", shopInfo, "cancel", cancel, "share", share(o),
				"delivery_time_text", (o.delivery_type == 2 ? "自提时间：" : "送达时间：") + o.send_date);
	}

	/**
	 * OrderCancelRequest: check_str must be the MD5 of "ver&token&city_id&order_id&CHECK_SALT_PLACEHOLDER"
	 * as the detail screen makes it. The reply's error text is shown on success.
	 */
	Object cancel(Call c) {
		Order o = own(c);
		String content = c.s("ver") + "&" + c.s("token") + "&" + c.s("city_id") + "&" + o.id + "&CHECK_SALT_PLACEHOLDER";
		if (!md5(content).equals(c.s("check_str"))) {
			throw new Fail("校验失败");
		}
		cancelByUser(o);
		c.message = "订单已取消";
		return null;
	}

	/** OrderUpdateRequest: only state "8" (cancel) is taken. */
	Object update(Call c) {
		Order o = own(c);
		if (!"8".equals(c.s("state"))) {
			throw new Fail("不支持的订单状态");
		}
		cancelByUser(o);
		return null;
	}

	private void cancelByUser(Order o) {
		if (o.state > 2) {
			throw new Fail(o.state == 8 ? "订单已取消" : "商家已接单，不能取消");
		}
		cancel(o, "用户取消");
	}

	/** Cancels: stock, coupon and used balance come back; a paid order's payment goes to the balance. */
	private void cancel(Order o, String reason) {
		User u = null;
		for (User user : store.users) {
			u = user.id == o.user_id ? user : u;
		}
		double refund = o.used_balance + (o.state == 1 ? o.pay_total_money : 0);
		o.state = 8;
		o.cancel_reason = reason;
		for (Line l : o.lines) {
			store.sizes.get(l.size_id).stock += l.goods_number;
		}
		for (Coupon coupon : u.coupons) {
			if (coupon.id.equals(o.coupon_id)) {
				coupon.state = 2;
			}
		}
		if (refund > 0) {
			store.addBalance(u, refund, "订单" + o.order_sn + "取消退款");
		}
		store.message(u, "2", "订单已取消", "订单" + o.order_sn + "已取消：" + reason, o.id);
	}

	/** CommentRequest: a finished order, once. */
	Object comment(Call c) {
		Order o = own(c);
		if (o.state != 6) {
			throw new Fail("订单完成后才能评价");
		}
		if (o.is_comment != 2) {
			throw new Fail("该订单已评价");
		}
		o.is_comment = 1;
		o.star_speed = c.i("star_speed");
		o.star_delivery = c.i("star_delivery");
		o.comment = c.s("comment", "");
		return null;
	}

	Object paySource(Call c) {
		c.user();
		return map("pay_source", store.data.get("pay_source"));
	}

	/**
	 * OrderEnsureRequest: chooses how an unpaid order is paid. Cash on delivery (4) is accepted at
	 * once; the online ways keep the order unpaid until a payment arrives, which never happens here.
	 */
	Object pay(Call c) {
		Order o = own(c);
		if (o.state != 0) {
			throw new Fail(o.state == 8 ? "订单已取消" : "订单已支付");
		}
		String source = c.s("pay_source", "");
		if (!store.data.getAsJsonArray("pay_source").toString().contains("\"" + source + "\"")) {
			throw new Fail("不支持的支付方式");
		}
		o.pay_source = Integer.parseInt(source);
		if (o.pay_source == 4) {
			store.setOrderState(o.id, 2);
		}
		return payData(o);
	}

	/** PayRequest (the WeChat way): the pay parameters of the unpaid order with that order_sn. */
	Object payParams(Call c) {
		User u = c.user();
		expireOrders();
		for (Order o : store.ordersOf(u)) {
			if (o.order_sn.equals(c.s("order_sn"))) {
				if (o.state != 0) {
					throw new Fail("订单已支付或已取消");
				}
				o.pay_source = c.i("pay_source");
				return payData(o);
			}
		}
		throw new Fail("订单不存在");
	}

	/** ShareRequest: the first share of a paid order gives the share coupon; data is the text shown. */
	Object share(Call c) {
		Order o = own(c);
		if (o.state == 0 || o.state == 8) {
			throw new Fail("订单未支付，不能分享");
		}
		if (o.shared) {
			throw new Fail("该订单已分享过");
		}
		o.shared = true;
		store.giveCoupon(c.user(), store.data.getAsJsonObject("order_share").get("coupon_sn").getAsString());
		return "分享成功，优惠券已放入您的账户";
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
