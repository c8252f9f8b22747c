/*
 * Books scenic-spot tickets through the real screens under Robolectric and exposes the steps as
 * public static helpers that the order tests reuse. The usual path is ticketScreen, then detail
 * for the chosen spot and date, then count to set ticket quantities, then form to fill the order,
 * then save to submit it and reach the pay screen, then pay. The order helper chains these for the
 * first spot today, and a signed-in user is needed before it, as each test does with
 * AppHost.signIn. Balances on the test server start at 500.00, so each paid total is checked as
 * 500.00 minus the order amount.
 */
package com.seldavik.jointour.tickets;

import static com.seldavik.jointour.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.Enum.CtypeBean;
import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.contact.ContactListActivity;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.seldavik.jointour.mall01.GlobalSelectActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.seldavik.jointour.user.LoginActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: scenic-spot tickets browsed, counted, ordered and paid through the screens. */
@RunWith(RobolectricTestRunner.class)
public class TicketBookingTest {
	/** A valid resident id card number (id type 01 身份证). */
	static final String ID = "11010519491231002X";

	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	public static String toast() {
		// Toasts are posted through the main looper, so it is idled first or the latest toast
		// would be a stale one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static View row(ListView l, int i) {
		// Builds a fresh row view with no convertView, so it is not one of the ListView's laid-out
		// children and works before any layout pass.
		return l.getAdapter().getView(i, null, l);
	}

	public static void click(ListView l, int i) {
		// Position and row id are both passed as i.
		l.performItemClick(row(l, i), i, i);
	}

	/** Hands child's result to the parent that started it for a result. */
	public static void result(Activity parent, Activity child) {
		// Feeds the child's result code and data to the parent as if the child had finished, keyed
		// by the intent the child was started with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Home tab → 门票预订, with the spots loaded. */
	public static BookTicketActivity ticketScreen() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Activity main = AppHost.current(host);
		main.findViewById(R.id.ticketOrderLayout).performClick();
		BookTicketActivity t = AppHost.next(main);
		// The spot label shows the placeholder until the spot list arrives, so this waits for it
		// to change.
		AppHost.await(() -> !"不限".equals(text(t, R.id.ticket_trips)));
		return t;
	}

	/** 查询 → the spot's ticket types for the date. */
	public static BookDetailActivity detail(BookTicketActivity t) throws Exception {
		t.findViewById(R.id.queryBtn).performClick();
		BookDetailActivity d = AppHost.next(t);
		LinearLayout rows = d.findViewById(R.id.list);
		// Ticket type rows are added to a LinearLayout, not an adapter, so the child count shows
		// when loading is done.
		AppHost.await(() -> rows.getChildCount() > 0);
		return d;
	}

	/** Taps + of a ticket row n times (− for a negative n). */
	public static void count(BookDetailActivity d, int row, int n) {
		View r = ((LinearLayout) d.findViewById(R.id.list)).getChildAt(row);
		// Each tap changes the count by one: count(d, 0, 3) then count(d, 0, -1) leaves 2.
		for (int i = 0; i < Math.abs(n); i++)
			r.findViewById(n > 0 ? R.id.book_product_add_Button : R.id.book_product_reless_Button).performClick();
	}

	/** The order form from, with its id types loaded. */
	public static BookFillOrderActivity form(Activity from) throws Exception {
		BookFillOrderActivity f = AppHost.next(from);
		// The id type label stays empty until the id type list is loaded, which the form needs
		// before it can submit.
		AppHost.await(() -> !text(f, R.id.product_qupiaoZjtype_view).isEmpty());
		return f;
	}

	public static void type(Activity f, String name, String card, String phone) {
		((EditText) f.findViewById(R.id.product_qupiaoRen_view)).setText(name);
		((EditText) f.findViewById(R.id.product_qupiaoNum_view)).setText(card);
		((EditText) f.findViewById(R.id.product_qupiaoPhone_view)).setText(phone);
	}

