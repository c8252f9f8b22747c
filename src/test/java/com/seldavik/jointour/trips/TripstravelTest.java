/*
 * Covers the travel-guide grid reached from the home screen and the map tab under Robolectric.
 * openGuides opens the guide screen from the host's main tab and waits for its grid to hold five
 * guides with rows laid out. A tapped guide offers a download dialog; accepting downloads the PDF
 * to external storage and opens it in the PDF viewer, while a second tap opens the stored file
 * with no dialog. Other tests route requests through a dead proxy port to check that a failed
 * download starts nothing and leaves no file, and check the web-view fallback and the map tab's
 * title.
 */
package com.seldavik.jointour.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.mall01.MainActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripstravelTest {
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		// Downloads are written to external storage, so it is reported mounted before the host is
		// built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
	}

	private TripstravelActivity openGuides() throws Exception {
		MainActivity main = AppHost.current(host);
		main.findViewById(R.id.methodOrderLayout).performClick();
		TripstravelActivity guides = AppHost.current(host);
		GridView grid = guides.findViewById(R.id.trivalGrid);
		// The count alone is not enough: tap uses getChildAt, which is null until the grid has
		// laid out its rows.
		AppHost.await(() -> grid.getCount() == 5 && grid.getChildCount() > 1);
		return guides;
	}

	private static void tap(GridView grid, int i) {
		grid.performItemClick(grid.getChildAt(i), i, i);
	}

	@Test
	public void guideIsDownloadedOnceAndOpened() throws Exception {
		TripstravelActivity guides = openGuides();
		assertEquals("旅游攻略", ((TextView) guides.findViewById(R.id.title)).getText().toString());
		GridView grid = guides.findViewById(R.id.trivalGrid);
		View row = grid.getChildAt(0);
		assertEquals("北京故宫深度游攻略", ((TextView) row.findViewById(R.id.gonglue_item_name)).getText().toString());
		tap(grid, 0);
		// The positive button of the download offer starts the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> true);
		File pdf = new File(Environment.getExternalStorageDirectory(), "jowong/jowongFile/beijing_gugong.pdf");
		Intent[] opened = new Intent[1];
		AppHost.await(() -> (opened[0] = shadowOf(guides).getNextStartedActivity()) != null);
		// Dismissing the download dialog is the download thread's last step, so waiting for it
		// keeps the thread from outliving the assertions.
		AppHost.await(() -> !guides.downLoadDialog.isShowing()); // the download thread's last step
		assertEquals(MuPDFActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(pdf.getPath(), opened[0].getData().getPath());
		// The file is read back and must begin with the PDF signature, not an error page.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF"));
		assertEquals("离线查看", ((TextView) row.findViewById(R.id.gonglue_status_TextView)).getText().toString());

		// Second tap: the downloaded file opens at once, with no download offer.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The file's modification time is kept to show below that the second tap does not download
		// it again.
		long written = pdf.lastModified();
		tap(grid, 0);
		Intent again = shadowOf(guides).getNextStartedActivity();
		assertEquals(pdf.getPath(), again.getData().getPath());
		// The same dialog instance as before proves no new download offer was shown.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(written, pdf.lastModified());
	}

	@Test
	public void failedDownloadIsReportedAndNotOpened() throws Exception {
		TripstravelActivity guides = openGuides();
		String port = System.getProperty("http.proxyPort");
		// The socket closes on leaving the block, so the proxy port then refuses connections and
		// the download fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			tap(guides.<GridView>findViewById(R.id.trivalGrid), 2);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.toast("下载文件不成功...");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A failed download starts no viewer and leaves no partial file behind.
		assertNull(shadowOf(guides).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "jowong/jowongFile/guangzhou_food.pdf").exists());
	}

	@Test
	public void webViewerFallbackShowsTheGuidePage() throws Exception {
		TripstravelActivity guides = openGuides();
		tap(guides.<GridView>findViewById(R.id.trivalGrid), 1);
		// The negative button declines the download for guide 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.await(() -> true);
		// Message 14 sent to the screen's handler leads to a dialog whose positive button opens
		// the guide page activity.
		guides.handler.sendEmptyMessage(14);
		AppHost.await(() -> true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(() -> true);
		TriptravelPageActivity page = AppHost.next(guides);
		WebView wv = page.findViewById(R.id.wv);
		// The page loads the guide's PDF address, URL-encoded, inside an embedded web viewer
		// address.
		assertEquals("http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fwww.booking.example%2Fguides%2Fshanghai_bund.pdf",
				shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void mapTabShowsItsTitle() throws Exception {
		host.findViewById(R.id.tab04).performClick();
		TripsMapActivity map = AppHost.current(host);
		assertEquals("景区地图", ((TextView) map.findViewById(R.id.title)).getText().toString());
		// The map is a host tab, so its back button is hidden.
		assertEquals(View.GONE, map.findViewById(R.id.topBack).getVisibility());
	}
}
