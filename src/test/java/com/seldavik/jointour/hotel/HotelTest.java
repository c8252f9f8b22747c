/*
 * Drives the hotel screens end to end under Robolectric: listing, searching by region and dates,
 * room details, favourites, the order form, contacts and payment. Screens are reached by clicking
 * views and taking the started activity from AppHost.next, and results are handed back by calling
 * onActivityResult directly on the starting screen. The helpers build on one another: search walks
 * the search screen, searched first loads the unfiltered list, and orderForm ends on a form
 * holding two rooms. Tests that place orders sign in first, and setUp calls AppHost.start before
 * every test.
 */
package com.seldavik.jointour.hotel;

import static com.seldavik.jointour.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.SlowLink;
import com.seldavik.jointour.bean.HotelBean;
import com.seldavik.jointour.contact.ContactAddActivity;
import com.seldavik.jointour.contact.ContactListActivity;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HotelTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test begins from the state AppHost.start sets up.
		AppHost.start();
	}

	/**
	 * Keeps the current time of day and only shifts the date, so day(1) is tomorrow and day(0) is
	 * today.
	 */
	private static Calendar day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return c;
	}

	private static String weekday(Calendar c) {
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the seven
		// characters; a Monday gives 2 - 1 = 1 and the character 一.
		return "星期" + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/** Clicks id on from, picks the day in the date picker it opens (checking its title), hands the result back. */
	private static void pickDate(Activity from, int id, int req, String title, Calendar c) throws Exception {
		from.findViewById(id).performClick();
		// AppHost.next yields the activity that the click started, here the calendar picker.
		CannerSelectedActivity picker = AppHost.next(from);
		assertEquals(title, text(picker, R.id.title));
		((CalendarPickerView) picker.findViewById(R.id.calendar_view)).selectDate(c.getTime());
		picker.findViewById(R.id.done_button).performClick();
		// The picker's result code and intent are passed to from's onActivityResult under req, so
		// from reacts as it would when the picker closes.
		shadowOf(from).callOnActivityResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static ListView listOf(Activity a, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Waits for the exact row count, not just for an adapter, so a list that is still filling
		// or that holds an earlier result does not pass.
		AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		// Lays out the adapter's rows as child views; without this, getChildAt on the returned
		// list has nothing to return.
		shadowOf(list).populateItems();
		return list;
	}

	/** The list opened without a filter, then searched for 上海 with check-in tomorrow and check-out in three days. */
	private HotelListActivity searched() throws Exception {
		HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class).setup().get();
		// Waits for the full unfiltered list of five before searching, so the search result does
		// not race the first load.
		listOf(hotels, 5);
		return search(hotels);
	}

	private HotelListActivity search(HotelListActivity hotels) throws Exception {
		hotels.findViewById(R.id.topBtn).performClick();
		HotelSearchActivity search = AppHost.next(hotels);
		search.findViewById(R.id.cityLayout).performClick();
		HotelSelectedActivity regions = AppHost.next(search);
		// The region list must show four rows; row 1 is the one that yields 上海, which the next
		// assertion confirms.
		shadowOf(listOf(regions, 4)).performItemClick(1);
		// Request code 10 carries the region result; the date picks use 1 and 2, and the list
		// receives the search result under 1.
		shadowOf(search).callOnActivityResult(10, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
		assertEquals("上海", text(search, R.id.cityText));
		pickDate(search, R.id.rentInLayout, 1, "选择入住日期", day(1));
		pickDate(search, R.id.rentOutLayout, 2, "选择离店日期", day(3));
		search.findViewById(R.id.queryBtn).performClick();
		// The search screen's result, built when queryBtn was clicked, is handed back to the list
		// that opened it.
		shadowOf(hotels).callOnActivityResult(1, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		return hotels;
	}

	@Test
	public void homeTabListsAllHotels() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// AppHost.current gives the screen shown inside the host, here the home tab.
		Activity home = AppHost.current(host);
		home.findViewById(R.id.hotelOrderLayout).performClick();
		HotelListActivity hotels = AppHost.next(home);
		assertEquals("酒店预订", text(hotels, R.id.title));
		ListView list = listOf(hotels, 5);
		assertEquals("北京王府井大酒店", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void searchListsTheRegionsHotels() throws Exception {
		// The search narrows the five hotels to two.
		ListView list = listOf(searched(), 2);
		assertEquals("上海外滩江景酒店", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("上海虹桥商务酒店", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
	}

	/** On a slow network the user searches before the first load ends; that load then ends first. */
	@Test
	public void searchWhileTheListStillLoadsShowsOnlyTheSearch() throws Exception {
		HotelListActivity hotels;
		// The block closes the SlowLink, so network behaviour is restored even if a step inside
		// fails.
		try (SlowLink slow = new SlowLink()) {
			hotels = Robolectric.buildActivity(HotelListActivity.class).setup().get();
			slow.held();
			search(hotels);
			slow.release();
		}
		ListView list = (ListView) hotels.findViewById(R.id.list);
		// Waits only for visibility and then reads the adapter, so the check does not depend on
		// row layout.
		AppHost.await(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("上海外滩江景酒店", ((HotelBean) list.getAdapter().getItem(0)).getProvidername());
	}

	@Test
	public void roomsForTheDatesThenNewDatesAndFavourite() throws Exception {
		HotelListActivity hotels = searched();
		shadowOf(listOf(hotels, 2)).performItemClick(0);
		HotelDetailActivity detail = AppHost.next(hotels);
		LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.list);
		// The detail fills its rooms layout asynchronously; the first Shanghai hotel has two
		// rooms.
		AppHost.await(() -> rooms.getChildCount() == 2);
		assertEquals("江景大床房", ((TextView) rooms.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("¥1080/人", ((TextView) rooms.getChildAt(0).findViewById(R.id.price)).getText().toString());
		Calendar in = day(1);
		// The check-in date uses a zero-padded month, so 5 March gives 03月5日, while the check-out
		// date checked below is unpadded (3月7日).
		assertEquals(String.format("%02d月%d日", in.get(Calendar.MONTH) + 1, in.get(Calendar.DATE)), text(detail, R.id.txDateIn));
		assertTrue(text(detail, R.id.txWeekdayIn).endsWith(weekday(in)));

		Calendar out = day(5);
		pickDate(detail, R.id.rentOut, 1, "选择离店时间", out);
		assertEquals((out.get(Calendar.MONTH) + 1) + "月" + out.get(Calendar.DATE) + "日", text(detail, R.id.txDateOut));
		assertTrue(text(detail, R.id.txWeekdayOut).endsWith(weekday(out)));
		// After picking the new check-out date, the latest alert dialog must be closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Pressing increase on the first room starts the order screen; its intent carries the
		// hotel id and the new check-out date.
		rooms.getChildAt(0).findViewById(R.id.increase).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals("5003", order.getStringExtra("hotelId"));
		// The date in the intent uses no padding: year, month and day joined by dashes, such as 7
		// March as yyyy-3-7.
		assertEquals(out.get(Calendar.YEAR) + "-" + (out.get(Calendar.MONTH) + 1) + "-" + out.get(Calendar.DATE), order.getStringExtra("rentOut"));

		detail.findViewById(R.id.topBtns).performClick();
		// The favourite button writes in the background, so the test waits for the success toast
		// before checking the database.
		AppHost.await(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite is stored under hotel id 5003 for user admin with type HOTEL.
		assertTrue(DbManager.isExist("5003", "admin", "HOTEL"));
	}

	/** Opens 北京王府井大酒店 (today to tomorrow) from the list and takes two 标准间 on the order form. */
	private HotelFillOrderActivity orderForm() throws Exception {
		HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class).setup().get();
		shadowOf(listOf(hotels, 5)).performItemClick(0);
		HotelDetailActivity detail = AppHost.next(hotels);
		LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.list);
		// The first hotel of the unfiltered list has three rooms.
		AppHost.await(() -> rooms.getChildCount() == 3);
		rooms.getChildAt(0).findViewById(R.id.hotelLayout).performClick();
		HotelFillOrderActivity form = AppHost.next(detail);
		assertTrue(text(form, R.id.tv_title).startsWith("北京王府井大酒店"));
		LinearLayout row = (LinearLayout) form.findViewById(R.id.orderList);
		// Three adds and one reduce leave 2, which exercises both buttons; the row buttons are
		// found inside orderList.
		for (int k = 0; k < 3; k++) row.findViewById(R.id.book_product_add_Button).performClick();
		row.findViewById(R.id.book_product_reless_Button).performClick();
		assertEquals("2", text(form, R.id.book_productNum_EditText));
		return form;
	}

	@Test
	public void orderPaidOnlineShowsInHotelOrders() throws Exception {
		// Signs in before ordering, so the saved order belongs to that account and appears in its
		// order list below.
		AppHost.signIn("13900008001", "123456");
		HotelFillOrderActivity form = orderForm();
		((TextView) form.findViewById(R.id.contactName)).setText("张三");
		((TextView) form.findViewById(R.id.contactTel)).setText("13900008001");
		// The second click on isFlag opens the dialog whose neutral button is pressed next.
		form.findViewById(R.id.isFlag).performClick();
		form.findViewById(R.id.isFlag).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The neutral button leads to the 请先选择联系人！ toast instead of saving the contact.
		AppHost.toast("请先选择联系人！");
		// Choosing online payment relabels the next step as 在线支付.
		form.findViewById(R.id.linefillorder_pay).performClick();
		assertEquals("在线支付", text(form, R.id.next_step));
		form.findViewById(R.id.next_step).performClick();
		// The form finishes only after the order is saved, so waiting on isFinishing also waits
		// for the save.
		AppHost.await(() -> form.isFinishing());
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(0, pay.getIntExtra("state", -1));
		// The pay screen receives the saved order with state 0 and a total of 976.00 for the two
		// rooms.
		assertEquals("976.00", ((OrderBean) pay.getSerializableExtra("orderListBean")).getMont());

		Intent open = new Intent().putExtra("mode", 6).putExtra("titleName", "酒店订单");
		// Opens the order list directly with mode 6 and the hotel-orders title rather than
		// navigating to it.
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		ListView list = listOf(orders, 1);
		assertEquals("北京王府井大酒店", ((TextView) list.getChildAt(0).findViewById(R.id.order_title)).getText().toString());
		// %tF formats today as yyyy-MM-dd, since the form's stay starts today.
		assertEquals("入住时间:" + String.format("%tF", day(0)), ((TextView) list.getChildAt(0).findViewById(R.id.order_time)).getText().toString());
	}

	/** A contact added on the form has no id type: it is listed, edited and picked again without a crash. */
	@Test
	public void contactAddedOnTheFormIsListedEditedAndPicked() throws Exception {
		AppHost.signIn("13900008003", "123456");
		HotelFillOrderActivity form = orderForm();
		((TextView) form.findViewById(R.id.contactName)).setText("王五");
		((TextView) form.findViewById(R.id.contactTel)).setText("13900008003");
		form.findViewById(R.id.isFlag).performClick();
		form.findViewById(R.id.isFlag).performClick();
		// The positive button saves the typed contact, which makes it the one contact the picker
		// lists below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.toast("保存成功！");

		form.findViewById(R.id.addContacts).performClick();
		ContactListActivity picker = AppHost.next(form);
		ListView list = listOf(picker, 1);
		View row = list.getChildAt(0);
		// A contact saved from the form has no id type, so the row's id type text is empty.
		assertEquals("", text(row, R.id.contact_idtype));
		row.findViewById(R.id.contact_modify).performClick();
		ContactAddActivity edit = AppHost.next(picker);
		assertEquals("王五", text(edit, R.id.contact_name));
		assertEquals("", text(edit, R.id.idcardtype));
		// Clicking the row sets the picker's result, which the form receives under request 2 and
		// uses to fill the contact phone.
		row.findViewById(R.id.item).performClick();
		shadowOf(form).callOnActivityResult(2, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("13900008003", text(form, R.id.contactTel));
	}

	@Test
	public void guestPayingAtTheHotelNeedsAMobile() throws Exception {
		// No sign-in here, so the order is placed as a guest paying at the hotel.
		HotelFillOrderActivity form = orderForm();
		((TextView) form.findViewById(R.id.contactName)).setText("李四");
		((TextView) form.findViewById(R.id.contactTel)).setText("12345");
		form.findViewById(R.id.next_step).performClick();
		// A five-digit number fails the mobile check, and the form only shows a toast.
		AppHost.await(() -> "填写手机号码不合法...".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) form.findViewById(R.id.contactTel)).setText("13900008002");
		form.findViewById(R.id.next_step).performClick();
		AppHost.await(() -> "订单保存成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Queries the order list through UrlAddr and Parse, without the screens, and expects
		// exactly the one order just saved.
		assertEquals(1, Parse.ParseOrderList(UrlAddr.getOrderList("50", "13900008002", "123456", "", "06", "''")).size());
	}
}
