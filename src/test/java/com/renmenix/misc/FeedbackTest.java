/*
 * Drives the help-and-feedback screen reached from the "me" page of the home. One test commits an
 * opinion with a phone number and finds the matching entry in the store's feedback list. The other
 * walks through each check that stops a commit, confirms the store's feedback count never grows,
 * then taps the service-line row.
 */
package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.ui.activity.LXHelpFeedActivity_;

import org.junit.Test;

import server.Store;

/** Help and feedback: an opinion goes to the stand-in; the rules that keep a short one back. */
public class FeedbackTest extends MiscScreens {

	/**
	 * Counts feedback entries under the store's lock, the same monitor every other store read here
	 * takes.
	 */
	private static int stored() {
		synchronized (store()) {
			return store().feedback.size();
		}
	}

	@Test
	public void opinionIsStoredWithThePhoneAndThanked() throws Exception {
		Store.User user = login();
		LXHelpFeedActivity_ help = next(fromMe(R.id.rl_help_feedback));
		// Appending the user's mobile makes the content unique to this user, so the search below
		// picks this entry and not one left by another test.
		String content = "希望增加夜间配送 " + user.mobile;
		type(help, R.id.edit_content, content);
		type(help, R.id.et_phone, user.mobile);
		click(help, R.id.commitBtn);
		assertEquals("您的建议我们已经收到,谢谢您的反馈！", awaitRoundDialog());
		JsonObject sent = null;
		synchronized (store()) {
			for (JsonObject f : store().feedback) {
				if (f.get("content").getAsString().equals(content)) {
					sent = f;
				}
			}
		}
		assertEquals(user.mobile, sent.get("contact").getAsString());
		assertEquals("", sent.get("name").getAsString());
		assertEquals(user.id, sent.get("user_id").getAsInt());
		// The screen closes only after delayed work, so the main looper's clock is advanced one
		// second before isFinishing is checked.
		later(1);
		assertTrue(help.isFinishing());
	}

	@Test
	public void shortOpinionOrWrongPhoneIsKeptBackAndTheServiceLineDials() throws Exception {
		login();
		LXHelpFeedActivity_ help = next(fromMe(R.id.rl_help_feedback));
		// Taken before any commit so that each refused attempt below can be shown to add nothing.
		int before = stored();
		click(help, R.id.commitBtn);
		assertEquals("内容不能为空哦！", toast());
		type(help, R.id.edit_content, "太慢了");
		click(help, R.id.commitBtn);
		assertEquals("意见和建议不能少于5个字", awaitRoundDialog());
		type(help, R.id.edit_content, "配送太慢了，希望改进");
		click(help, R.id.commitBtn);
		assertEquals("请输入手机号！", toast());
		type(help, R.id.et_phone, "1390000");
		click(help, R.id.commitBtn);
		assertEquals("请输入正确的手机号！", toast());
		// Gives any posted or delayed request a second to run before the count is compared.
		later(1);
		assertEquals(before, stored());

		click(help, R.id.tv_phone);
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
