package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.MyMessageActivity_;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.Store;

/** Messages: a tap marks one read and opens what it points at; edit mode deletes the marked ones. */
public class MessageTest extends MiscScreens {

	@Test
	public void goodsMessageIsReadAndOpensItsGoodsThenAMarkedMessageIsDeleted() throws Exception {
		Store.User user = login();
		Store.Message goods;
		synchronized (store()) {
			goods = store().message(user, "4", "新品上架", "黑森林蛋糕上新了", "201");
		}
		final MyMessageActivity_ messages = next(fromMe(R.id.rl_letters));
		final ListView list = (ListView) messages.findViewById(R.id.listView);
		awaitText(list, "新品上架");
		assertEquals("站内信", text(messages, R.id.title));
		assertTrue(texts(list).containsAll(Arrays.asList("黑森林蛋糕上新了", "欢迎", "新")));

		// Unread: the tap asks the server to mark it read, then opens the goods.
		tapRow(list, "新品上架");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(messages).peekNextStartedActivity() != null;
			}
		});
		assertEquals("1", goods.state);
		assertEquals("消息设置为已读!", toast());
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(CakeDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("201", detail.getStringExtra("goodsId"));
		// Read now: a second tap opens the goods at once, with no request.
		tapRow(list, "新品上架");
		CakeDetailActivity_ cake = next(messages);
		awaitText(cake.getWindow().getDecorView(), "黑森林");

		// Edit mode: mark the welcome message and delete it.
		click(messages, R.id.rightText);
		assertEquals("完成", text(messages, R.id.rightText));
		assertTrue(messages.findViewById(R.id.message_del).isShown());
		tapRow(list, "欢迎");
		assertEquals(null, shadowOf(messages).getNextStartedActivity());
		click(messages, R.id.message_del);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !texts(list).contains("欢迎");
			}
		});
		synchronized (store()) {
			assertEquals(1, user.messages.size());
			assertEquals("新品上架", user.messages.get(0).message_title);
		}
		assertEquals("编辑", text(messages, R.id.rightText));
		assertEquals(View.GONE, messages.findViewById(R.id.bottom).getVisibility());
	}
}
