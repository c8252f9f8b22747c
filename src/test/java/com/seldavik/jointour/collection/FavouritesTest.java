/*
 * Checks the favourites flow end to end: a ticket spot and the first hotel of the home hotel list
 * are favourited with their detail screens' top button, then tab05 lists each kind on its own
 * screen. The test also deletes the spot through DbManager under user "admin" and checks that the
 * spot is gone while the hotel favourite remains.
 */
package com.seldavik.jointour.collection;

import static com.seldavik.jointour.AppHost.text;
import static com.seldavik.jointour.tickets.TicketBookingTest.click;
import static com.seldavik.jointour.tickets.TicketBookingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.Enum.CtypeBean;
import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CollectionBean;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.hotel.HotelDetailActivity;
import com.seldavik.jointour.hotel.HotelListActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.tickets.BookDetailActivity;
import com.seldavik.jointour.tickets.TicketBookingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: spots and hotels favourited on their detail screens, listed under tab05. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	/** tab05 → one kind of favourites, loaded. */
	private static ListView favourites(HostActivity host, int item) throws Exception {
		// R.id.item_passenger opens the spot favourites and R.id.item_contact opens the hotel
		// favourites.
		host.findViewById(R.id.tab05).performClick();
		Activity tab = AppHost.current(host);
		tab.findViewById(item).performClick();
		CollectionListActivity c = AppHost.next(tab);
		ListView l = c.findViewById(R.id.list);
		// Waits for a non-empty adapter, since the list fills after the screen starts.
		AppHost.await(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return l;
	}

	@Test
	public void spotAndHotelFavouritedOnTheirDetailScreensAreListed() throws Exception {
		BookDetailActivity spot = TicketBookingTest.detail(TicketBookingTest.ticketScreen());
		// Favourites the spot shown on the ticket detail screen.
		spot.findViewById(R.id.topBtns).performClick();

		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Activity main = AppHost.current(host);
		main.findViewById(R.id.hotelOrderLayout).performClick();
		HotelListActivity hotels = AppHost.next(main);
		ListView hl = hotels.findViewById(R.id.list);
		AppHost.await(() -> hl.getAdapter() != null && hl.getAdapter().getCount() > 0);
		// Keeps the first hotel's name so the favourites list can be compared with it later.
		String hotel = text(row(hl, 0), R.id.name);
		click(hl, 0);
		HotelDetailActivity detail = AppHost.next(hotels);
		detail.findViewById(R.id.topBtns).performClick();

		ListView spots = favourites(host, R.id.item_passenger);
		assertEquals(1, spots.getAdapter().getCount());
		assertEquals("故宫博物院", text(row(spots, 0), R.id.name));
		String spotType = CtypeBean.TRIPS.toString();
		// Spot favourites are stored for user "admin" under the text of CtypeBean.TRIPS.
		CollectionBean saved = DbManager.GetCollections("admin", spotType).get(0);
		DbManager.DeleteCollections(saved.getEc_id(), "admin", spotType);
		assertFalse(DbManager.isExist(saved.getEc_key(), "admin", spotType));
		// The hotel favourite is still listed after the spot was deleted, so the two kinds are
		// stored apart.
		ListView hotelList = favourites(host, R.id.item_contact);
		assertEquals(1, hotelList.getAdapter().getCount());
		assertEquals(hotel, text(row(hotelList, 0), R.id.name));
	}
}
