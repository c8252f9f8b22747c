/*
 * Checks sign-in end to end against a freshly registered account: setUp adds user 13800000001 with
 * password secret1 before each test, and each test passes a request built by UrlAddr to
 * Parse.ParseLogin and inspects the UserBean it returns. With the right password the bean must be
 * signed in with that usid, and the follow-up info request must report a balance of 500.00. With a
 * wrong password the bean must not be signed in.
 */
package com.velnovex.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.bean.UserBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through UrlAddr, WebserviceHandle, MyWebService and Parse against the server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start().addUser("13800000001", "secret1");
	}

	@Test
	public void rightPasswordSignsInWithUsidAndBalance() {
		UserBean user = Parse.ParseLogin(UrlAddr.UserLogin("0002", "13800000001", "secret1"), 0);
		assertTrue(user.isLogin());
		assertEquals("13800000001", user.getUsid());
		UserBean info = Parse.ParseLogin(UrlAddr.UserInfo("0003", "13800000001", "secret1", "1"), 1);
		assertEquals("500.00", info.getBlanced());
	}

	@Test
	public void wrongPasswordIsRefused() {
		UserBean user = Parse.ParseLogin(UrlAddr.UserLogin("0002", "13800000001", "wrong"), 0);
		assertFalse(user.isLogin());
	}
}
