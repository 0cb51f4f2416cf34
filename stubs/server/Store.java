// Stand-in server (working replacement of the app's server, which can't be had here): its in-memory state and the catalogue data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * The stand-in server's state: the catalogue read from catalog.json (the file named by the system
 * property shop.data, else stubs/server/catalog.json, else the class-path resource
 * server/catalog.json) and everything the app changes, in memory. Its public fields and methods
 * are what a test reads or prepares; the field names of User, Address, Coupon, Message and Ledger
 * are the JSON keys the app reads.
 */
public class Store {

	/** The catalogue, image and page paths made absolute ("/img/x.png" → http://127.0.0.1:port/img/x.png). */
	public final JsonObject data;
	public final String base;
	public final List<User> users = new ArrayList<User>();
	public final List<Order> orders = new ArrayList<Order>();
	/** Every feedback sent, as the request JSON. */
	public final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/** Check codes by mobile, and the last one sent (no SMS can be sent, so tests read it here). */
	public final Map<String, String> checkCodes = new LinkedHashMap<String, String>();
	public String lastCheckCode;
	/** Push registration ids that start_load reported. */
	public final List<String> registrations = new ArrayList<String>();

	final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> cakes = new LinkedHashMap<String, JsonObject>();
	final Map<String, Size> sizes = new LinkedHashMap<String, Size>();
	private int nextId = 1;
	private final Random random = new Random();

	public static class User {
		public int id;
		public String mobile, password, loginname = "", birthday = "0000-00-00", email = "", invite_code = "";
		public int sex = 3;
		public double balance;
		public String token;
		public final List<Address> addresses = new ArrayList<Address>();
		public final List<CartItem> cart = new ArrayList<CartItem>();
		public final List<String> favourites = new ArrayList<String>();
		public final List<Coupon> coupons = new ArrayList<Coupon>();
		public final List<Message> messages = new ArrayList<Message>();
		public final List<Ledger> ledger = new ArrayList<Ledger>();
	}

	/** AddressBean: state "1" default, "2" not; is_speed "1" when a city's area is in the address. */
	public static class Address {
		public String id, receiver_name, receiver_mobile, area_name, receiver_address, state, is_speed;
	}

	/** CouponBean: state 2 unused, 3 used, 4 expired; is_speed 1 tea, 2 cake; is_freight 1 free freight. */
	public static class Coupon {
		public String id, coupon_name, coupon_price, coupon_sn, full_money, valid_start, valid_end;
		public int is_freight, is_speed, state;
	}

	/** MessageListItem: state "2" unread, "1" read; type "2" order (key = order id), "5" plain. */
	public static class Message {
		public String id, type, state, message_title, message_content, message_key, create_date;
	}

	/** AccountBean: a balance movement, state 1 income, 2 expense. */
	public static class Ledger {
		public String create_date, money, description;
		public int state;
	}

	public static class CartItem {
		public String cart_id, size_id, goods_number, activity_size_id;
	}

	/** One sellable size of a tea goods (CategoryItem) or a cake (GoodsSizeBean). */
	static class Size {
		String id, name, goodsId, goodsName, image, brandName, shopId, brandId;
		double price;
		int stock;
		boolean tea;
	}

	/**
	 * An order. state: 0 unpaid, 1 paid, 2 cash on delivery accepted, 3/4 accepted by the shop,
	 * 5 delivering, 6 finished, 8 cancelled. is_speed 1 tea, 2 cake; delivery_type 1 door, 2 pickup.
	 */
	public static class Order {
		public String id, order_sn, shop_id, brand_name, image, coupon_id;
		public int user_id, state, is_speed, delivery_type, pay_source, is_comment = 2;
		public double goods_total_money, freight, coupon_price, reduction, used_balance, pay_total_money;
		public String receiver_name, receiver_mobile, receiver_address, send_date, order_remark, receiver_code;
		public String create_date, pay_date, confirm_date, delivery_date, finish_date, cancel_reason;
		public int star_speed, star_delivery;
		public String comment;
		public long created;
		public boolean shared;
		public final List<Line> lines = new ArrayList<Line>();
	}

