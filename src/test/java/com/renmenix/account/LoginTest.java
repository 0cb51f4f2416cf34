/*
 * Drives the login, register and find-password screens with Robolectric and checks both what each
 * screen shows and what the server's Store records. Each test makes its own user with login() and,
 * where it needs a clean start, logs out through UserInfo. Check codes are never guessed:
 * checkCode waits until the Store holds the code it issued for the mobile, and a wrong code is any
 * value chosen to differ from that one. Answers arrive on other threads, so the tests wait for
 * them with waitFor or awaitToast rather than asserting at once.
 */
package com.renmenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.FindPasswordActivity_;
import com.renmenix.ui.activity.LXMyInfoActivity_;
import com.renmenix.ui.activity.LoginActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.RegisterActivity_;
import com.renmenix.util.UserInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import server.Store;

/** Register, log out, log in, and find a lost password; the refusals those rest on. */
public class LoginTest extends AccountScreens {

	@Test
	public void registerWithTheIssuedCodeThenLogOutAndLogInAgain() throws Exception {
		final ActivityController<PMMainActivity_> home = home();
		// The home starts logged out, so the me page shows its no-login block; its login button
		// opens the login screen, and that screen's right title text leads on to registration.
		assertTrue(me(home).getView().findViewById(R.id.rl_no_login).isShown());
		clickMe(home, R.id.personal_loginbutton);
		LoginActivity_ login = next(home.get());
		assertTrue(shown(login, R.id.rightText));
		assertEquals("注册", text(login, R.id.rightText));
		click(login, R.id.rightText);
		RegisterActivity_ register = next(login);

		// A mobile the Store has not seen yet, so registration can't be refused as taken.
		final String mobile = newMobile();
		type(register, R.id.userNameEt, mobile);
		click(register, R.id.getCodeBtn);
		// Asserted straight after the click, before any code is read: the button turns into its
		// 60-second countdown at once.
		assertEquals("60秒后重发", text(register, R.id.getCodeBtn));
		// checkCode blocks until the Store has issued a code for this mobile, so the typed code is
		// the one the server will accept.
		type(register, R.id.codeEt, checkCode(mobile));
		type(register, R.id.passwordEt, "secret9");
		type(register, R.id.rePasswordEt, "secret9");
		click(register, R.id.commitBtn);
		awaitFinish(register);
		// The login screen closes too, and the new user is logged in.
		assertTrue(login.isFinishing());
		// The Store keeps the password as typed, and the token the app saved must be the one the
		// Store gave this user.
		Store.User user = store().byMobile(mobile);
		assertEquals("secret9", user.password);
		assertEquals(user.token, UserInfo.getToken());

		// Coming back to the home makes the me page ask for the user again; the wait holds until
		// that answer carries the new mobile.
		back(home);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mobile.equals(me(home).infoBean.getMobile());
			}
		});
		assertTrue(me(home).getView().findViewById(R.id.rl_is_login).isShown());
		// A user made from a phone has no login name yet, and a zero balance is shown as ￥0.
		assertEquals("未设置登录名", meText(home, R.id.user_name));
		assertEquals("￥0", meText(home, R.id.user_couple));

		// Log out on "my info": the token goes, and the me page asks for a login again.
		clickMe(home, R.id.personal_info);
		LXMyInfoActivity_ info = next(home.get());
		click(info, R.id.btn_exit_login);
		// confirm checks the question text and then presses the dialog's left, positive button.
		confirm(info, "确认退出账号？");
		assertTrue(info.isFinishing());
		assertFalse(UserInfo.isLogin());
		// After the logout the me page must fall back to its no-login block once it has asked
		// again.
		back(home);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return me(home).getView().findViewById(R.id.rl_no_login).isShown();
			}
		});

		// Logging in with the same mobile and password must restore the token the Store already
		// holds for this user.
		clickMe(home, R.id.personal_loginbutton);
		login = next(home.get());
		type(login, R.id.userNameEt, mobile);
		type(login, R.id.passwordEt, "secret9");
		click(login, R.id.commitBtn);
		awaitFinish(login);
		assertEquals(user.token, UserInfo.getToken());
		back(home);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The null check lets the condition run safely before the me page has its answer.
				return me(home).infoBean != null && mobile.equals(me(home).infoBean.getMobile());
			}
		});
		assertTrue(me(home).getView().findViewById(R.id.rl_is_login).isShown());
		assertEquals("未设置登录名", meText(home, R.id.user_name));
	}

	@Test
	public void loginRefusesAnEmptyPhoneAWrongPasswordAndACancelledWeChatSignIn() throws Exception {
		// The user stays in the Store after the logout, but the app holds no token, so the login
		// screen can be started directly.
		Store.User user = login();
		UserInfo.logout();
		final LoginActivity_ login = start(LoginActivity_.class, null);

		// An empty name is caught by the screen itself: a toast is shown and focus moves to the
		// name field.
		click(login, R.id.commitBtn);
		assertEquals("请输入用户名", toast());
		assertTrue(login.findViewById(R.id.userNameEt).hasFocus());

		type(login, R.id.userNameEt, user.mobile);
		type(login, R.id.passwordEt, "wrong11");
		click(login, R.id.commitBtn);
		// A wrong password goes to the server, and its refusal comes back as an alert dialog. The
		// commit button then shows its plain label again, and nobody is logged in.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message);
		assertEquals("用户名或密码错误", message.getText().toString());
		assertEquals("登录", text(login, R.id.commitBtn));
		assertFalse(login.isFinishing());
		assertFalse(UserInfo.isLogin());

		// The sign-in service answers cancelled: the screen says so and stays.
		click(login, R.id.weixinLoginLayout);
		// The toast is read right after the click, so the cancelled answer is handled on the main
		// thread.
		assertEquals("授权失败", toast());
		assertFalse(login.isFinishing());
		assertFalse(UserInfo.isLogin());
	}

	@Test
	public void registerRefusesAnEmptyOrShortPhoneATakenPhoneAndAWrongCode() throws Exception {
		// taken supplies a mobile that is already registered, for the refusal below.
		Store.User taken = login();
		UserInfo.logout();
		RegisterActivity_ register = start(RegisterActivity_.class, null);

		// The empty-phone and short-phone checks both run on the screen. Each toast is read at
		// once; the seven-digit number is refused at commit.
		click(register, R.id.getCodeBtn);
		assertEquals("请输入手机号码", toast());
		type(register, R.id.userNameEt, "1390000");
		click(register, R.id.commitBtn);
		assertEquals("输入的手机号码有误", toast());

		// The server refuses a code for a registered phone, and the countdown stops.
		type(register, R.id.userNameEt, taken.mobile);
		click(register, R.id.getCodeBtn);
		// awaitToast waits for the server's refusal. Two seconds of clock later the button has its
		// starting label and is clickable again, so the countdown stopped and did not run on.
		awaitToast("该手机号已注册");
		later(2);
		assertEquals("获取验证码", text(register, R.id.getCodeBtn));
		assertTrue(register.findViewById(R.id.getCodeBtn).isClickable());

		String mobile = newMobile();
		type(register, R.id.userNameEt, mobile);
		click(register, R.id.getCodeBtn);
		// checkCode waits for the issued code. One second of clock then takes the countdown from
		// 60 to 59, with the button locked.
		String code = checkCode(mobile);
		awaitToast("验证码已发到你的手机");
		later(1);
		assertEquals("59秒后重发", text(register, R.id.getCodeBtn));
		assertFalse(register.findViewById(R.id.getCodeBtn).isClickable());
		// The wrong code is built to differ from the issued one: 222222 if the issued code is
		// 111111, otherwise 111111.
		type(register, R.id.codeEt, code.equals("111111") ? "222222" : "111111");
		type(register, R.id.passwordEt, "secret9");
		// Mismatched passwords are refused on the screen before the code is checked. Once they
		// match, the server refuses the code and no user is created.
		type(register, R.id.rePasswordEt, "secret8");
		click(register, R.id.commitBtn);
		assertEquals("两次输入的密码不一致", toast());
		type(register, R.id.rePasswordEt, "secret9");
		click(register, R.id.commitBtn);
		awaitToast("验证码错误");
		assertFalse(register.isFinishing());
		// The Store is read under its own lock, because the server thread writes to it.
		synchronized (store()) {
			assertNull(store().byMobile(mobile));
		}
	}

	@Test
	public void findPasswordWithTheIssuedCodeLogsIn() throws Exception {
		Store.User user = login();
		UserInfo.logout();
		LoginActivity_ login = start(LoginActivity_.class, null);
		click(login, R.id.forgetPasswordBtn);
		final FindPasswordActivity_ find = next(login);
		// The find screen is reached through the login screen's forget-password button, and its
		// title is among the window's texts.
		assertTrue(texts(find.getWindow().getDecorView()).contains("找回密码"));

		type(find, R.id.phoneEt, user.mobile);
		click(find, R.id.getCodeBtn);
		type(find, R.id.codeEt, checkCode(user.mobile));
		// Holds until the loading view is hidden, so the password fields are typed into a screen
		// that is ready.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !find.findViewById(R.id.loadingView).isShown();
			}
		});
		type(find, R.id.pwdEt, "found77");
		type(find, R.id.rePwdEt, "found77");
		// A wrong code is refused and the screen is left usable for the right one.
		String code = text(find, R.id.codeEt);
		type(find, R.id.codeEt, code.equals("000000") ? "111111" : "000000");
		click(find, R.id.commitBtn);
		awaitToast("验证码错误");
		// After the refusal the loading view is hidden again, so the right code can be sent.
		assertFalse(find.findViewById(R.id.loadingView).isShown());
		type(find, R.id.codeEt, code);
		click(find, R.id.commitBtn);
		// Success shows the loading view with its done message. One second of clock later both the
		// find screen and the login screen are finishing.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find.findViewById(R.id.loadingView).isShown()
						&& texts(find.findViewById(R.id.loadingView)).contains("密码成功找回\n即将跳到登录界面");
			}
		});
		later(1);
		assertTrue(find.isFinishing());
		assertTrue(login.isFinishing());
		// The Store user holds the new password, and the app holds this user's token, so finding
		// the password also logs the user in.
		assertEquals("found77", user.password);
		assertNotNull(user.token);
		assertEquals(user.token, UserInfo.getToken());
	}
}
