/*
 * Starts the app as a launcher would and walks its first screens, checking the guide, the home
 * tab's entries and tabs, and the home-screen shortcut. Graphics run in native mode so show() can
 * draw a screen into a bitmap, save it as a PNG and print its visible texts. texts() collects the
 * text of each visible TextView in depth-first order, and the tests check entry and tab labels
 * against that list. setUp calls AppHost.start before each test.
 */
package com.seldavik.jointour.mall01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.car.CarListActivity;
import com.seldavik.jointour.collection.CollectionActivity;
import com.seldavik.jointour.hotel.HotelListActivity;
import com.seldavik.jointour.lbs.MapLbsActivity;
import com.seldavik.jointour.lines.LineListActivity;
import com.seldavik.jointour.order.OrderListActivity;
import com.seldavik.jointour.tickets.BookTicketActivity;
import com.seldavik.jointour.trips.TripsMapActivity;
import com.seldavik.jointour.trips.TripstravelActivity;
import com.seldavik.jointour.user.LoginActivity;
import com.seldavik.jointour.user.UserInfoActivity;
import com.seldavik.jointour.weather.LocalWeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** README's start command: the app as a phone starts it, printing the texts on screen and saving screenshots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	@Test
	public void launcherShowsGuideThenHomeTab() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package's launch intent must resolve to the guide.
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
		// Waits until the pager has an adapter and the close button has its background before
		// taking screenshots.
		AppHost.await(() -> pages.getAdapter() != null && guide.findViewById(R.id.close).getBackground() != null);
		int count = pages.getAdapter().getCount();
		assertEquals(3, count);
		for (int i = 0; i < count; i++) {
			// Switches pages without animation, so each page is in place before it is captured.
			pages.setCurrentItem(i, false);
			AppHost.await(() -> true);
			show(guide, "guide-" + (i + 1));
		}
		// A tap on the last page leaves the guide.
		((ViewGroup) pages.getChildAt(pages.getChildCount() - 1)).getChildAt(0).performClick();
		assertTrue(guide.isFinishing());
		// Leaving the guide starts the host activity that carries the tabs.
		HostActivity host = AppHost.next(guide);
		AppHost.await(() -> true);
		List<String> texts = show(host, "home");
		for (String s : new String[] { "门票预订", "线路预订", "酒店预订", "汽车租赁", "天气预报", "旅游攻略", "周边", "景区导游",
				"首页", "订单", "我的", "地图", "收藏" }) {
			assertTrue(s, texts.contains(s));
		}
		assertTrue(AppHost.current(host) instanceof MainActivity);
	}

	@Test
	public void eachHomeEntryOpensItsScreen() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Activity main = AppHost.current(host);
		Object[][] entries = { { R.id.ticketOrderLayout, BookTicketActivity.class }, { R.id.lineOrderLayout, LineListActivity.class },
				{ R.id.hotelOrderLayout, HotelListActivity.class }, { R.id.carOrderLayout, CarListActivity.class },
				{ R.id.weatherOrderLayout, LocalWeatherActivity.class }, { R.id.nearOrderLayout, MapLbsActivity.class },
				{ R.id.tripsOrderLayout, TripsMapActivity.class }, { R.id.methodOrderLayout, TripstravelActivity.class } };
		for (Object[] e : entries) {
			main.findViewById((Integer) e[0]).performClick();
			// The travel-method entry shows its screen inside the host instead of starting a new
			// activity, so that screen is read with AppHost.current.
			Activity screen = e[1] == TripstravelActivity.class ? AppHost.current(host) : AppHost.next(main);
			assertEquals(e[1], screen.getClass());
			String title = ((TextView) main.findViewById((Integer) e[0])).getText().toString();
			// The opened screen must show the entry's own label somewhere among its visible texts.
			assertTrue(title, texts(screen.getWindow().getDecorView()).contains(title));
		}
	}

	@Test
	public void eachTabOpensItsScreen() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Object[][] tabs = { { R.id.tab02, OrderListActivity.class }, { R.id.tab03, LoginActivity.class },
				{ R.id.tab04, TripsMapActivity.class }, { R.id.tab05, CollectionActivity.class }, { R.id.tab01, MainActivity.class } };
		for (Object[] t : tabs) {
			host.findViewById((Integer) t[0]).performClick();
			assertEquals(t[1], AppHost.current(host).getClass());
		}
		// Without a session tab03 shows the login screen; after signing in it shows the user's
		// info.
		AppHost.signIn("13900003001", "pwd3001");
		host.findViewById(R.id.tab03).performClick();
		assertEquals(UserInfoActivity.class, AppHost.current(host).getClass());
	}

	/** The first start installs the home-screen shortcut; a start that finds it in the launcher leaves it. */
	@Test
	public void startKeepsTheShortcut() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(HostActivity.class).setup();
		// The first start sends a single INSTALL_SHORTCUT broadcast.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
		RoboCursor launcher = new RoboCursor();
		launcher.setColumnNames(Arrays.asList("title"));
		launcher.setResults(new Object[][] { { sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME) } });
		// The cursor acts as the launcher's favourites with one row titled with the shortcut's
		// name, so the next start finds the shortcut.
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"), launcher);
		Robolectric.buildActivity(HostActivity.class).setup();
		// Still one broadcast in total, so the second start sent none.
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	/** Prints the visible texts of a screen and saves it as target/<name>.png; returns the texts. */
	private static List<String> show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		List<String> texts = texts(root);
		System.out.println("[" + name + "] " + String.join(" | ", texts));
		// The bitmap matches the decor view's laid-out size; this needs the native graphics mode
		// set on the class.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// robolectric.properties sits in the compiled test resources, so two parents up from
		// target/test-classes/robolectric.properties gives target.
		File dir = new File(AppStartTest.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return texts;
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// INVISIBLE and GONE views are skipped with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Buttons are TextViews too, so their labels are collected; empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}
}