	public static class Line {
		public String size_id, goods_id, goods_name, size_name, image, brand_name;
		public double sales_price;
		public int goods_number;
	}

	Store(String base) throws IOException {
		this.base = base;
		data = absolute(load()).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject();
			shops.put(shop.get("shop_id").getAsString(), shop);
			for (JsonElement cat : shop.getAsJsonArray("menu")) {
				for (JsonElement g : cat.getAsJsonObject().getAsJsonArray("goods")) {
					JsonObject goods = g.getAsJsonObject();
					for (JsonElement s : goods.getAsJsonArray("sizes")) {
						JsonObject o = s.getAsJsonObject();
						Size size = size(o.get("size_id").getAsString(), o.get("unit").getAsString(), o, goods, true);
						size.goodsId = size.id; // a tea item has no goods id of its own
						size.shopId = shop.get("shop_id").getAsString();
						size.brandName = shop.get("brand_name").getAsString();
						size.brandId = shop.get("brand_id").getAsString();
					}
				}
			}
		}
		for (JsonElement e : data.getAsJsonArray("cake_goods")) {
			JsonObject goods = e.getAsJsonObject();
			cakes.put(goods.get("goods_id").getAsString(), goods);
			for (JsonElement s : goods.getAsJsonArray("sizes")) {
				JsonObject o = s.getAsJsonObject();
				Size size = size(o.get("id").getAsString(), o.get("size_name").getAsString(), o, goods, false);
				size.goodsId = goods.get("goods_id").getAsString();
				size.brandId = goods.get("brand_id").getAsString();
				size.brandName = brand(size.brandId).get("brand_name").getAsString();
			}
		}
	}

	private Size size(String id, String name, JsonObject o, JsonObject goods, boolean tea) {
		Size size = new Size();
		size.id = id;
		size.name = name;
		size.price = o.get("sales_price").getAsDouble();
		size.stock = o.get("stock_number").getAsInt();
		size.goodsName = goods.get("goods_name").getAsString();
		size.image = goods.get("image").getAsString();
		size.tea = tea;
		sizes.put(id, size);
		return size;
	}

	private static JsonElement load() throws IOException {
		File file = new File(System.getProperty("shop.data", "stubs/server/catalog.json"));
		if (file.exists()) {
			return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		InputStream in = Store.class.getResourceAsStream("/server/catalog.json");
		if (in == null) {
			throw new IOException("catalog.json not found: " + file.getAbsolutePath());
		}
		Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(reader);
		} finally {
			reader.close();
		}
	}

	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				entry.setValue(absolute(entry.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			if (s.startsWith("/img/") || s.startsWith("/page/")) {
				return new JsonPrimitive(base + s);
			}
		}
		return e;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	// ---- look-ups ----

	public User byToken(String token) {
		for (User u : users) {
			if (token != null && token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	public User byMobile(String mobile) {
		for (User u : users) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	public List<Order> ordersOf(User u) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.user_id == u.id) {
				list.add(o);
			}
		}
		return list;
	}

	JsonObject brand(String id) {
		for (JsonElement e : data.getAsJsonArray("cake_brands")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject city(int id) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return data.getAsJsonArray("cities").get(0).getAsJsonObject();
	}

	/** The city whose name the given name contains or starts ("上海市" → 上海), or null. */
	JsonObject cityNamed(String name) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (name != null && name.contains(e.getAsJsonObject().get("name").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The area of any city that the address names, or null. */
	String areaOf(String address) {
		for (JsonElement c : data.getAsJsonArray("cities")) {
			for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
				if (address != null && address.contains(a.getAsString())) {
					return a.getAsString();
				}
			}
		}
		return null;
	}

	// ---- changes that tests and handlers share ----

	/** A registered user (as /user_register makes one: the register coupons, a welcome message), logged in. */
	public User addUser(String mobile, String password) {
		User u = new User();
		u.id = users.size() + 1;
		u.mobile = mobile;
		u.password = password;
		users.add(u);
		for (JsonElement e : data.getAsJsonArray("coupons")) {
			JsonObject t = e.getAsJsonObject();
			if (t.has("register") && t.get("register").getAsBoolean()) {
				giveCoupon(u, t.get("coupon_sn").getAsString());
			}
		}
		message(u, "5", "欢迎", "注册成功，新人优惠券已放入您的账户", "");
		newToken(u);
		return u;
	}

	/** Logs the user in again: a new token replaces the old one. */
	public String newToken(User u) {
		u.token = "t" + u.id + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		return u.token;
	}

	/**
	 * Sets an order's state (e.g. 1 paid, 6 finished), stamping the matching date; a paid or
	 * accepted order gets its receiver code.
	 */
	public void setOrderState(String orderId, int state) {
		Order o = order(orderId);
		o.state = state;
		String now = time(System.currentTimeMillis());
		if (state != 0 && state != 8 && o.receiver_code.isEmpty()) {
			o.receiver_code = String.valueOf(100000 + random.nextInt(900000));
		}
		if (state == 1 || state == 2 || state == 9 || state == 10) {
			o.pay_date = now;
		} else if (state == 3 || state == 4) {
			o.confirm_date = now;
		} else if (state == 5) {
			o.delivery_date = now;
		} else if (state == 6) {
			o.finish_date = now;
		}
	}

	/** Credits (positive) or debits (negative) a user's balance and records it in the ledger. */
	public void addBalance(User u, double money, String description) {
		u.balance = Math.round((u.balance + money) * 100) / 100.0;
		Ledger l = new Ledger();
		l.create_date = time(System.currentTimeMillis());
		l.money = money(Math.abs(money));
		l.description = description;
		l.state = money >= 0 ? 1 : 2;
		u.ledger.add(0, l);
	}

	/** Gives a user the coupon of the catalogue with this code; null when no such code. */
	public Coupon giveCoupon(User u, String sn) {
		for (JsonElement e : data.getAsJsonArray("coupons")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("coupon_sn").getAsString().equalsIgnoreCase(sn)) {
				Coupon c = new Coupon();
				c.id = newId();
				c.coupon_sn = t.get("coupon_sn").getAsString();
				c.coupon_name = t.get("coupon_name").getAsString();
				c.coupon_price = t.get("coupon_price").getAsString();
				c.full_money = t.get("full_money").getAsString();
				c.is_speed = t.get("is_speed").getAsInt();
				c.is_freight = t.get("is_freight").getAsInt();
				long now = System.currentTimeMillis();
				c.valid_start = day(now) + " 00:00:00";
				c.valid_end = day(now + t.get("days").getAsLong() * 86400000L) + " 23:59:59";
				c.state = 2;
				u.coupons.add(c);
				return c;
			}
		}
		return null;
	}

	public Message message(User u, String type, String title, String content, String key) {
		Message m = new Message();
		m.id = newId();
		m.type = type;
		m.state = "2";
		m.message_title = title;
		m.message_content = content;
		m.message_key = key;
		m.create_date = time(System.currentTimeMillis());
		u.messages.add(0, m);
		return m;
	}

	/** Coupons past their end date turn expired (4). */
	void expire(User u) {
		String today = day(System.currentTimeMillis());
		for (Coupon c : u.coupons) {
			if (c.state == 2 && c.valid_end.compareTo(today) < 0) {
				c.state = 4;
			}
		}
	}

	// ---- formats ----

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** Money as the app prints it in strings: 12 → "12", 12.5 → "12.5". */
	static String money(double v) {
		double r = Math.round(v * 100) / 100.0;
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
