/*
 * Shows a titled screen with the trips-map layout and sets up a back button that closes the
 * activity.
 */
package com.seldavik.jointour.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;

public class MapLbsActivity extends Activity {
    /**
     * Title passed in the "titleName" intent extra; null means the hotel-title string resource is
     * shown instead.
     */
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_tripsmap);

        initConfig();
    }

    private void initConfig() {
        // The back button is hidden here, so its click listener below only takes effect if
        // something makes it visible again.
        findViewById(R.id.topBack).setVisibility(View.GONE);
        titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.title)).setText((titleName == null) ? getString(R.string.hotelTitle) : titleName);
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

}
