/*
 * Tests sign-up, sign-in, sign-out and the points screen through the account activities under
 * Robolectric, against the test server reached through AppHost. register opens the sign-up screen
 * from the login screen and requests a code for a phone number, which the server records so a test
 * can read it back. The sign-in test drives the host's user tab, which swaps between login and
 * user centre when the host is handed result code 2. The points test pays an order saved through
 * OrderSave, then narrows the points list by a date range picked in two calendars.
 */
package com.seldavik.jointour.user;

import static com.seldavik.jointour.AppHost.text;
import static com.seldavik.jointour.AppHost.toast;
import static com.seldavik.jointour.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.velnovex.utils.OrderSave;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-up (36, 37) and sign-in (0002, 0003) through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	/**
	 * The sign-up screen is built from the intent the login screen started, and the returned
	 * controller lets the caller destroy it later.
	 */
	private static ActivityController<RegisterActivity> register(String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		type(c.get(), R.id.register_userName_view, phone);
		c.get().findViewById(R.id.yanzhengma_button_view).performClick();
		return c;
	}

	@Test
	public void signUpWithTheIssuedCode() throws Exception {
		String phone = "13900004001";
		ActivityController<RegisterActivity> c = register(phone);
		RegisterActivity reg = c.get();
		toast("验证已发送，请注意查收!");
		String code = AppHost.server.issuedCode(phone);
		type(reg, R.id.register_passWord_view, "pw4001");
		type(reg, R.id.register_passWord2_view, "pw4001");
		// The wrong code is chosen to differ from the issued one: "222222" if the issued code is
		// "111111", otherwise "111111".
		type(reg, R.id.register_yanzhengma_view, code.equals("111111") ? "222222" : "111111");
		reg.findViewById(R.id.register_button_view).performClick();
		toast("激活码错误,请重新验证!");
		type(reg, R.id.register_yanzhengma_view, code);
		reg.findViewById(R.id.register_button_view).performClick();
		toast("注册成功,返回登录!");
		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reg.isFinishing());
		// A new account starts with a balance of 500.00.
		assertEquals("500.00", AppHost.server.balance(phone));
		c.destroy(); // its code countdown goes on for a minute; a destroyed screen lays nothing out
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		AppHost.server.addUser("13900004002", "pw4002");
		register("13900004002");
		toast("用户名已经注册过,请重新输入!");
	}

	@Test
	public void signInShowsUserCentreAndSignOutShowsLogin() throws Exception {
		AppHost.server.addUser("13900004003", "pw4003");
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		host.findViewById(R.id.tab03).performClick();
		LoginActivity login = AppHost.current(host);
		type(login, R.id.username, "13900004003");
		type(login, R.id.pwd, "pw4003");
		login.findViewById(R.id.login).performClick();
		// Signing in runs off the main thread and the balance arrives after the user, so both are
		// awaited.
		AppHost.await(() -> SeldavikApp.getInstance().getUserBean() != null
				&& SeldavikApp.getInstance().getUserBean().getBlanced() != null);
		assertEquals("13900004003", SeldavikApp.getInstance().getUserBean().getUsid());
		// Result code 2 makes the host show the screen that fits the current sign-in state, the
		// user centre here.
		shadowOf(host).callOnActivityResult(0, 2, null);
		UserInfoActivity info = AppHost.current(host);
		assertEquals("用户名:13900004003", ((TextView) info.findViewById(R.id.username)).getText().toString());
		assertEquals("账户余额:500.00", ((TextView) info.findViewById(R.id.account)).getText().toString());
		info.findViewById(R.id.loginOut).performClick();
		assertNull(SeldavikApp.getInstance().getUserBean());
		shadowOf(host).callOnActivityResult(0, 2, null);
		// After sign-out the same result brings back the login screen.
		assertTrue(AppHost.current(host) instanceof LoginActivity);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		AppHost.server.addUser("13900004004", "pw4004");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, "13900004004");
		type(login, R.id.pwd, "wrong");
		login.findViewById(R.id.login).performClick();
		// Finds the login attempt's thread by class name and waits up to five seconds for it, so
		// its failure message is posted before the looper is idled by toast.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("LoginActivity$LoginThread")) {
				t.join(5000); // the attempt's thread ends; the main looper has not run yet
				assertFalse("a login thread is left running", t.isAlive());
			}
		}
		toast(login.getString(R.string.login_failed));
		assertNull(SeldavikApp.getInstance().getUserBean());
		// The progress dialog shown during the attempt is dismissed after the failure.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Picks a day in the calendar (mode 6) that the row opens and hands its result back. */
	private static void pick(ScopeSelectedActivity sel, int row, Date day) throws Exception {
		sel.findViewById(row).performClick();
		CannerSelectedActivity c = AppHost.next(sel);
		((CalendarPickerView) c.findViewById(R.id.calendar_view)).selectDate(day);
		c.findViewById(R.id.done_button).performClick();
		// Request code 1 is the one the selection screen expects for a calendar result.
		shadowOf(sel).callOnActivityResult(1, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	@Test
	public void pointsComeFromPaidOrdersAndNarrowByDate() throws Exception {
		AppHost.signIn("13900004005", "pw4005");
		Map<String, String> n = new HashMap<String, String>();
		n.put("ticketid", "100101");
		n.put("iscenicid", "1001");
		n.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		n.put("numb", "2");
		// Saves an order of two tickets for today, which is then paid as an unpaid order (state
		// 0).
		OrderBean order = OrderSave.save("", "13900004005", Arrays.<Map>asList(n));
		Intent pay = new Intent().putExtra("state", 0).putExtra("orderListBean", order);
		OrderPayActivity payScreen = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
		payScreen.findViewById(R.id.btnPay).performClick();
		toast("支付成功");

		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.item_scope).performClick();
		final UserScopeActivity scope = AppHost.next(info);
		final ListView list = (ListView) scope.findViewById(R.id.list);
		AppHost.await(() -> list.getVisibility() == View.VISIBLE);
		// Paying the order earned 120 points.
		assertEquals("当前积分:120", text(scope, R.id.topTitle));
		// The list holds two rows, and row 1 shows the points earned by the paid order.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("获取积分:120", ((TextView) row.findViewById(R.id.getscope)).getText().toString());

		scope.findViewById(R.id.topBtn).performClick();
		ScopeSelectedActivity sel = AppHost.next(scope);
		Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		Calendar oct = Calendar.getInstance();
		oct.set(Calendar.DAY_OF_MONTH, 1);
		while (oct.get(Calendar.MONTH) != Calendar.OCTOBER) oct.add(Calendar.MONTH, -1);
		pick(sel, R.id.rentInLayout, oct.getTime());
		assertTrue(text(sel, R.id.rentInDate).startsWith(oct.get(Calendar.YEAR) + "-10-1  星期"));
		pick(sel, R.id.rentOutLayout, yesterday);
		sel.findViewById(R.id.queryBtn).performClick();
		shadowOf(scope).callOnActivityResult(1, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		// The range ends yesterday, so today's paid order is outside it and the no-data view
		// shows.
		AppHost.await(() -> scope.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(1, list.getAdapter().getCount());
		// Narrowing the list by date does not change the current points total shown.
		assertEquals("当前积分:120", text(scope, R.id.topTitle));
	}
}
