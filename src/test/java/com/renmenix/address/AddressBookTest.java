/*
 * Tests the address list and the editor in both roles: opened from my info to add, edit and
 * delete, and opened at checkout with an order preview to pick one. seed writes addresses straight
 * into the Store.User, under the Store's lock, so a screen finds them when it loads. Each test
 * then compares the list rows, reached through row and tapRow, with the Store's addresses. At
 * checkout a pick returns the address in the result intent under "data" with result code 1, and a
 * refused address leaves no result.
 */
package com.renmenix.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.bean.AddressBean;
import com.renmenix.bean.OrderPreviewBean;
import com.renmenix.ui.activity.AddressListActivity_;
import com.renmenix.ui.activity.EditeAddressActivity_;
import com.renmenix.ui.activity.LXMyInfoActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The address book: managed from "my info", picked from at checkout. */
public class AddressBookTest extends AppTest {

	/**
	 * The counter is appended to the nano time, so two seeds made in the same tick still get
	 * distinct ids.
	 */
	private static int ids;

	/** An address already in the user's book on the stand-in server. */
	static Store.Address seed(Store.User user, String name, String address, String state) {
		Store.Address a = new Store.Address();
		a.id = "a" + System.nanoTime() + (ids++);
		a.receiver_name = name;
		a.receiver_mobile = "13800000000";
		a.area_name = "";
		a.receiver_address = address;
		// In these tests state "1" marks the default address and "2" any other.
		a.state = state;
		a.is_speed = "1";
		synchronized (store()) {
			user.addresses.add(a);
		}
		return a;
	}

	/** The address book as "my info" opens it. */
	private static AddressListActivity_ openFromMyInfo() throws Exception {
		// my info is started with an explicit intent. Its shipping-address row opens the book,
		// which next returns.
		Activity info = start(LXMyInfoActivity_.class, new Intent(RuntimeEnvironment.getApplication(), LXMyInfoActivity_.class));
		info.findViewById(R.id.rl_shipping_addr).performClick();
		return next(info);
	}

