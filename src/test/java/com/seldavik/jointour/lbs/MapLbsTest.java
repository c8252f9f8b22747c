/*
 * Checks that the home screen's nearby entry opens MapLbsActivity titled 周边 with its back button
 * hidden.
 */
package com.seldavik.jointour.lbs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.mall01.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLbsTest {

	@Test
	public void nearbyEntryShowsItsTitle() throws Exception {
		AppHost.start();
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// AppHost.current returns the screen shown inside the host, which is the home tab right
		// after setup.
		MainActivity main = AppHost.current(host);
		main.findViewById(R.id.nearOrderLayout).performClick();
		MapLbsActivity near = AppHost.next(main);
		assertEquals("周边", ((TextView) near.findViewById(R.id.title)).getText().toString());
		// GONE rather than INVISIBLE, so the hidden back button also takes no space in the title
		// bar.
		assertEquals(View.GONE, near.findViewById(R.id.topBack).getVisibility());
	}
}
