/*
 * Checks the home screen's local-weather view under Robolectric: a spot picked through the
 * location picker shows its forecast, and the forecast is kept for the day. The first test picks a
 * spot, reads the shown forecast, then reopens the screen with requests routed to a dead proxy
 * port and expects the kept forecast with no picker started. The second stores a forecast under
 * yesterday's date and expects it to be ignored.
 */
package com.seldavik.jointour.weather;

import static com.seldavik.jointour.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CityweatherBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.mall01.MainActivity;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalWeatherTest {

	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	private static LocalWeatherActivity openFromHome(HostActivity host) throws Exception {
		MainActivity main = AppHost.current(host);
		main.findViewById(R.id.weatherOrderLayout).performClick();
		return AppHost.next(main);
	}

	@Test
	public void pickedForecastIsShownAndKeptForTheDay() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		LocalWeatherActivity weather = openFromHome(host);
		// With no spot set, the screen shows a dialog whose positive button starts the location
		// picker.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> true);
		Intent pick = shadowOf(weather).getNextStartedActivity();
		LocationSelectedActivity picker = Robolectric.buildActivity(LocationSelectedActivity.class, pick).setup().get();
		ListView list = picker.findViewById(R.id.list);
		// The picker lists six spots and the first one is picked.
		AppHost.await(() -> list.getChildCount() == 6);
		shadowOf(list).performItemClick(0);
		// Hands the picker's result back to the weather screen under the intent that started it.
		shadowOf(weather).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The forecast loads off the main thread, so the test waits for the temperature text.
		AppHost.await(() -> "12℃~-2℃".equals(text(weather, R.id.templutrue)));
		assertEquals("故宫博物院", text(weather, R.id.title));
		assertEquals("晴", text(weather, R.id.rainText));
		assertEquals("10℃~-1℃", text(weather, R.id.oneTemplutrue));

		// Second open with the feed out of reach: the kept forecast.
		String port = System.getProperty("http.proxyPort");
		// The socket closes on leaving the block, so the proxy port then refuses connections and
		// the feed cannot be reached.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			LocalWeatherActivity again = openFromHome(host);
			AppHost.await(() -> true);
			assertEquals("12℃~-2℃", text(again, R.id.templutrue));
			assertEquals("故宫博物院", text(again, R.id.title));
			assertEquals("北风3-4级", text(again, R.id.windText));
			// The kept forecast means no picker is started on this open.
			assertNull(shadowOf(again).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void forecastKeptYesterdayIsNotShown() throws Exception {
		CityweatherBean kept = new CityweatherBean();
		kept.setTemp1("12℃~-2℃");
		// The forecast is stored with the day before today's date, so it does not count as
		// today's.
		SeldavikApp.getInstance().saveProduct(kept, "weatherInfo", com.velnovex.utils.StringUtils.getDateForNowAndTomos2(-1), "故宫博物院");
		LocalWeatherActivity weather = Robolectric.buildActivity(LocalWeatherActivity.class).setup().get();
		assertEquals("", text(weather, R.id.templutrue));
		// Without a forecast for today the screen shows nothing and asks for a spot to be set.
		assertEquals("您没有设置景区，请先设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
