// Stand-in server (working replacement of the app's server, which can't be had here): catalogue lists, search and detail.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.ShopServer.map;

import server.ShopServer.Call;
import server.ShopServer.Fail;
import server.Store.Size;
import server.Store.User;

/** Tea shops and menus, cake brands and goods, collections, search, stores and pages. */
class Catalog {

	static final int PAGE = 10;
	private final Store store;

	Catalog(Store store) {
		this.store = store;
	}

	private JsonArray array(String name) {
		return store.data.getAsJsonArray(name);
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	/** CityList {city_list: CityBean...}. */
	Object cities(Call c) {
		List<Object> list = new ArrayList<Object>();
		for (JsonElement e : array("cities")) {
			list.add(pick(e.getAsJsonObject(), "id", "name", "letter"));
		}
		return map("city_list", list);
	}

	// ---- afternoon tea ----

	/** XiaWuTeaBean for the city named (or nearest to the location): shops that deliver there, nearest first. */
	Object pmHome(Call c) {
		JsonObject city = store.cityNamed(c.s("city_name"));
		if (city == null) {
			city = c.s("lat") != null ? nearestCity(c.d("lat"), c.d("lng")) : store.city(c.i("city_id"));
		}
		List<JsonObject> shops = shops(city, "0", c);
		if (shops.isEmpty()) {
			throw new Fail("附近暂无商家");
		}
		Set<String> brands = new LinkedHashSet<String>();
		for (JsonObject shop : shops) {
			brands.add(str(shop, "brand_id"));
		}
		return map("ad_list", array("pm_ads"), "brand_cat", array("brand_cat"),
				"brand_count", String.valueOf(brands.size()), "city_id", city.get("id").getAsString(),
				"shop_list", shopBeans(shops));
	}

	Object homeLoading(Call c) {
		return map("loading_image", str(store.data, "loading_image"));
	}

	/** BrandRequest: one brand category ("0" all) of the request's city; sort 2 = sales, else distance. */
	Object shopList(Call c) {
		List<JsonObject> shops = shops(store.city(c.i("city_id")), c.s("brand_cat_id", "0"), c);
		if ("2".equals(c.s("sort"))) {
			Collections.sort(shops, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return b.get("sales_number").getAsInt() - a.get("sales_number").getAsInt();
				}
			});
		}
		return map("brand_cat", array("brand_cat"), "city_id", String.valueOf(c.i("city_id")),
				"shop_list", shopBeans(shops));
	}

	/** The city's shops of a brand category, within their radius of the location (when given), nearest first. */
	private List<JsonObject> shops(JsonObject city, String brandCat, Call c) {
		final boolean located = c.s("lat") != null && c.s("lng") != null;
		final double lat = c.d("lat"), lng = c.d("lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject shop : store.shops.values()) {
			if (shop.get("city_id").getAsInt() == city.get("id").getAsInt()
					&& ("0".equals(brandCat) || brandCat.equals(str(shop, "brand_cat_id")))
					&& (!located || distance(shop, lat, lng) <= shop.get("radius").getAsDouble())) {
				list.add(shop);
			}
		}
		if (located) {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
				}
			});
		}
		return list;
	}

	private static double distance(JsonObject shop, double lat, double lng) {
		return Store.km(shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble(), lat, lng);
	}

	private JsonObject nearestCity(double lat, double lng) {
		JsonObject best = null;
		for (JsonElement e : array("cities")) {
			if (best == null || distance(e.getAsJsonObject(), lat, lng) < distance(best, lat, lng)) {
				best = e.getAsJsonObject();
			}
		}
		return best;
	}

	/** ShopBean rows (isOpen is the app's own row state, so it is not sent). */
	private List<Object> shopBeans(List<JsonObject> shops) {
		List<Object> list = new ArrayList<Object>();
		for (JsonObject shop : shops) {
			Map<String, Object> bean = pick(shop, "shop_id", "brand_name", "logo", "min_send_price", "sales_number",
					"reduction_price", "freight", "freight_free", "is_discount", "discount_desc", "shop_hours", "state", "book");
			list.add(bean);
		}
		return list;
	}

	/** ShopInfoBean. */
	Map<String, Object> shopInfo(JsonObject shop) {
		return pick(shop, "brand_id", "brand_name", "logo", "shop_id", "shop_name", "shop_hours", "shop_desc", "min_send_price",
				"freight", "freight_free", "radius", "delivery_type", "is_discount", "reduction_price", "state", "brand_story", "book",
				"shop_notice");
	}

	/** CategoryBean of one shop: shop_info, goods_cat, goods_list (one CategoryItem per size). */
	Object shopMenu(Call c) {
		JsonObject shop = store.shops.get(c.s("shop_id"));
		if (shop == null) {
			throw new Fail("店铺不存在");
		}
		return menu(shop);
	}

	/** The brand's shop nearest to the location, as shopMenu. */
	Object nearbyShop(Call c) {
		JsonObject best = null;
		for (JsonObject shop : store.shops.values()) {
			if (str(shop, "brand_id").equals(c.s("brand_id"))
					&& (best == null || distance(shop, c.d("lat"), c.d("lng")) < distance(best, c.d("lat"), c.d("lng")))) {
				best = shop;
			}
		}
		if (best == null) {
			throw new Fail("附近没有该品牌的门店");
		}
		return menu(best);
	}

	private Object menu(JsonObject shop) {
		List<Object> cats = new ArrayList<Object>();
		List<Object> lists = new ArrayList<Object>();
		for (JsonElement e : shop.getAsJsonArray("menu")) {
			JsonObject cat = e.getAsJsonObject();
			cats.add(map("id", cat.get("cat_id").getAsInt(), "cat_name", str(cat, "cat_name")));
			List<Object> items = new ArrayList<Object>();
			for (JsonElement g : cat.getAsJsonArray("goods")) {
				for (JsonElement s : g.getAsJsonObject().getAsJsonArray("sizes")) {
					Size size = store.sizes.get(s.getAsJsonObject().get("size_id").getAsString());
					items.add(map("brand_name", size.brandName, "freight", str(shop, "freight"),
							"goods_name", size.goodsName, "goods_number", 0,
							"image", size.image, "sales_price", Store.money(size.price),
							"size_id", size.id, "stock_number", String.valueOf(size.stock),
							"unit", size.name, "is_freight", "0".equals(str(shop, "freight")) ? "1" : "2"));
				}
			}
			lists.add(map("cat_id", str(cat, "cat_id"), "goods_list", items));
		}
		return map("shop_info", shopInfo(shop), "goods_cat", cats, "goods_list", lists);
	}

	/** PmSearchBean: shops of the city near the location whose brand, shop or goods names contain the text. */
	Object pmSearch(Call c) {
		String text = c.s("search_text", "").trim();
		JsonObject city = c.s("lat") != null ? nearestCity(c.d("lat"), c.d("lng")) : store.city(c.i("city_id"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject shop : shops(city, "0", c)) {
			boolean match = !text.isEmpty() && (str(shop, "brand_name").contains(text) || str(shop, "shop_name").contains(text));
			for (Size size : store.sizes.values()) {
				match |= !text.isEmpty() && str(shop, "shop_id").equals(size.shopId) && size.goodsName.contains(text);
			}
			if (match) {
				found.add(shop);
			}
		}
		return map("shop_list", shopBeans(found));
	}

	/** SearchHotList for is_speed 1 (tea) or 2 (cake). */
	Object hotWords(Call c) {
		JsonObject words = store.data.getAsJsonObject("search_hot");
		return map("search_hot", words.get("1".equals(c.s("is_speed")) ? "1" : "2"));
	}

	// ---- cakes ----

	/** CakeHomeBean: banners, the collections as subjects, and the home collection's goods. */
	Object cakeHome(Call c) {
		List<Object> subjects = new ArrayList<Object>();
		for (JsonElement e : array("collections")) {
			subjects.add(pick(e.getAsJsonObject(), "id", "collection_name", "image"));
		}
		JsonObject home = collection(str(store.data, "home_collection"));
		List<Object> items = new ArrayList<Object>();
		for (JsonObject goods : goodsOf(home)) {
			Map<String, Object> item = goods(goods);
			item.put("type", 1);
			items.add(item);
		}
		Map<String, Object> info = map("collection_name", str(home, "collection_name"), "image", str(home, "image"),
				"goods_list", items);
		return map("ad_list", array("cake_ads"), "collection_subject", subjects, "collection_info", info);
	}

	/** BrandList: every brand, and the hot ones. */
	Object brands(Call c) {
		List<Object> all = new ArrayList<Object>();
		List<Object> hot = new ArrayList<Object>();
		for (JsonElement e : array("cake_brands")) {
			Map<String, Object> item = pick(e.getAsJsonObject(), "id", "brand_name", "logo", "letter");
			all.add(item);
			if (e.getAsJsonObject().get("hot").getAsBoolean()) {
				hot.add(item);
			}
		}
		return map("brand_list", all, "brand_hot", hot);
	}

	/**
	 * ListDetailRequest: a brand's goods (brand_id) or a collection's (goodscat_id), sorted by
	 * sort_asc (popularity), price_asc, price_desc or new_desc, ten a page.
	 */
	Object goodsList(Call c) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		JsonObject brand = store.brand(c.s("brand_id", ""));
		if (brand != null) {
			for (JsonObject goods : store.cakes.values()) {
				if (str(goods, "brand_id").equals(c.s("brand_id"))) {
					list.add(goods);
				}
			}
			data.put("brand_name", str(brand, "brand_name"));
			data.put("brand_story", str(brand, "brand_story"));
		} else {
			JsonObject collection = collection(c.s("goodscat_id", ""));
			list.addAll(goodsOf(collection));
			data.put("collection_name", str(collection, "collection_name"));
		}
		sort(list, c.s("sort", "sort_asc"));
		data.put("goods_list", page(list, c.i("p")));
		return data;
	}

	/** SearchRequest: goods whose name or brand contains the text, ten a page. */
	Object search(Call c) {
		String text = c.s("search_text", "").trim();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject goods : store.cakes.values()) {
			String brand = store.brand(str(goods, "brand_id")).get("brand_name").getAsString();
			if (!text.isEmpty() && (str(goods, "goods_name").contains(text) || brand.contains(text))) {
				list.add(goods);
			}
		}
		sort(list, "sort_asc");
		return list("搜索结果", list, c);
	}

	/** ListRequest / BoutiqueRequest: one collection, ten a page. */
	Object collection(Call c) {
		JsonObject collection = collection(c.s("collection_id", ""));
		return list(str(collection, "collection_name"), goodsOf(collection), c);
	}

	/** The fixed lists: sales (best sellers), new (newest first), speed (express goods). */
	Object sorted(Call c, String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject goods : store.cakes.values()) {
			if (!"speed".equals(kind) || goods.get("is_speed").getAsInt() == 1) {
				list.add(goods);
			}
		}
		sort(list, "new".equals(kind) ? "new_desc" : "sort_asc");
		return list("sales".equals(kind) ? "热销排行" : "new".equals(kind) ? "新品上架" : "极速达", list, c);
	}

	/** RecommendBean: the recommend collection, ten a page. */
	Object recommend(Call c) {
		JsonObject collection = collection(str(store.data, "recommend_collection"));
		return list(str(collection, "collection_name"), goodsOf(collection), c);
	}

	private Map<String, Object> list(String name, List<JsonObject> list, Call c) {
		return map("collection_name", name, "goods_list", page(list, c.i("p")));
	}

	private List<Object> page(List<JsonObject> list, int p) {
		List<Object> out = new ArrayList<Object>();
		for (int i = (Math.max(p, 1) - 1) * PAGE; i < list.size() && i < Math.max(p, 1) * PAGE; i++) {
			out.add(goods(list.get(i)));
		}
		return out;
	}

	private void sort(List<JsonObject> list, final String sort) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if (sort.startsWith("price")) {
					int byPrice = Double.compare(price(a), price(b));
					return sort.endsWith("desc") ? -byPrice : byPrice;
				}
				if (sort.startsWith("new")) {
					return str(b, "added").compareTo(str(a, "added"));
				}
				return b.get("sales").getAsInt() - a.get("sales").getAsInt();
			}
		});
	}

	private JsonObject collection(String id) {
		for (JsonElement e : array("collections")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("专题不存在");
	}

	private List<JsonObject> goodsOf(JsonObject collection) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement id : collection.getAsJsonArray("goods")) {
			list.add(store.cakes.get(id.getAsString()));
		}
		return list;
	}

	/** The lowest price among a cake's sizes. */
	private static double price(JsonObject goods) {
		double min = Double.MAX_VALUE;
		for (JsonElement s : goods.getAsJsonArray("sizes")) {
			min = Math.min(min, s.getAsJsonObject().get("sales_price").getAsDouble());
		}
		return min;
	}

	/** GoodsBean (also BoutiqueItem) of a cake: id and goods_id are both the goods id. */
	Map<String, Object> goods(JsonObject goods) {
		return map("id", str(goods, "goods_id"), "goods_id", str(goods, "goods_id"),
				"goods_name", str(goods, "goods_name"), "brand_name", store.brand(str(goods, "brand_id")).get("brand_name").getAsString(),
				"image", str(goods, "image"), "sales_price", price(goods),
				"size_name", str(goods.getAsJsonArray("sizes").get(0).getAsJsonObject(), "size_name"));
	}

	/** List<DiscountBean>: the flash sales. */
	Object discount(Call c) {
		List<Object> list = new ArrayList<Object>();
		for (JsonObject goods : store.cakes.values()) {
			if (goods.has("flash")) {
				JsonObject flash = goods.getAsJsonObject("flash");
				Size size = store.sizes.get(str(flash, "size_id"));
				JsonObject sizeData = sizeData(goods, size.id);
				list.add(map("goods_id", str(goods, "goods_id"), "size_id", size.id,
						"goods_name", size.goodsName, "brand_name", size.brandName,
						"image", size.image, "sales_price", str(flash, "sales_price"),
						"market_price", str(sizeData, "sales_price"), "stock_number", String.valueOf(size.stock),
						"discuont_date_start", str(flash, "start"), "discuont_date_end", str(flash, "end")));
			}
		}
		return list;
	}

	private static JsonObject sizeData(JsonObject goods, String sizeId) {
		for (JsonElement s : goods.getAsJsonArray("sizes")) {
			if (str(s.getAsJsonObject(), "id").equals(sizeId)) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	/** A cake's price now: the flash price while its sale runs, else the size's price. */
	double priceNow(Size size) {
		JsonObject goods = store.cakes.get(size.goodsId);
		if (goods != null && goods.has("flash")) {
			JsonObject flash = goods.getAsJsonObject("flash");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (str(flash, "size_id").equals(size.id) && now.compareTo(str(flash, "start")) >= 0
					&& now.compareTo(str(flash, "end")) <= 0) {
				return flash.get("sales_price").getAsDouble();
			}
		}
		return size.price;
	}

	/** DetailBean: goods_info, goods_property, goods_size, share. */
	Object detail(Call c) {
		JsonObject goods = store.cakes.get(c.s("goods_id"));
		if (goods == null) {
			throw new Fail("商品不存在");
		}
		User u = c.userOrNull();
		JsonObject first = goods.getAsJsonArray("sizes").get(0).getAsJsonObject();
		Map<String, Object> info = pick(goods, "goods_name", "time_make", "time_end", "delivery_desc", "activity_desc", "brand_id",
				"is_speed");
		info.put("brand_name", store.brand(str(goods, "brand_id")).get("brand_name").getAsString());
		// The first size's price now (the buy popup starts from it for the first size).
		info.put("sales_price", Store.money(priceNow(store.sizes.get(str(first, "id")))));
		info.put("market_price", str(first, "market_price"));
		info.put("is_favorite", u != null && u.favourites.contains(str(goods, "goods_id")) ? 1 : 0);
		List<Object> images = new ArrayList<Object>();
		for (JsonElement image : goods.getAsJsonArray("images")) {
			images.add(map("image", image.getAsString()));
		}
		info.put("goods_image", images);
		List<Object> sizes = new ArrayList<Object>();
		for (JsonElement s : goods.getAsJsonArray("sizes")) {
			Map<String, Object> size = pick(s.getAsJsonObject(), "id", "size_name", "market_price");
			Size live = store.sizes.get(str(s.getAsJsonObject(), "id"));
			size.put("sales_price", Store.money(priceNow(live)));
			size.put("stock_number", String.valueOf(live.stock));
			sizes.add(size);
		}
		Map<String, Object> share = map("title", str(goods, "goods_name"), "content", str(goods, "delivery_desc"),
				"url", store.base + "/page/share", "image", str(goods, "image"), "is_share", 1);
		return map("goods_info", info, "goods_property", goods.get("property"),
				"goods_size", sizes, "share", share);
	}

	/**
	 * CakeAddRessListBean: a brand's pick-up stores in the request's city (shop_type 1: the tea
	 * brand's shops), in district cur (district_id = index in district_list, 0 or -1 all), nearest
	 * first, ten a page.
	 */
	Object stores(Call c) {
		final double lat = c.d("lat"), lng = c.d("lng");
		boolean tea = c.i("shop_type") == 1;
		JsonObject city = store.city(c.i("city_id"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		if (tea) {
			for (JsonObject shop : store.shops.values()) {
				if (str(shop, "brand_id").equals(c.s("brand_id")) && shop.get("city_id").getAsInt() == city.get("id").getAsInt()) {
					all.add(shop);
				}
			}
		} else {
			for (JsonElement e : array("stores")) {
				JsonObject s = e.getAsJsonObject();
				if (str(s, "brand_id").equals(c.s("brand_id")) && s.get("city_id").getAsInt() == city.get("id").getAsInt()) {
					all.add(s);
				}
			}
		}
		if (c.s("lat") != null) {
			Collections.sort(all, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
				}
			});
		}
		JsonArray areas = city.getAsJsonArray("areas");
		List<Object> districts = new ArrayList<Object>();
		districts.add(district(0, "全部", all.size()));
		int cur = Math.max(c.i("cur"), 0);
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		for (int i = 0; i < areas.size(); i++) {
			int n = 0;
			for (JsonObject s : all) {
				if (str(s, "area").equals(areas.get(i).getAsString())) {
					n++;
					if (cur == i + 1) {
						chosen.add(s);
					}
				}
			}
			districts.add(district(i + 1, areas.get(i).getAsString(), n));
		}
		if (cur == 0) {
			chosen = all;
		}
		List<Object> shops = new ArrayList<Object>();
		int p = Math.max(c.i("p"), 1);
		for (int i = (p - 1) * PAGE; i < chosen.size() && i < p * PAGE; i++) {
			JsonObject s = chosen.get(i);
			shops.add(map("id", tea ? s.get("shop_id").getAsInt() : s.get("id").getAsInt(), "shop_name", str(s, "shop_name"),
					"shop_address", str(s, "shop_address"),
					"contact", str(s, "contact"), "lat", str(s, "lat"),
					"lng", str(s, "lng"), "time_take", Orders.slots(store, tea ? str(s, "shop_hours") : null)));
		}
		return map("cur", cur, "district_list", districts, "shop_list", shops);
	}

	private static Map<String, Object> district(int id, String name, int count) {
		return map("district_id", id, "cnt", count, "region_name", name);
	}

	/** CoordBean: the delivery area of the request's city, a square of [lng, lat] corners around its centre. */
	Object coords(Call c) {
		JsonObject city = store.city(c.i("city_id"));
		double lat = city.get("lat").getAsDouble(), lng = city.get("lng").getAsDouble();
		List<Object> corners = new ArrayList<Object>();
		double[][] d = { { -0.1, -0.1 }, { 0.1, -0.1 }, { 0.1, 0.1 }, { -0.1, 0.1 } };
		for (double[] corner : d) {
			corners.add(new String[] { String.format(Locale.US, "%.4f", lng + corner[0]),
					String.format(Locale.US, "%.4f", lat + corner[1]) });
		}
		return map("map_zuobiao", corners);
	}

	/** HelpBean (links to the help pages), AttendWeixinBean, or AboutBean {html}. */
	Object page(Call c, String name) {
		if ("help".equals(name)) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "help_buy", "help_pay", "help_delivery", "help_faq", "help_feedback", "help_contact" }) {
				data.put(key, store.base + "/page/" + key);
			}
			return data;
		}
		if ("wechat_mp".equals(name)) {
			return map("wechat_mp", str(store.data, "wechat_mp"));
		}
		return map("html", str(store.data.getAsJsonObject("pages"), name));
	}

	/** UpdateAppBean; code 0 when ver is current, 2 when a newer version exists, 3 when it must update. */
	Object version(Call c) {
		JsonObject v = store.data.getAsJsonObject("version");
		int ver = c.i("ver");
		if (ver < v.get("code").getAsInt()) {
			c.code = ver < v.get("force_below").getAsInt() ? 3 : 2;
		}
		return map("updateUrl", str(v, "url"));
	}

	/** The named members of a catalogue object, in that order. */
	static Map<String, Object> pick(JsonObject o, String... names) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String name : names) {
			if (o.has(name)) {
				out.put(name, o.get(name));
			}
		}
		return out;
	}
}
