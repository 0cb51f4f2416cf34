// Stand-in server (working replacement of the app's server, which can't be had here): users, check codes, tokens, addresses, coupons, messages, balance.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.ShopServer.map;

import server.ShopServer.Call;
import server.ShopServer.Fail;
import server.Store.Address;
import server.Store.Coupon;
import server.Store.Message;
import server.Store.User;

/** Accounts, addresses, coupons, messages, favourites and feedback. */
class Users {

	private final Store store;
	private final Random random = new Random();

	Users(Store store) {
		this.store = store;
	}

	Object startLoad(Call c) {
		store.registrations.add(c.s("registration_id", ""));
		return null;
	}

	/** checkno_type 1 register, 2 find password, 3 bind a phone. The code is logged, not texted. */
	Object sendCheckno(Call c) {
		String mobile = mobile(c);
		int type = c.i("checkno_type");
		User owner = store.byMobile(mobile);
		if (type == 1 && owner != null) {
			throw new Fail("该手机号已注册");
		}
		if (type == 2 && owner == null) {
			throw new Fail("该手机号未注册");
		}
		if (type == 3 && owner != null) {
			throw new Fail("该手机号已被绑定");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.checkCodes.put(mobile, code);
		store.lastCheckCode = code;
		System.out.println("[shop server] check code for " + mobile + ": " + code);
		return null;
	}

	Object register(Call c) {
		String mobile = mobile(c);
		checkCode(mobile, c.s("checkno"));
		if (store.byMobile(mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		User u = store.addUser(mobile, password(c.s("password")));
		return token(u);
	}

	/** Login by mobile (loginkey) and password; a new token replaces the old one. */
	Object login(Call c) {
		User u = store.byMobile(c.s("loginkey"));
		if (u == null || !u.password.equals(c.s("password"))) {
			throw new Fail("用户名或密码错误");
		}
		return token(u);
	}

	/** FindPasswordResponse carries the new token on the reply itself. */
	Object findPassword(Call c) {
		String mobile = mobile(c);
		checkCode(mobile, c.s("checkno"));
		User u = store.byMobile(mobile);
		if (u == null) {
			throw new Fail("该手机号未注册");
		}
		u.password = password(c.s("password"));
		c.top.put("token", store.newToken(u));
		return null;
	}

	private Map<String, Object> token(User u) {
		return map("token", store.newToken(u));
	}

	/** UserInfoBean {user_info: InfoBean}. */
	Object info(Call c) {
		User u = c.user();
		store.expire(u);
		int coupons = 0;
		for (Coupon coupon : u.coupons) {
			coupons += coupon.state == 2 ? 1 : 0;
		}
		Map<String, Object> info = map("loginname", u.loginname, "mobile", u.mobile, "sex", u.sex, "birthday", u.birthday,
				"email", u.email, "head_photo", store.base + "/img/head" + u.id + ".png", "balance", Store.money(u.balance),
				"coupon_count", coupons, "message_unread_count", unread(u), "invite_code", u.invite_code,
				"version_android_update", c.i("ver") < store.data.getAsJsonObject("version").get("code").getAsInt() ? 1 : 0,
				"area_list", store.city(c.i("city_id")).get("areas"));
		return map("user_info", info);
	}

	/** Name, sex and birthday (each of the last two once: 3 and "0000-00-00" mean unset), or the password (old, then password_new). */
	Object update(Call c) {
		User u = c.user();
		if (c.s("password_new") != null) {
			if (!u.password.equals(c.s("password"))) {
				throw new Fail("原密码错误");
			}
			u.password = password(c.s("password_new"));
		}
		if (c.s("loginname") != null) {
			if (c.s("loginname").trim().isEmpty()) {
				throw new Fail("昵称不能为空");
			}
			u.loginname = c.s("loginname").trim();
		}
		if (c.s("sex") != null) {
			int sex = c.i("sex");
			if (sex != 1 && sex != 2 || u.sex != 3) {
				throw new Fail(u.sex != 3 ? "性别只能设置一次" : "性别无效");
			}
			u.sex = sex;
		}
		if (c.s("birthday") != null) {
			if (!"0000-00-00".equals(u.birthday)) {
				throw new Fail("生日只能设置一次");
			}
			u.birthday = c.s("birthday");
		}
		if (c.s("email") != null) {
			u.email = c.s("email");
		}
		return null;
	}

	Object bindMobile(Call c) {
		User u = c.user();
		String mobile = mobile(c);
		checkCode(mobile, c.s("checkno"));
		User owner = store.byMobile(mobile);
		if (owner != null && owner != u) {
			throw new Fail("该手机号已被绑定");
		}
		u.mobile = mobile;
		return null;
	}

	/** An invite code is the mobile of another user; it can be bound once. */
	Object bindInvite(Call c) {
		User u = c.user();
		String code = c.s("invite_code", "").trim();
		if (!u.invite_code.isEmpty()) {
			throw new Fail("您已经绑定过邀请码");
		}
		User inviter = store.byMobile(code);
		if (inviter == null || inviter == u) {
			throw new Fail("邀请码无效");
		}
		u.invite_code = code;
		store.message(inviter, "5", "邀请成功", "您邀请的好友已绑定邀请码", "");
		return null;
	}

	/** AccountListBean {user_account: AccountBean...}: the balance ledger, newest first. */
	Object account(Call c) {
		return map("user_account", c.user().ledger);
	}

	Object addresses(Call c) {
		User u = c.user();
		List<Address> list = new ArrayList<Address>();
		for (Address a : u.addresses) {
			if ("1".equals(a.state)) {
				list.add(0, a);
			} else {
				list.add(a);
			}
		}
		return map("user_address_list", list);
	}

	/** AddAddressRequest; state 1 makes it the default, the first address always is. */
	Object saveAddress(Call c, boolean update) {
		User u = c.user();
		Address a = null;
		if (update) {
			a = address(u, c.s("id"));
		}
		if (c.s("receiver_name", "").trim().isEmpty() || c.s("receiver_address", "").trim().isEmpty()) {
			throw new Fail("请填写收货人和详细地址");
		}
		String mobile = mobile(c.s("receiver_mobile"));
		if (a == null) {
			a = new Address();
			a.id = store.newId();
			u.addresses.add(a);
		}
		a.receiver_name = c.s("receiver_name").trim();
		a.receiver_mobile = mobile;
		a.area_name = c.s("area_name", "");
		a.receiver_address = c.s("receiver_address").trim();
		a.is_speed = store.areaOf(a.area_name + a.receiver_address) != null ? "1" : "2";
		a.state = c.i("state") == 1 || u.addresses.size() == 1 ? "1" : "2";
		if ("1".equals(a.state)) {
			for (Address other : u.addresses) {
				if (other != a) {
					other.state = "2";
				}
			}
		}
		return null;
	}

	Object deleteAddress(Call c) {
		User u = c.user();
		Address a = address(u, c.s("id"));
		u.addresses.remove(a);
		if ("1".equals(a.state) && !u.addresses.isEmpty()) {
			u.addresses.get(0).state = "1";
		}
		return null;
	}

	private Address address(User u, String id) {
		for (Address a : u.addresses) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new Fail("地址不存在");
	}

	Object coupons(Call c) {
		User u = c.user();
		store.expire(u);
		return map("user_coupon_list", u.coupons);
	}

	Object redeemCoupon(Call c) {
		User u = c.user();
		String sn = c.s("coupon_sn", "").trim();
		for (Coupon coupon : u.coupons) {
			if (coupon.coupon_sn.equalsIgnoreCase(sn)) {
				throw new Fail("您已领取过该优惠券");
			}
		}
		if (store.giveCoupon(u, sn) == null) {
			throw new Fail("优惠券码无效");
		}
		return null;
	}

	Object messages(Call c) {
		return map("message_list", c.user().messages);
	}

	/** MessageCount. */
	Object unreadCount(Call c) {
		return map("count", unread(c.user()));
	}

	private static int unread(User u) {
		int n = 0;
		for (Message m : u.messages) {
			n += "2".equals(m.state) ? 1 : 0;
		}
		return n;
	}

	Object readMessage(Call c) {
		message(c.user(), c.s("id")).state = "1";
		return null;
	}

	Object deleteMessage(Call c) {
		User u = c.user();
		u.messages.remove(message(u, c.s("id")));
		return null;
	}

	private static Message message(User u, String id) {
		for (Message m : u.messages) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		throw new Fail("消息不存在");
	}

	/** OpinionRequest / HelpFeedRequest (contact, content, name); kept with the sender's user id. */
	Object feedback(Call c) {
		if (c.s("content", "").trim().isEmpty()) {
			throw new Fail("请输入反馈内容");
		}
		JsonObject f = c.req.deepCopy();
		User u = c.userOrNull();
		f.addProperty("user_id", u == null ? 0 : u.id);
		store.feedback.add(f);
		return null;
	}

	/** FavoriteListBean {goods_list: GoodsBean...}, state 1 = on sale. */
	Object favourites(Call c, Catalog catalog) {
		List<Object> list = new ArrayList<Object>();
		for (String id : c.user().favourites) {
			Map<String, Object> goods = catalog.goods(store.cakes.get(id));
			goods.put("state", 1);
			list.add(goods);
		}
		return map("goods_list", list);
	}

	Object favourite(Call c, boolean add) {
		User u = c.user();
		String id = c.s("goods_id");
		if (!store.cakes.containsKey(id)) {
			throw new Fail("商品不存在");
		}
		for (Iterator<String> it = u.favourites.iterator(); it.hasNext();) {
			if (it.next().equals(id)) {
				it.remove();
			}
		}
		if (add) {
			u.favourites.add(0, id);
		}
		return null;
	}

	// ---- checks ----

	private static String mobile(Call c) {
		return mobile(c.s("mobile"));
	}

	private static String mobile(String mobile) {
		if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号");
		}
		return mobile.trim();
	}

	private static String password(String password) {
		if (password == null || password.length() < 6) {
			throw new Fail("密码至少6位");
		}
		return password;
	}

	private void checkCode(String mobile, String code) {
		if (code == null || !code.equals(store.checkCodes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		store.checkCodes.remove(mobile);
	}
}
