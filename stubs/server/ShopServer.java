// Stand-in server (working replacement of the app's server, which can't be had here): HTTP front: routes every REST path under /app, placeholder images and pages.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop app's server (see protocol.md): every call is a POST of the request as JSON
 * to /app/&lt;path&gt; on 127.0.0.1, answered with {"code":0,"error":"","data":...}; a refused call
 * answers code 1 with the error text, a call that needs a user and has no known token answers -1.
 * Images under /img/ are solid-colour PNG placeholders. State lives in {@link Store}; the catalogue
 * is stubs/server/catalog.json.
 *
 * In a test: {@code ShopServer s = ShopServer.start(0); System.setProperty("shop.server", s.url());
 * ... s.stop();}. Alone: {@code java -cp <classes>:<gson.jar> server.ShopServer 8080}.
 */
public class ShopServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final Store store;
	private final Users users;
	private final Catalog catalog;
	private final Orders orders;

	/** A refused call: code 1 (or -1 for login) with the text the app shows. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String error) {
			super(error);
			this.code = code;
		}

		Fail(String error) {
			this(1, error);
		}
	}

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		users = new Users(store);
		catalog = new Catalog(store);
		orders = new Orders(store, catalog);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Starts on 127.0.0.1 at the given port (0 = any free port). */
	public static ShopServer start(int port) throws IOException {
		ShopServer server = new ShopServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The host to give the app as the system property shop.server, e.g. http://127.0.0.1:8080. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The in-memory state, for a test to read or prepare. */
	public Store store() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("shop server on " + server.url() + " (app: -Dshop.server=" + server.url() + ")");
	}

	/** Any fault answers 500 with its text, so a client never waits on a broken exchange. */
	private void serve(HttpExchange ex) throws IOException {
		try {
			answer(ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json;charset=UTF-8";
		if (path.startsWith("/img/")) {
			out = png(path);
			type = "image/png";
		} else if (path.startsWith("/page/") && store.data.getAsJsonObject("pages").has(path.substring(6))) {
			out = ("<html><head><meta charset=\"utf-8\"></head><body>"
					+ store.data.getAsJsonObject("pages").get(path.substring(6)).getAsString() + "</body></html>")
					.getBytes(StandardCharsets.UTF_8);
			type = "text/html;charset=UTF-8";
		} else if (path.startsWith("/app/")) {
			out = GSON.toJson(call(path.substring(5), read(ex.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JsonObject read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
		JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** Answers one call of the app; also usable directly, e.g. call("user_login", request). */
	public Map<String, Object> call(String path, JsonObject request) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		try {
			Call c = new Call(store, request);
			Object data;
			synchronized (store) {
				data = dispatch(path, c);
			}
			reply.put("code", c.code);
			reply.put("error", c.message);
			reply.put("data", data);
			reply.putAll(c.top);
		} catch (Fail f) {
			reply.put("code", f.code);
			reply.put("error", f.getMessage());
		}
		return reply;
	}

	private Object dispatch(String path, Call c) {
		switch (path) {
		// users
		case "start_load": return users.startLoad(c);
		case "user_send_checkno": return users.sendCheckno(c);
		case "user_register": return users.register(c);
		case "user_login": return users.login(c);
		case "oauth/weixin/callback": throw new Fail("微信登录不可用");
		case "user_find_password": return users.findPassword(c);
		case "user_info": return users.info(c);
		case "user_info_update": return users.update(c);
		case "user_bind_mobile": return users.bindMobile(c);
		case "user_invite_bind": return users.bindInvite(c);
		case "user_account": return users.account(c);
		case "user_address_list": return users.addresses(c);
		case "user_address_add": return users.saveAddress(c, false);
		case "user_address_update": return users.saveAddress(c, true);
		case "user_address_del": return users.deleteAddress(c);
		case "user_coupon_list": return users.coupons(c);
		case "user_coupon_add": return users.redeemCoupon(c);
		case "user_message_list": return users.messages(c);
		case "user_message_unread_count": return users.unreadCount(c);
		case "user_message_read": return users.readMessage(c);
		case "user_message_del": return users.deleteMessage(c);
		case "user_feedback": case "feedback": return users.feedback(c);
		case "goods_favorite_list": return users.favourites(c, catalog);
		case "goods_favorite_add": return users.favourite(c, true);
		case "goods_favorite_del": return users.favourite(c, false);
		// catalogue
		case "city_list": return catalog.cities(c);
		case "pm/home": return catalog.pmHome(c);
		case "pm/home_loading": return catalog.homeLoading(c);
		case "pm/shop_list": return catalog.shopList(c);
		case "pm/goodslist": return catalog.shopMenu(c);
		case "pm/brand_nearby_shop": return catalog.nearbyShop(c);
		case "pm/search": return catalog.pmSearch(c);
		case "search_hot": return catalog.hotWords(c);
		case "home": return catalog.cakeHome(c);
		case "brand_list": return catalog.brands(c);
		case "goods_list": return catalog.goodsList(c);
		case "goods_search": return catalog.search(c);
		case "goods_collection": return catalog.collection(c);
		case "goods_collection_2": return catalog.sorted(c, "sales");
		case "goods_collection_3": return catalog.sorted(c, "new");
		case "goods_speed": return catalog.sorted(c, "speed");
		case "goods_recommend": return catalog.recommend(c);
		case "goods_discount": return catalog.discount(c);
		case "goods_detail": return catalog.detail(c);
		case "dg_brand_shoplist": return catalog.stores(c);
		case "other_map_zuobiao": return catalog.coords(c);
		case "other_help": return catalog.page(c, "help");
		case "other_about_us": return catalog.page(c, "about_us");
		case "other_privacy_statement": return catalog.page(c, "privacy_statement");
		case "other_service_promise": return catalog.page(c, "service_promise");
		case "other_wechat_mp": return catalog.page(c, "wechat_mp");
		case "check_version_android": return catalog.version(c);
		// cart and orders
		case "cart_list": return orders.cart(c);
		case "cart_add": return orders.cartAdd(c);
		case "cart_update": return orders.cartUpdate(c);
		case "cart_del": return orders.cartDel(c);
		case "order_pre": case "order_pre_right": return orders.preview(c, false);
		case "pm/order_pre": return orders.preview(c, true);
		case "order_check_address": case "pm/order_check_address": return orders.checkAddress(c);
		case "order_check_coupon": case "pm/order_check_coupon": return orders.checkCoupon(c);
		case "order_create": case "pm/order_create": return orders.create(c, path.startsWith("pm/"));
		case "user_order_list": return orders.list(c);
		case "user_order_detail": return orders.detail(c);
		case "order_cancel": return orders.cancel(c);
		case "order_update": return orders.update(c);
		case "user_order_comment": return orders.comment(c);
		case "order_pay_source": return orders.paySource(c);
		case "user_order_pay": return orders.pay(c);
		case "order/pay": return orders.payParams(c);
		case "user_order_share": return orders.share(c);
		case "alipaywap": case "payment/alipay/wap": throw new Fail("支付不可用");
		default: throw new Fail("未知接口 " + path);
		}
	}

	/** A JSON object from keys and values: map("code", 0, "error", ""). */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** One call: the request JSON and the caller, if its token is known. */
	static class Call {
		final Store store;
		final JsonObject req;
		/** Text sent in error on success (a few screens show it), a success code other than 0, and fields beside data. */
		String message = "";
		int code = 0;
		final Map<String, Object> top = new LinkedHashMap<String, Object>();

		Call(Store store, JsonObject req) {
			this.store = store;
			this.req = req;
		}

		String s(String name) {
			JsonElement e = req.get(name);
			return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		String s(String name, String def) {
			String v = s(name);
			return v == null || v.isEmpty() ? def : v;
		}

		int i(String name) {
			return (int) d(name);
		}

		double d(String name) {
			String v = s(name);
			try {
				return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The user whose token the request carries, or null. */
		Store.User userOrNull() {
			return store.byToken(s("token"));
		}

		/** The user whose token the request carries; otherwise the app's login prompt (-1). */
		Store.User user() {
			Store.User u = userOrNull();
			if (u == null) {
				throw new Fail(-1, "请先登录");
			}
			return u;
		}
	}

	/** A solid 60x60 PNG whose colour follows the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 60; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