	/** 在线支付, submit → the pay screen (state 0) once the order is saved. */
	public static OrderPayActivity save(BookFillOrderActivity f) throws Exception {
		f.findViewById(R.id.linefillorder_pay).performClick();
		f.findViewById(R.id.btnPay).performClick();
		AlertDialog guest = ShadowAlertDialog.getLatestAlertDialog();
		// A guest gets a confirmation dialog on submit; the latest dialog may be an older one, so
		// it is only confirmed while it is showing.
		if (guest != null && guest.isShowing()) guest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The form finishes once the order is saved, and only then has it started the pay screen
		// that next returns.
		AppHost.await(f::isFinishing);
		return AppHost.next(f);
	}

	/** A signed-in user's order of the first spot for today, counts per ticket row, saved unpaid. */
	public static OrderPayActivity order(int... counts) throws Exception {
		BookDetailActivity d = detail(ticketScreen());
		// counts[i] applies to ticket row i; rows past the array keep their default count.
		for (int i = 0; i < counts.length; i++) count(d, i, counts[i]);
		d.findViewById(R.id.next_step).performClick();
		BookFillOrderActivity f = form(d);
		type(f, "张三", ID, "13800138000");
		return save(f);
	}

	public static void pay(OrderPayActivity p) throws Exception {
		p.findViewById(R.id.btnPay).performClick();
		// Success finishes the pay screen, while a refusal re-enables the button, so either ends
		// the wait.
		AppHost.await(() -> p.isFinishing() || p.findViewById(R.id.btnPay).isEnabled());
	}

	@Test
	public void browsePicksSpotAndVisitDate() throws Exception {
		BookTicketActivity t = ticketScreen();
		assertEquals("故宫博物院", text(t, R.id.ticket_trips));
		// The home ticket screen shows six hot spots.
		assertEquals(6, ((GridView) t.findViewById(R.id.ticket_hot)).getAdapter().getCount());
		t.findViewById(R.id.tripsLayout).performClick();
		TripsSelectedActivity s = AppHost.next(t);
		ListView l = s.findViewById(R.id.list);
		// The spot picker lists seven spots; entry 1 is picked and its result handed back.
		AppHost.await(() -> l.getAdapter().getCount() == 7);
		click(l, 1);
		result(t, s);
		assertEquals("外滩", text(t, R.id.ticket_trips));

		t.findViewById(R.id.dateLayout).performClick();
		CannerSelectedActivity c = AppHost.next(t);
		Calendar oct = Calendar.getInstance();
		// Steps a day at a time from tomorrow until October: from any other month this lands on 1
		// October, and from inside October it gives the next day, or next year's 1 October from
		// the 31st.
		do oct.add(Calendar.DATE, 1); while (oct.get(Calendar.MONTH) != Calendar.OCTOBER);
		int day = oct.get(Calendar.DAY_OF_MONTH);
		((CalendarPickerView) c.findViewById(R.id.calendar_view)).selectDate(oct.getTime());
		c.findViewById(R.id.done_button).performClick();
		result(t, c);
		assertTrue(text(t, R.id.ticket_date).startsWith(oct.get(Calendar.YEAR) + "-10-" + day + "  星期"));

		BookDetailActivity d = detail(t);
		assertEquals("1002", d.getIntent().getStringExtra("tripsId"));
		// The detail screen receives the spot id and the exact date text shown on the ticket
		// screen.
		assertEquals(text(t, R.id.ticket_date), d.getIntent().getStringExtra("tripsDate"));
		assertEquals("观光隧道单程票", text(((LinearLayout) d.findViewById(R.id.list)).getChildAt(0), R.id.book_product_item_name));
		count(d, 0, 1);
		AppHost.signIn("13900005005", "pw5005");
		d.findViewById(R.id.next_step).performClick();
		// The form shows the visit date with a two-digit day, for example 1 October as 01.
		assertEquals(oct.get(Calendar.YEAR) + String.format("年10月%02d日", day), text(form(d), R.id.book_payVisitDate_TextView));
	}

