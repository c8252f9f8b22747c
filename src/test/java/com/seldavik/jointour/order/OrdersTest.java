/*
 * Drives the order tab end to end under Robolectric, reusing the ticket-booking helpers to place
 * real orders before each screen is inspected. Each test starts the app host and builds the host
 * activity. It then opens the order tab, and for signed-in cases opens the ticket-order list and
 * waits for its loading indicator to go. The tests cover the list's paid and unpaid rows,
 * narrowing the list by state and paying from a row, the sign-in prompt for a guest, and the
 * per-ticket lines of an order's detail screen.
 */
package com.seldavik.jointour.order;

import static com.seldavik.jointour.tickets.TicketBookingTest.click;
import static com.seldavik.jointour.tickets.TicketBookingTest.order;
import static com.seldavik.jointour.tickets.TicketBookingTest.pay;
import static com.seldavik.jointour.tickets.TicketBookingTest.row;
import static com.seldavik.jointour.AppHost.text;
import static com.seldavik.jointour.tickets.TicketBookingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.tickets.TicketBookingTest;
import com.seldavik.jointour.user.LoginActivity;
import com.velnovex.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6: the order tab's lists, state filter, payment and order detail, on orders made in the app. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	/**
	 * Builds and sets up a fresh host activity, switches it to the second tab and returns whatever
	 * activity the host is showing there, cast by the caller's expected type.
	 */
	private static OrderListActivity orderTab() {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		host.findViewById(R.id.tab02).performClick();
		return AppHost.current(host);
	}

	/** tab02 → 门票订单, loaded. */
	private static OrderActivity ticketOrders() throws Exception {
		OrderListActivity tab = orderTab();
		tab.findViewById(R.id.itemTickets).performClick();
		OrderActivity o = AppHost.next(tab);
		// The list is only filled once the load finishes, so callers that read rows before the
		// indicator is gone would see an empty adapter.
		AppHost.await(() -> o.findViewById(R.id.loading).getVisibility() == View.GONE);
		return o;
	}

	@Test
	public void ticketOrdersNarrowedByStateAndAnUnpaidOnePaid() throws Exception {
		AppHost.signIn("13900006001", "pw6001");
		// Balances start at 500.00: two tickets of the first type at 60 are paid here (leaving
		// 380.00), then one ticket of the second type at 20 is left unpaid.
		pay(order(2));
		order(0, 1);
		OrderActivity o = ticketOrders();
		ListView l = o.findViewById(R.id.list);
		// One paid and one unpaid order, newest paid first as the row assertions below expect.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("订单状态:已支付", text(row(l, 0), R.id.order_state));
		assertEquals(View.GONE, row(l, 0).findViewById(R.id.order_pay).getVisibility());
		assertEquals(View.VISIBLE, row(l, 1).findViewById(R.id.order_pay).getVisibility());
		// Passing the paid row as convertView checks that the adapter sets the pay button's
		// visibility on every bind, rather than leaving a recycled view's GONE in place.
		View recycled = l.getAdapter().getView(1, row(l, 0), l); // the paid row's view reused for the unpaid one
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.order_pay).getVisibility());

		o.findViewById(R.id.topBtn).performClick();
		OrderSelectdActivity s = AppHost.next(o);
		ListView states = s.findViewById(R.id.list);
		// The state picker offers three states; entry 1 narrows the list to the single unpaid
		// order of 20.00.
		AppHost.await(() -> states.getAdapter().getCount() == 3);
		click(states, 1);
		TicketBookingTest.result(o, s);
		// Both conditions are needed: the count can reach 1 while the reload's indicator is still
		// shown.
		AppHost.await(() -> l.getAdapter().getCount() == 1 && o.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("总计金额:20.00", text(row(l, 0), R.id.order_total));

		row(l, 0).findViewById(R.id.order_pay).performClick();
		OrderPayActivity p = AppHost.next(o);
		pay(p);
		assertEquals("支付成功", toast());
		// Paying the remaining 20 takes 380.00 down to 360.00.
		assertEquals("360.00", AppHost.server.balance("13900006001"));
	}

	@Test
	public void withoutAUserTheOrderTabAsksToSignIn() {
		OrderListActivity tab = orderTab();
		tab.findViewById(R.id.itemTickets).performClick();
		// With no user signed in, opening the ticket orders shows a dialog instead of the list.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登陆", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button posts the login start to the main looper, so it is idled before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(tab).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen gets mode "11" as a string extra.
		assertEquals("11", login.getStringExtra("mode"));
	}

	@Test
	public void orderDetailShowsTheStoredLines() throws Exception {
		AppHost.signIn("13900006002", "pw6002");
		order(2, 1);
		OrderActivity o = ticketOrders();
		ListView l = o.findViewById(R.id.list);
		row(l, 0).findViewById(R.id.items).performClick();
		OrderDetailActivity d = AppHost.next(o);
		ListView lines = d.findViewById(R.id.list);
		// The detail list holds a header row with the order total plus one row per ticket type
		// ordered, here 2 + 1 types gives 3 rows.
		AppHost.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3);
		assertEquals("订单总金额:140.00", text(row(lines, 0), R.id.desc));
		View first = row(lines, 1);
		assertEquals("产品名称:旺季门票", text(first, R.id.time));
		assertEquals("单价:60.00", text(first, R.id.userscope));
		// The first ticket line is 2 tickets at 60.00, so its amount is 120.00, and with the 20.00
		// line the header total is 140.00.
		assertEquals("数量2", text(first, R.id.from));
		assertEquals("金额:120.00", text(first, R.id.desc));
		assertEquals("消费日期:" + StringUtils.getDateTimes(), text(first, R.id.udate));
	}
}
