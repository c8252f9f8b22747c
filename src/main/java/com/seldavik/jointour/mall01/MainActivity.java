/*
 * Acts as the home grid: onCreate makes this activity the click listener of eight tiles, and
 * onClick maps the tile's id to a target screen, passing its title as the "titleName" extra. Seven
 * targets start as ordinary activities; the travel guide is handed to HostActivity as tab06
 * instead.
 */
package com.seldavik.jointour.mall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldavik.jointour.R;
import com.seldavik.jointour.car.CarListActivity;
import com.seldavik.jointour.hotel.HotelListActivity;
import com.seldavik.jointour.lbs.MapLbsActivity;
import com.seldavik.jointour.lines.LineListActivity;
import com.seldavik.jointour.tickets.BookTicketActivity;
import com.seldavik.jointour.trips.TripsMapActivity;
import com.seldavik.jointour.trips.TripstravelActivity;
import com.seldavik.jointour.weather.LocalWeatherActivity;

/**
 * 首页: content of HostActivity's tab01, one entry per service.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		// These calls need setContentView to have run first; an id missing from app_main would
		// make findViewById return null and throw here.
		findViewById(R.id.ticketOrderLayout).setOnClickListener(this);
		findViewById(R.id.lineOrderLayout).setOnClickListener(this);
		findViewById(R.id.hotelOrderLayout).setOnClickListener(this);
		findViewById(R.id.carOrderLayout).setOnClickListener(this);
		findViewById(R.id.weatherOrderLayout).setOnClickListener(this);
		findViewById(R.id.methodOrderLayout).setOnClickListener(this);
		findViewById(R.id.nearOrderLayout).setOnClickListener(this);
		findViewById(R.id.tripsOrderLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case assigns intent and breaks, so the single startActivity after the switch
		// launches whichever screen was chosen.
		switch (v.getId()) {
		case R.id.ticketOrderLayout:
			intent = new Intent(this, BookTicketActivity.class);
			intent.putExtra("titleName", "门票预订");
			break;
		case R.id.lineOrderLayout:
			intent = new Intent(this, LineListActivity.class);
			intent.putExtra("titleName", "线路预订");
			break;
		case R.id.hotelOrderLayout:
			intent = new Intent(this, HotelListActivity.class);
			intent.putExtra("titleName", "酒店预订");
			break;
		case R.id.carOrderLayout:
			intent = new Intent(this, CarListActivity.class);
			intent.putExtra("titleName", "汽车租赁");
			break;
		case R.id.weatherOrderLayout:
			intent = new Intent(this, LocalWeatherActivity.class);
			intent.putExtra("titleName", "天气预报");
			break;
		case R.id.methodOrderLayout:
			// The guides build their dialogs on getParent(), so they run inside HostActivity.
			intent = new Intent(this, TripstravelActivity.class);
			intent.putExtra("titleName", "旅游攻略");
			((HostActivity) getParent()).setTab("tab06", intent);
			// Returns instead of breaking so the startActivity below does not open the guide a
			// second time outside the host. The cast above needs this screen to run inside
			// HostActivity, because getParent() is null when it is started alone.
			return;
		case R.id.nearOrderLayout:
			intent = new Intent(this, MapLbsActivity.class);
			intent.putExtra("titleName", "周边");
			break;
		case R.id.tripsOrderLayout:
			intent = new Intent(this, TripsMapActivity.class);
			intent.putExtra("titleName", "景区导游");
			break;
		// An unknown id does nothing; returning here is what lets intent stay unassigned on this
		// path.
		default:
			return;
		}
		startActivity(intent);
	}
}
