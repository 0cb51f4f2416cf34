/*
 * Covers three account changes reached from the me page: changing the password, binding a phone to
 * a user that has none, and binding an invite code. Each test walks from home() by clicks, types
 * into the fields, then checks both the screen's toast or dialog and the fields of the Store.User
 * the server changed. Refusals the screen decides itself are read at once from the toast; refusals
 * from the server are waited for with awaitToast or awaitDialog.
 */
package com.renmenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.InviteCodeActivity_;
import com.renmenix.ui.activity.LXBindingPhoneActivity_;
import com.renmenix.ui.activity.LXMyInfoActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.UpdatePasswordActivity_;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.Store;

/** Change the password, bind a phone, bind an invite code: each from the "me" page. */
public class SecurityTest extends AccountScreens {

	@Test
	public void changePasswordOnMyInfo() throws Exception {
		Store.User user = login();
		ActivityController<PMMainActivity_> home = home();
		clickMe(home, R.id.personal_info);
		LXMyInfoActivity_ info = next(home.get());
		click(info, R.id.rl_update_pwd);
		UpdatePasswordActivity_ update = next(info);

		// A missing confirmation and a mismatch are both refused by the screen, and each toast is
		// read at once.
		type(update, R.id.oldEt, "secret1");
		type(update, R.id.newEt, "better22");
		click(update, R.id.commitBtn);
		assertEquals("请确认新密码", toast());
		type(update, R.id.reNewEt, "better23");
		click(update, R.id.commitBtn);
		assertEquals("两次输入的不一致", toast());

		// A wrong old password reaches the server, which leaves the Store's password at secret1.
		type(update, R.id.oldEt, "secret0");
		type(update, R.id.reNewEt, "better22");
		click(update, R.id.commitBtn);
		awaitToast("原密码错误");
		assertEquals("secret1", user.password);

		type(update, R.id.oldEt, "secret1");
		click(update, R.id.commitBtn);
		awaitToast("密码修改成功");
		assertEquals("better22", user.password);
		// On success all three fields are emptied, so their joined text is empty.
		assertEquals("", text(update, R.id.oldEt) + text(update, R.id.newEt) + text(update, R.id.reNewEt));
	}

	@Test
	public void bindAPhoneWithTheIssuedCode() throws Exception {
		// other holds a phone that is already taken. loginWithoutPhone then leaves the app logged
		// in as the second user, who has no phone.
		Store.User other = login();
		Store.User user = loginWithoutPhone();
		ActivityController<PMMainActivity_> home = home();
		clickMe(home, R.id.personal_info);
		ActivityController<LXMyInfoActivity_> info = open(home.get());
		// Without a phone, the bind row shows its bind label and its arrow.
		assertTrue(shown(info.get(), R.id.rl_bind));
		assertEquals("绑定手机号", text(info.get(), R.id.tv_bind));
		assertTrue(shown(info.get(), R.id.img_d));
		click(info.get(), R.id.rl_bind);
		final LXBindingPhoneActivity_ bind = next(info.get());

		// A phone that another user holds is refused by the server.
		type(bind, R.id.edit_phone, other.mobile);
		click(bind, R.id.getCodeBtn);
		// The server refuses the taken phone; two seconds of clock are then let run before the
		// next mobile is typed.
		awaitToast("该手机号已被绑定");
		later(2);

		String mobile = newMobile();
		type(bind, R.id.edit_phone, mobile);
		click(bind, R.id.commitBtn);
		// Commit with no code typed is refused on the screen.
		assertEquals("请输入验证码", toast());
		click(bind, R.id.getCodeBtn);
		type(bind, R.id.edit_code, checkCode(mobile));
		click(bind, R.id.commitBtn);
		// Success shows an alert dialog. One second of clock later the bind screen is finishing,
		// and the Store user holds the mobile.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		assertEquals("绑定成功!", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message))
				.getText().toString());
		later(1);
		assertTrue(bind.isFinishing());
		assertEquals(mobile, user.mobile);

		// Back on "my info", the row shows the bound phone and leads nowhere.
		info.pause().resume();
		assertEquals("已绑定手机号：   " + mobile, text(info.get(), R.id.tv_bind));
		assertFalse(shown(info.get(), R.id.img_d));
		click(info.get(), R.id.rl_bind);
		// With a phone bound, tapping the row starts nothing.
		assertNull(shadowOf(info.get()).getNextStartedActivity());
	}

	@Test
	public void bindAnInviteCode() throws Exception {
		// The inviter's mobile serves as a valid invite code, while the user's own mobile is
		// refused.
		Store.User inviter = login();
		Store.User user = login();
		final ActivityController<PMMainActivity_> home = home();
		clickMe(home, R.id.rl_my_invitation_code);
		InviteCodeActivity_ invite = next(home.get());
		// With no code bound, the screen shows the edit area and hides the code text.
		assertTrue(shown(invite, R.id.ll_edit));
		assertFalse(shown(invite, R.id.invite_code));

		click(invite, R.id.save);
		assertEquals("请输入邀请码", toast());
		type(invite, R.id.invite_et, user.mobile);
		click(invite, R.id.save);
		awaitDialog("邀请码无效");
		// After the refusal the Store keeps the user's invite code empty.
		assertEquals("", user.invite_code);

		click(invite, R.id.clearbtn);
		assertEquals("", text(invite, R.id.invite_et));
		type(invite, R.id.invite_et, inviter.mobile);
		click(invite, R.id.save);
		awaitDialog("邀请码提交完成");
		// Pressing the dialog's sure button closes it. The Store links the code to the user and
		// gives the inviter a message as its first.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(inviter.mobile, user.invite_code);
		assertEquals("邀请成功", inviter.messages.get(0).message_title);

		// The me page now knows the code, and the screen only shows it.
		invite.finish();
		back(home);
		final String code = inviter.mobile;
		// The me page knows the code only after it has asked again through back(home).
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code.equals(me(home).infoBean.getInvite_code());
			}
		});
		clickMe(home, R.id.rl_my_invitation_code);
		invite = next(home.get());
		assertEquals("您已经绑定过邀请码:" + code, text(invite, R.id.invite_code));
		assertFalse(shown(invite, R.id.ll_edit));
		assertFalse(shown(invite, R.id.save));
	}

	/**
	 * The dialog must be showing and must have a dialog_content view with this text, so a closed
	 * or different dialog does not match.
	 */
	private static void awaitDialog(final String content) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
						&& content.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content))
								.getText().toString());
			}
		});
	}
}
