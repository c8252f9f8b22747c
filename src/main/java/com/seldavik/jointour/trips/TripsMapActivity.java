/*
 * Shows the trip map layout with a title from the "titleName" extra, falling back to the
 * hotelTitle string when the extra is absent.
 */
package com.seldavik.jointour.trips;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;

/**
 * 出行地图
 **/
public class TripsMapActivity extends Activity {
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_tripsmap);
		initConfig();
	}

	private void initConfig() {
		// The back button is hidden here, so the finish listener attached below has no visible
		// button to be tapped.
		findViewById(R.id.topBack).setVisibility(View.GONE);
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelTitle) : titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
