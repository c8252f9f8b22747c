/*
 * Drives the car hire screens under Robolectric against the local booking server: the list opened
 * from the home tab, a route search, a search made while the first load is still held, the detail
 * screen's model, date, count and description controls, and the order form through to payment.
 * Because startActivity is only recorded, each step builds the next screen with AppHost.next. Each
 * result is handed back by calling onActivityResult with the request code the receiving screen
 * expects. Loads run on background threads, so every check on loaded data waits in AppHost.await.
 */
package com.seldavik.jointour.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.SlowLink;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CarHireTest {
	@Before
	public void setUp() throws Exception {
		// Points the app's HTTP traffic at the booking server before any screen is built, since
		// screens start loading in onCreate.
		AppHost.start();
	}

	@Test
	public void listFromHomeNarrowedByPickedRoute() throws Exception {
		// The host's current tab is the home screen; AppHost.current also sets its parent, which
		// Robolectric leaves null.
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Activity main = AppHost.current(host);
		main.findViewById(R.id.carOrderLayout).performClick();
		CarListActivity list = AppHost.next(main);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The server's unfiltered list holds four cars, and the search below narrows it to one.
		AppHost.await(() -> rows.getAdapter().getCount() == 4);
		search(list);
		AppHost.await(() -> rows.getAdapter().getCount() == 1);
		assertEquals("北京市内一日包车", ((CarBean) rows.getAdapter().getItem(0)).getSztickettypename());
	}

	/** On a slow network the user searches before the first load ends; that load then ends first. */
	@Test
	public void searchWhileTheListStillLoadsShowsOnlyTheSearch() throws Exception {
		CarListActivity list;
		// Closing the link in try-with-resources opens its latch, so a held request is never left
		// waiting.
		try (SlowLink slow = new SlowLink()) {
			list = Robolectric.buildActivity(CarListActivity.class).setup().get();
			// Returns once the list's first load is held in the link, and routes the search's own
			// request straight to the server.
			slow.held();
			search(list);
			// The unfiltered reply arrives only after the search reply, so the single-row check
			// below shows that the late load does not replace the search result.
			slow.release();
		}
		ListView rows = (ListView) list.findViewById(R.id.list);
		AppHost.await(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("北京市内一日包车", ((CarBean) rows.getAdapter().getItem(0)).getSztickettypename());
	}

	/** Searches the list for the route 市内包车, picked from the loaded routes. */
	private static void search(CarListActivity list) throws Exception {
		list.findViewById(R.id.topBtn).performClick();
		CarSearchActivity search = AppHost.next(list);
		search.findViewById(R.id.carlineLayout).performClick();
		CarSelectedActivity routes = AppHost.next(search);
		// Three routes load; row 1 is 市内包车, as the next assertion confirms.
		AppHost.await(() -> ((ListView) routes.findViewById(R.id.list)).getAdapter().getCount() == 3);
		click(routes, 1);
		// Code 10 is the request code under which the search screen takes the route picker's
		// result.
		shadowOf(search).callOnActivityResult(10, shadowOf(routes).getResultCode(), shadowOf(routes).getResultIntent());
		assertEquals("市内包车", ((TextView) search.findViewById(R.id.carLines)).getText().toString());
		search.findViewById(R.id.queryBtn).performClick();
		// The query result goes to the list under request code 1, which makes the list load the
		// narrowed set.
		shadowOf(list).callOnActivityResult(1, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void detailShowsItsOwnModelsDateCountsAndDescription() throws Exception {
		// Car 3101 is the first of route 01's two cars in the detail's reply.
		CarDetailActivity detail = detail(0);
		// Row 1 of the model picker is 别克GL8.
		pickModel(detail, 1);
		assertTrue(((TextView) detail.findViewById(R.id.cartype)).getText().toString().startsWith("别克GL8"));
		assertEquals("带司机(6人座)", ((TextView) detail.findViewById(R.id.takenumlimit)).getText().toString());
		detail.findViewById(R.id.useCarDate).performClick();
		CannerSelectedActivity days = AppHost.next(detail);
		((CalendarPickerView) days.findViewById(R.id.calendar_view)).selectDate(new Date(System.currentTimeMillis() + 86400000L * 3));
		days.findViewById(R.id.done_button).performClick();
		// Whatever text the calendar returns must be shown unchanged on the detail screen.
		String day = shadowOf(days).getResultIntent().getStringExtra("result");
		shadowOf(detail).callOnActivityResult(4, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
		assertEquals(day, ((TextView) detail.findViewById(R.id.useCardate)).getText().toString());
		detail.findViewById(R.id.carnum_add).performClick();
		detail.findViewById(R.id.takenum_add).performClick();
		detail.findViewById(R.id.takenum_less).performClick();
		// One add takes the car count to 2, while the passenger count goes up once and back down
		// to end at 1.
		assertEquals("2", ((TextView) detail.findViewById(R.id.carnum_text)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.takenum_text)).getText().toString());
		detail.findViewById(R.id.rentCardesc).performClick();
		CarDescActivity desc = AppHost.next(detail);
		// The description is read from the HTML last handed to loadDataWithBaseURL, not from a
		// rendered page.
		String html = shadowOf((WebView) desc.findViewById(R.id.newsContent)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("航班延误司机免费等候一小时"));
	}

	@Test
	public void orderSavesCarOrderAndGoesToPayment() throws Exception {
		CarDetailActivity detail = detail(0);
		pickModel(detail, 1);
		detail.findViewById(R.id.carnum_add).performClick();
		detail.findViewById(R.id.next_step).performClick();
		CarFillOrderActivity form = AppHost.next(detail);
		((EditText) form.findViewById(R.id.linefillorder_name)).setText("赵九");
		((EditText) form.findViewById(R.id.linefillorder_phone)).setText("1390000");
		form.findViewById(R.id.next_step).performClick();
		AppHost.await(() -> "填写手机号码不合法...".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) form.findViewById(R.id.linefillorder_phone)).setText("13900009001");
		form.findViewById(R.id.next_step).performClick();
		// The form closes only after the order has been saved and the payment screen has been
		// started.
		AppHost.await(() -> form.isFinishing());
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(0, pay.getIntExtra("state", -1));
		// Two 别克GL8 at the charged 240 each.
		assertEquals("480.00", ((OrderBean) pay.getSerializableExtra("orderListBean")).getMont());
	}

	/** The car list's row, opened as a user taps it, with its models loaded. */
	private static CarDetailActivity detail(int row) throws Exception {
		CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
		AppHost.await(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() > row);
		click(list, row);
		CarDetailActivity detail = AppHost.next(list);
		// Waits until the loading dialog has been shown and then dismissed, which marks the models
		// as loaded.
		AppHost.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	/** Opens the model picker, checks it lists car 3101's own models, and picks one. */
	private static void pickModel(CarDetailActivity detail, int row) throws Exception {
		detail.findViewById(R.id.selectedCartype).performClick();
		CarSelectedActivity models = AppHost.next(detail);
		ListView rows = (ListView) models.findViewById(R.id.list);
		AppHost.await(() -> rows.getAdapter().getCount() == 2);
		assertEquals("大众帕萨特", ((CarBean.Cartype) rows.getAdapter().getItem(0)).getSzscenicname());
		assertEquals("别克GL8", ((CarBean.Cartype) rows.getAdapter().getItem(1)).getSzscenicname());
		click(models, row);
		shadowOf(detail).callOnActivityResult(3, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
	}

	private static void click(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The row view comes straight from the adapter, so the click works without a layout pass;
		// the row index is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}
}
