/*
 * Builds the RestLouxia_ client on the application context, as the screens do, and makes real
 * calls with it. After logout, login with the right password returns code 0 and the user's token,
 * while a wrong password gives another code and a non-empty error. A user-info call without a
 * token is answered with code -1.
 */
package com.renmenix.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renmenix.AppTest;
import com.renmenix.bean.request.LoginRequest;
import com.renmenix.bean.request.UserInfoRequest;
import com.renmenix.bean.response.RegisterResponse;
import com.renmenix.bean.response.UserInfoResponse;
import com.renmenix.util.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The app's REST client, as the screens build it, against the stand-in server. */
public class RestLouxiaTest extends AppTest {

	@Test
	public void loginReachesTheServerThroughTheInterceptorAndParsesItsAnswers() {
		Store.User user = login();
		// Logging out first means no saved token travels with the login request.
		UserInfo.logout();
		RestLouxia rest = new RestLouxia_(RuntimeEnvironment.getApplication());

		LoginRequest request = new LoginRequest();
		request.setLoginkey(user.mobile);
		request.setPassword("secret1");
		RegisterResponse ok = rest.getLogin(request);
		assertEquals(0, ok.getCode());
		assertEquals(user.token, ok.getData().getToken());

		request.setPassword("wrong");
		RegisterResponse refused = rest.getLogin(request);
		// Both 0 and -1 are excluded: 0 is success and -1 is the missing-token answer of the next
		// test, so a refused password must give a different code.
		assertTrue(refused.getCode() != 0 && refused.getCode() != -1);
		assertFalse(refused.getError().isEmpty());
	}

	@Test
	public void aCallWithoutTokenIsAnsweredWithTheLoginCode() {
		UserInfo.logout();
		RestLouxia rest = new RestLouxia_(RuntimeEnvironment.getApplication());
		UserInfoRequest request = new UserInfoRequest();
		request.setDevice_number("device-1");
		UserInfoResponse res = rest.getUserInfo(request);
		assertNotNull(res);
		assertEquals(-1, res.getCode());
	}
}
