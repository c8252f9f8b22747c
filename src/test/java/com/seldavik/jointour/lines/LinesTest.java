/*
 * Exercises the tour-line screens from the home entry: list, search by type, days and keyword,
 * detail with prices, picture, descriptions and date, and booking through to payment and the order
 * list. Screens are reached by clicks and AppHost.next, and each finished screen's result is
 * passed back by back(), which calls onActivityResult with the request code that screen was opened
 * under. tap finds list rows by their text, scrolling position by position, and detail() combines
 * openList and tap to reach a line's loaded detail. setUp runs AppHost.start before each test.
 */
package com.seldavik.jointour.lines;

import static com.seldavik.jointour.AppHost.text;
import static com.seldavik.jointour.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.SlowLink;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tour lines (46, 40, 41) and line orders (10 with type 07) through the line screens. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	/** The line list opened from the home tab, loaded. */
	private static LineListActivity openList() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Activity main = AppHost.current(host);
		main.findViewById(R.id.lineOrderLayout).performClick();
		LineListActivity list = AppHost.next(main);
		// The list becomes visible once its first load has finished, which is what openList waits
		// for.
		AppHost.await(() -> list.findViewById(R.id.list).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Taps the row showing text in a list screen. */
	private static void tap(Activity a, int textId, String text) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Waits for at least one laid-out row before searching.
		AppHost.await(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			// Scrolling to each position in turn makes its row a child view, so rows below the
			// first screen can be read too.
			list.setSelection(i);
			// An always-true await is used here only to let the scroll settle before the row is
			// read.
			AppHost.await(() -> true);
			// Converts the adapter position to a child index: position 7 with first visible
			// position 5 is child 2.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (text.equals(text(row, textId))) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// Fails with the text that was looked for when no row shows it.
		throw new AssertionError(text);
	}

	/** Hands the finished screen's result to the screen that started it with request req. */
	private static void back(Activity from, Activity to, int req) {
		// Checks the screen closed first, so a screen that never finished fails here rather than
		// handing back an unset result.
		assertTrue(from.isFinishing());
		shadowOf(to).callOnActivityResult(req, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The detail of the list's line called name, loaded. */
	private static LineDetailActivity detail(String name) throws Exception {
		LineListActivity list = openList();
		tap(list, R.id.name, name);
		LineDetailActivity d = AppHost.next(list);
		// Waits until the child price row exists, so both price rows are built when the detail is
		// returned.
		AppHost.await(() -> row(d, 1) != null);
		return d;
	}

	/** Price row i of a line's detail: 0 adult, 1 child. */
	private static View row(LineDetailActivity d, int i) {
		return ((ViewGroup) d.findViewById(R.id.linetickets)).getChildAt(i);
	}

	@Test
	public void listFromHomeSearchesByKeywordTypeAndDays() throws Exception {
		LineListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The unfiltered list holds five lines.
		assertEquals(5, rows.getAdapter().getCount());
		list.findViewById(R.id.topBtn).performClick();
		LineSearchActivity search = AppHost.next(list);
		search.findViewById(R.id.searchTypeLayout).performClick();
		LinesSelectedActivity types = AppHost.next(search);
		tap(types, R.id.text_row, "国内游");
		// The type choice returns under request 1 and the days choice under request 2.
		back(types, search, 1);
		search.findViewById(R.id.searchDateLayout).performClick();
		LinesSelectedActivity days = AppHost.next(search);
		tap(days, R.id.text_row, "3");
		back(days, search, 2);
		((EditText) search.findViewById(R.id.searchKey)).setText("州");
		search.findViewById(R.id.queryBtn).performClick();
		// The search result reaches the list under request 1; the list then reloads with type,
		// three days and keyword 州.
		back(search, list, 1);
		AppHost.await(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 1);
		assertEquals("杭州西湖乌镇三日游", text(rows.getChildAt(0), R.id.name));
		assertEquals("¥1280", text(rows.getChildAt(0), R.id.price));
	}

	/** On a slow network the user searches before the first load ends; that load then ends first. */
	@Test
	public void searchWhileTheListStillLoadsShowsOnlyTheSearch() throws Exception {
		LineListActivity list;
		// The SlowLink is closed by the block, so the network returns to normal even if a step
		// fails.
		try (SlowLink slow = new SlowLink()) {
			list = Robolectric.buildActivity(LineListActivity.class).setup().get();
			slow.held();
			list.findViewById(R.id.topBtn).performClick();
			LineSearchActivity search = AppHost.next(list);
			((EditText) search.findViewById(R.id.searchKey)).setText("长城");
			search.findViewById(R.id.queryBtn).performClick();
			back(search, list, 1);
			slow.release();
		}
		ListView rows = (ListView) list.findViewById(R.id.list);
		AppHost.await(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
		// Only the search result remains: one row, not the five of the first load.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("八达岭长城一日游", text(rows.getChildAt(0), R.id.name));
	}

	@Test
	public void detailShowsPricesPictureDescriptionsAndPicksADate() throws Exception {
		LineDetailActivity d = detail("八达岭长城一日游");
		assertEquals("联系电话：010-65120001", text(d, R.id.lineTel));
		assertEquals("线路类型：周边游", text(d, R.id.lineType));
		assertEquals("¥198/人", text(row(d, 0), R.id.book_product_price));
		assertEquals("¥98/人", text(row(d, 1), R.id.book_product_price));
		ImageView pic = (ImageView) d.findViewById(R.id.pic);
		// The picture loads asynchronously, and a BitmapDrawable shows it has arrived.
		AppHost.await(() -> pic.getDrawable() instanceof BitmapDrawable);

		d.findViewById(R.id.feeItem).performClick();
		LineDetaildescActivity fee = AppHost.next(d);
		assertEquals("费用说明", text(fee, R.id.title));
		WebView web = (WebView) fee.findViewById(R.id.newsContent);
		// The fee description loads a page under /lines/4001/fee.html in a WebView.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/lines/4001/fee.html"));

		d.findViewById(R.id.selectedDateText).performClick();
		CannerSelectedActivity picker = AppHost.next(d);
		// Three days ahead, counting 86400000 milliseconds per day.
		Date day = new Date(System.currentTimeMillis() + 3 * 86400000L);
		((CalendarPickerView) picker.findViewById(R.id.calendar_view)).selectDate(day);
		picker.findViewById(R.id.done_button).performClick();
		// The picker's result reaches the detail under request 5.
		back(picker, d, 5);
		String date = text(d, R.id.selectedDate);
		// Only the year and month prefix is compared.
		assertTrue(date, date.startsWith(new java.text.SimpleDateFormat("yyyy-MM-").format(day)));
	}

	@Test
	public void orderSavesALineOrderShownInTheOrderList() throws Exception {
		AppHost.signIn("13900007001", "pw7001");
		LineDetailActivity d = detail("八达岭长城一日游");
		row(d, 0).findViewById(R.id.book_product_add_Button).performClick();
		row(d, 0).findViewById(R.id.book_product_add_Button).performClick();
		// Two adds and one reduce leave one adult, plus one child: 198 + 98 = 296, which the
		// form's total and the paid amount both show.
		row(d, 0).findViewById(R.id.book_product_reless_Button).performClick();
		row(d, 1).findViewById(R.id.book_product_add_Button).performClick();
		d.findViewById(R.id.next_step).performClick();
		LineFillOrderActivity form = AppHost.next(d);
		assertTrue(text(form, R.id.totalPrice).endsWith("¥296"));
		((EditText) form.findViewById(R.id.linefillorder_name)).setText("王七");
		((EditText) form.findViewById(R.id.linefillorder_phone)).setText("1390000700");
		form.findViewById(R.id.next_step).performClick();
		toast("填写手机号码不合法...");
		((EditText) form.findViewById(R.id.linefillorder_phone)).setText("13900007001");
		form.findViewById(R.id.next_step).performClick();
		// Saving is asynchronous, so the test waits until the pay screen has been started.
		AppHost.await(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(0, pay.getIntExtra("state", -1));
		assertEquals("296.00", ((OrderBean) pay.getSerializableExtra("orderListBean")).getMont());

		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// tab02 opens the orders tab, and itemLines opens the line orders inside it.
		host.findViewById(R.id.tab02).performClick();
		Activity orders = AppHost.current(host);
		orders.findViewById(R.id.itemLines).performClick();
		OrderActivity lines = AppHost.next(orders);
		ListView rows = (ListView) lines.findViewById(R.id.list);
		AppHost.await(() -> rows.getChildCount() == 1);
		assertEquals("八达岭长城一日游", text(rows.getChildAt(0), R.id.order_title));
		// The list shows the saved order with the same 296.00 total.
		assertEquals("总计金额:296.00", text(rows.getChildAt(0), R.id.order_total));
	}

	@Test
	public void childPriceOnRequestStillLetsAdultsBook() throws Exception {
		LineDetailActivity d = detail("深圳惠州双月湾自驾两日游");
		// This line's child price row has its add button disabled.
		assertFalse(row(d, 1).findViewById(R.id.book_product_add_Button).isEnabled());
		d.findViewById(R.id.next_step).performClick();
		// With no price selected, next_step only shows 请选择价格.
		toast("请选择价格");
		row(d, 0).findViewById(R.id.book_product_add_Button).performClick();
		d.findViewById(R.id.next_step).performClick();
		assertEquals(LineFillOrderActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}
}