	@Test
	public void ticketTypesAreCountedAndTheSpotFavourited() throws Exception {
		AppHost.signIn("13900005001", "pw5001");
		BookDetailActivity d = detail(ticketScreen());
		LinearLayout rows = d.findViewById(R.id.list);
		assertEquals(3, rows.getChildCount());
		assertEquals("¥60", text(rows.getChildAt(0), R.id.book_product_price));
		count(d, 0, 3);
		count(d, 0, -1);
		count(d, 1, 1);
		// Three taps of plus and one of minus on row 0 give 2.
		assertEquals("2", text(rows.getChildAt(0), R.id.book_productNum_EditText));
		d.findViewById(R.id.topBtns).performClick();
		assertEquals("收藏成功！", toast());
		// Favouriting stores the spot under the "admin" user with the trips type in the local
		// database.
		assertTrue(DbManager.isExist("1001", "admin", CtypeBean.TRIPS.toString()));
		d.findViewById(R.id.next_step).performClick();
		BookFillOrderActivity f = form(d);
		// 2 tickets at 60 plus 1 at 20 gives 140.
		assertTrue(text(f, R.id.book_pay_ordermoney_view).endsWith("¥140"));
	}

	@Test
	public void signedInOrderWithPickedIdTypeIsSavedAndPaid() throws Exception {
		AppHost.signIn("13900005002", "pw5002");
		BookDetailActivity d = detail(ticketScreen());
		count(d, 0, 2);
		count(d, 1, 1);
		d.findViewById(R.id.next_step).performClick();
		BookFillOrderActivity f = form(d);
		assertEquals("身份证", text(f, R.id.product_qupiaoZjtype_view));
		f.findViewById(R.id.product_qupiaoZjtype_view).performClick();
		GlobalSelectActivity g = AppHost.next(f);
		// Entry 1 of the id type picker is the passport type.
		click((ListView) g.findViewById(R.id.list), 1);
		result(f, g);
		assertEquals("护照", text(f, R.id.product_qupiaoZjtype_view));
		type(f, "张三", "E12345678", "13900005002");
		f.findViewById(R.id.isFlag).performClick();
		// The first click clears the box and the second ticks it, which opens a dialog whose
		// neutral button updates a saved contact.
		f.findViewById(R.id.isFlag).performClick(); // ticked: add or update a contact
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("请先选择联系人", toast()); // 更新 with no saved contact picked
		// The contact is inserted without an id type, so picking it below keeps the passport type
		// chosen earlier.
		DbManager.InsertContacts("王五", "13900005002", null, null, null, null, null, ""); // as the hotel form adds it: no id type
		f.findViewById(R.id.addContacts).performClick();
		ContactListActivity c = AppHost.next(f);
		AppHost.await(() -> ((ListView) c.findViewById(R.id.list)).getChildCount() == 1);
		((ListView) c.findViewById(R.id.list)).getChildAt(0).performClick();
		result(f, c);
		assertEquals("护照", text(f, R.id.product_qupiaoZjtype_view));
		type(f, "张三", "E12345678", "13900005002");
		OrderPayActivity p = save(f);
		assertEquals("支付金额:140.00", text(p, R.id.price));
		pay(p);
		assertEquals("支付成功", toast());
		// 500.00 less the 140.00 order leaves 360.00.
		assertEquals("360.00", AppHost.server.balance("13900005002"));
	}

	@Test
	public void guestBooksByPhoneOnceBadPhoneAndIdAreRefused() throws Exception {
		BookDetailActivity d = detail(ticketScreen());
		count(d, 0, 1);
		d.findViewById(R.id.next_step).performClick();
		LoginActivity login = AppHost.next(d);
		login.findViewById(R.id.not_vip_login).performClick();
		BookFillOrderActivity f = form(login);
		// The phone number has ten digits, one short, so submission is refused.
		type(f, "李四", "110105194912310021", "1390000500");
		f.findViewById(R.id.btnPay).performClick();
		assertEquals("填写手机号码不合法...", toast());
		// This id number differs from ID only in its final check character, so it fails the id
		// check.
		type(f, "李四", "110105194912310021", "13900005003");
		f.findViewById(R.id.btnPay).performClick();
		assertEquals("请填写领票人证件号不合法...", toast());
		type(f, "李四", ID, "13900005003");
		OrderPayActivity p = save(f);
		pay(p);
		assertEquals("支付成功", toast());
		// One ticket at 60 taken from 500.00 leaves 440.00.
		assertEquals("440.00", AppHost.server.balance("13900005003"));
	}