	static View row(final ListView list, final int position) throws Exception {
		// Only visible positions have child views, so the child index is the position minus the
		// first visible one. The wait holds until that child is laid out.
		waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tapRow(ListView list, int position) throws Exception {
		// Goes through the list's item-click path with the row view, position and adapter id, as a
		// tap would.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	private static void fill(Activity editor, String name, String address, String phone) {
		((EditText) editor.findViewById(R.id.reciveNameEt)).setText(name);
		((EditText) editor.findViewById(R.id.addressEt)).setText(address);
		((EditText) editor.findViewById(R.id.phoneEt)).setText(phone);
	}

	private static void waitFinished(final Activity activity) throws Exception {
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void addTwoAddressesAndSeeBothOneDefault() throws Exception {
		Store.User user = login();
		final AddressListActivity_ book = openFromMyInfo();
		final ListView list = (ListView) book.findViewById(R.id.listview);

		book.findViewById(R.id.address_add).performClick();
		Activity editor = next(book);
		// The editor opened by the add button carries the add-address title.
		assertTrue(texts(editor.getWindow().getDecorView()).contains("添加地址"));
		fill(editor, "张一", "上海市黄浦区人民大道1号", "13811112222");
		editor.findViewById(R.id.commit).performClick();
		waitFinished(editor);

		// the second: its address from the device location, not default
		book.findViewById(R.id.address_add).performClick();
		final Activity second = next(book);
		fill(second, "李二", "", "13833334444");
		// The location icon fills the address field; the wait ends once the field is no longer
		// empty.
		second.findViewById(R.id.icon_location).performClick();
		waitFor(() -> ((EditText) second.findViewById(R.id.addressEt)).length() > 0);
		assertEquals("上海市黄浦区人民广场", ((EditText) second.findViewById(R.id.addressEt)).getText().toString());
		second.findViewById(R.id.checkBox).performClick();
		second.findViewById(R.id.commit).performClick();
		waitFinished(second);

		// In the Store the first address is the default, with state 1, and the second has state 2.
		assertEquals(2, user.addresses.size());
		assertEquals("张一", user.addresses.get(0).receiver_name);
		assertEquals("1", user.addresses.get(0).state);
		assertEquals("上海市黄浦区人民广场", user.addresses.get(1).receiver_address);
		assertEquals("2", user.addresses.get(1).state);

		waitFor(() -> list.getAdapter().getCount() == 2);
		List<String> first = texts(row(list, 0));
		// A row's texts in order are name, phone, the default tag (only on the default row) and
		// address.
		assertEquals(Arrays.asList("张一", "13811112222", "默认", "上海市黄浦区人民大道1号"), first);
		assertEquals(Arrays.asList("李二", "13833334444", "上海市黄浦区人民广场"), texts(row(list, 1)));
	}

	@Test
	public void editOne() throws Exception {
		Store.User user = login();
		seed(user, "王五", "上海市静安区南京西路2号", "1");
		Store.Address other = seed(user, "赵六", "上海市徐汇区漕溪北路3号", "2");
		final AddressListActivity_ book = openFromMyInfo();
		final ListView list = (ListView) book.findViewById(R.id.listview);

		// From my info, tapping a row opens the editor for it instead of picking it.
		tapRow(list, 1);
		Activity editor = next(book);
		assertTrue(texts(editor.getWindow().getDecorView()).contains("编辑地址"));
		EditText address = (EditText) editor.findViewById(R.id.addressEt);
		assertEquals("上海市徐汇区漕溪北路3号", address.getText().toString());
		address.setText("上海市徐汇区漕溪北路30号");
		// Ticking the box makes this address the default. The Store swaps the states to 1 and 2,
		// and the list then shows it first with the tag.
		editor.findViewById(R.id.checkBox).performClick();
		editor.findViewById(R.id.commit).performClick();
		waitFinished(editor);

		assertEquals(2, user.addresses.size());
		assertEquals("上海市徐汇区漕溪北路30号", other.receiver_address);
		assertEquals("1", other.state);
		assertEquals("2", user.addresses.get(0).state);
		waitFor(() -> texts(row(list, 0)).contains("上海市徐汇区漕溪北路30号"));
		assertTrue(texts(row(list, 0)).contains("默认"));
		assertFalse(texts(row(list, 1)).contains("默认"));
	}

	@Test
	public void deleteOneInEditMode() throws Exception {
		Store.User user = login();
		seed(user, "孙七", "上海市黄浦区外滩1号", "1");
		Store.Address gone = seed(user, "周八", "上海市黄浦区外滩2号", "2");
		final AddressListActivity_ book = openFromMyInfo();
		final ListView list = (ListView) book.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);

		// The right title text switches the book into edit mode. The done and delete labels
		// appear, and the add button now deletes.
		book.findViewById(R.id.rightText).performClick();
		List<String> shown = texts(book.getWindow().getDecorView());
		assertTrue(shown.contains("完成"));
		assertTrue(shown.contains("删除地址"));
		book.findViewById(R.id.address_add).performClick();
		// Deleting with nothing selected only shows a toast.
		assertEquals("请选择需要删除的地址", ShadowToast.getTextOfLatestToast());

		tapRow(list, 1);
		// In edit mode a tap selects the row instead of opening it.
		assertTrue(row(list, 1).findViewById(R.id.img_item_select).isSelected());
		book.findViewById(R.id.address_add).performClick();
		// The list drops to one row once the delete has been answered. The book stays open, and
		// only the selected address leaves the Store.
		waitFor(() -> list.getAdapter().getCount() == 1);

		assertEquals(1, user.addresses.size());
		assertFalse(user.addresses.contains(gone));
		assertTrue(texts(row(list, 0)).contains("孙七"));
		assertFalse(book.isFinishing());
	}

	/** The intent that checkout (GenerateOrderActivity.receiveAddress) opens the book with. */
	private static Intent checkoutIntent(String shopId) {
		// The preview's area list holds the districts that checkout accepts. The goods type is
		// saved before the screen starts, and fromMe false puts the book in its checkout role for
		// shop 103.
		OrderPreviewBean preview = new OrderPreviewBean();
		preview.setArea_list(new ArrayList<String>(Arrays.asList("黄浦区", "静安区")));
		PreferenceUtil.setGoodsType(RuntimeEnvironment.getApplication(), 1);
		return new Intent(RuntimeEnvironment.getApplication(), AddressListActivity_.class)
				.putExtra("orderPreBean", preview).putExtra("shopId", shopId).putExtra("fromMe", false);
	}

	@Test
	public void pickOneAtCheckoutAndGetItBackChecked() throws Exception {
		Store.User user = login();
		seed(user, "吴九", "北京市东城区王府井大街1号", "1");
		Store.Address picked = seed(user, "郑十", "上海市黄浦区南京东路5号", "2");
		final AddressListActivity_ book = start(AddressListActivity_.class, checkoutIntent("103"));
		ListView list = (ListView) book.findViewById(R.id.listview);

		// At checkout a tap picks the row: the book finishes with result code 1 and the picked
		// address, whose id matches the seeded one.
		tapRow(list, 1);
		waitFinished(book);
		assertEquals(1, shadowOf(book).getResultCode());
		AddressBean back = (AddressBean) shadowOf(book).getResultIntent().getSerializableExtra("data");
		assertEquals(picked.id, back.getId());
		assertEquals("郑十", back.getReceiver_name());
		assertEquals("上海市黄浦区南京东路5号", back.getReceiver_address());
	}

	@Test
	public void anAddressOutsideDeliveryIsRefusedWithTheServersMessage() throws Exception {
		Store.User user = login();
		// This address lies outside both listed districts.
		seed(user, "钱一", "北京市海淀区中关村大街1号", "1");
		final AddressListActivity_ book = start(AddressListActivity_.class, checkoutIntent("103"));
		ListView list = (ListView) book.findViewById(R.id.listview);

		tapRow(list, 0);
		// The refusal arrives as a toast, and the book stays open without setting a result.
		waitFor(() -> "该地址不在配送范围内".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(book.isFinishing());
		assertNull(shadowOf(book).getResultIntent());
	}

	@Test
	public void anEmptyBookAtCheckoutOpensTheEditorOnce() throws Exception {
		login();
		// With no addresses, checkout sends the user straight to the editor in add mode.
		ActivityController<AddressListActivity_> controller = Robolectric.buildActivity(AddressListActivity_.class, checkoutIntent("103")).setup();
		final AddressListActivity_ book = controller.get();
		waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
		Intent editor = shadowOf(book).getNextStartedActivity();
		assertEquals(EditeAddressActivity_.class.getName(), editor.getComponent().getClassName());
		assertTrue(editor.getBooleanExtra("isAdd", false));

		// Pausing and resuming must not open the editor a second time. The sleep and the idle give
		// any second request time to come back.
		controller.pause().resume();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void theEditorRefusesAnEmptyNameAndShowsTheServersRefusal() throws Exception {
		Store.User user = login();
		Activity editor = start(EditeAddressActivity_.class, new Intent(RuntimeEnvironment.getApplication(), EditeAddressActivity_.class).putExtra("isAdd", true));

		// A name made only of spaces counts as empty and is refused at once by the screen.
		fill(editor, "   ", "上海市黄浦区人民大道9号", "13855556666");
		editor.findViewById(R.id.commit).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		fill(editor, "冯二", "上海市黄浦区人民大道9号", "1385555");
		editor.findViewById(R.id.commit).performClick();
		// The short phone is refused through a toast that is waited for. The editor stays open,
		// and the Store gains no address.
		waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		assertTrue(user.addresses.isEmpty());
	}
}