	@Test
	public void guestFormWithNoKeptSelectionOpensAndRefusesToPay() throws Exception {
		// The sign-in screen as Android brings it back in a new process: no ticket selection is kept.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("mode", -6)).setup().get();
		login.findViewById(R.id.not_vip_login).performClick();
		BookFillOrderActivity f = form(login);
		type(f, "李四", ID, "13900005007");
		f.findViewById(R.id.btnPay).performClick();
		assertEquals("没有选择产品，不能支付...", toast());
	}

	@Test
	public void outOfReachTheLoadingDialogsGoAndNothingCrashes() throws Exception {
		AppHost.signIn("13900005006", "pw5006");
		BookDetailActivity d = detail(ticketScreen());
		count(d, 0, 1);
		String port = System.getProperty("http.proxyPort");
		// The socket is closed on leaving the block, so the proxy port then points at a port
		// nothing listens on and every request through the proxy fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			int shown = ShadowDialog.getShownDialogs().size();
			d.findViewById(R.id.next_step).performClick();
			AppHost.next(d); // the order form, its id types not loaded
			// Waits until a new dialog has been shown and has gone again, showing the loading
			// dialog is dismissed when the request fails.
			AppHost.await(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());

			HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
			AppHost.current(host).findViewById(R.id.ticketOrderLayout).performClick();
			BookTicketActivity t = AppHost.next(AppHost.current(host));
			// With the spots not loaded the ticket screen shows a no-data toast and no loading
			// dialog remains.
			AppHost.toast("没有数据");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			t.findViewById(R.id.queryBtn).performClick();
			// Querying with no spot loaded is refused with a toast instead of opening the detail
			// screen.
			assertEquals("请选择要查询的景区", toast());
		} finally {
			// Restored in finally so later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void contactsOrderBeyondTheBalanceIsRefusedAndStaysUnpaid() throws Exception {
		AppHost.signIn("13900005004", "pw5004");
		DbManager.InsertContacts("王五", "13900005004", "", "", "", "2026-01-01", "02:护照", "E7654321");
		BookDetailActivity d = detail(ticketScreen());
		// Eight tickets of the third type at 70 come to 560, more than the starting 500.00.
		count(d, 2, 8);
		d.findViewById(R.id.next_step).performClick();
		BookFillOrderActivity f = form(d);
		f.findViewById(R.id.addContacts).performClick();
		ContactListActivity c = AppHost.next(f);
		ListView l = c.findViewById(R.id.list);
		AppHost.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		row(l, 0).findViewById(R.id.item).performClick();
		result(f, c);
		assertEquals("护照", text(f, R.id.product_qupiaoZjtype_view));
		// Picking the saved contact fills its passport type and number into the form.
		assertEquals("E7654321", text(f, R.id.product_qupiaoNum_view));
		OrderPayActivity p = save(f);
		assertEquals("支付金额:560.00", text(p, R.id.price));
		pay(p);
		assertEquals("余额不足", toast());
		// The refused payment leaves the balance at 500.00.
		assertEquals("500.00", AppHost.server.balance("13900005004"));
		// The order list for this user is fetched straight from the server with state "0", and the
		// one saved order is still in it.
		ArrayList<OrderListBean> unpaid = Parse.ParseOrderList(UrlAddr.getOrderList("50", "13900005004", "pw5004", "", "01", "0"));
		assertEquals(1, unpaid.size());
	}
}
