/*
 * Lists the saved hotels or tickets chosen by the "mode" extra: 0 is hotels, 1 is tickets, and any
 * other value shows the empty panel. A DataThread reads the saved keys from DbManager for "admin",
 * joins them with ObjtoStr, requests and parses the matching items, and posts DataHandler
 * runnables to the main-thread handler. DataHandler codes drive the four panels: 1 resets the
 * adapter and shows loading, 3 shows no data, and 5 appends the fetched items. Posts from one
 * thread to one handler run in order, so the reset from code 1 always runs before the append from
 * code 5. Tapping an item opens its detail screen and closes this one.
 */
package com.seldavik.jointour.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.Enum.CtypeBean;
import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.CtripslListAdapter;
import com.seldavik.jointour.adapter.HotelListAdapter;
import com.seldavik.jointour.bean.CTripsBean;
import com.seldavik.jointour.bean.CollectionBean;
import com.seldavik.jointour.bean.HotelBean;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.hotel.HotelDetailActivity;
import com.seldavik.jointour.tickets.BookDetailActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

public class CollectionListActivity extends Activity {

	private String titleName;
	private static final String TAG = "CarListActivity";
	private RelativeLayout loading, error, nodata;
	private ListView list;
	private ArrayList<HotelBean> hotels, new_hotels;
	private ArrayList<CTripsBean> ctrips,new_ctrips;
	private HotelListAdapter hotelAdapter;
	private CtripslListAdapter adapter;
	/**
	 * Starts at 0, but initConfig overwrites it with the intent extra, which is -1 when the extra
	 * is absent.
	 */
	private int mode = 0;
	/**
	 * Created while the activity is built on the main thread, so runnables posted from DataThread
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Written by DataThread; holds the saved-item rows whose keys are joined into the request.
	 */
	private ArrayList<CollectionBean> collections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();
	}

	private void initConfig() {
		mode = getIntent().getIntExtra("mode", -1);
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.app_name) : titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		loading = (RelativeLayout) findViewById(R.id.loading);
		error = (RelativeLayout) findViewById(R.id.error);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapters are expected to store each row's bean as the view tag under
				// R.id.pic, and mode picks which bean type the tag is cast to.
				if(mode==1){
					CTripsBean tripsItem = (CTripsBean) view.getTag(R.id.pic);
					Intent intent = new Intent(CollectionListActivity.this, BookDetailActivity.class);
					intent.putExtra("titleName", "门票详情");
					intent.putExtra("tripsDate", StringUtils.getDateTimes());
					intent.putExtra("tripsId", tripsItem.getIscenicid());
					intent.putExtra("szsimpleintroduction", tripsItem.getSzsimpleintroduction());
					intent.putExtra("szaddress", tripsItem.getSzaddress());
					intent.putExtra("picaddr", tripsItem.getPicaddr());
					intent.putExtra("serviceName", tripsItem.getSzscenicname());
					startActivity(intent);
					// finish() removes this list from the back stack, so leaving the detail screen
					// does not return here.
					finish();
				}else if(mode==0){
					HotelBean hotelBean = (HotelBean) view.getTag(R.id.pic);
					Intent intent = new Intent(CollectionListActivity.this, HotelDetailActivity.class);
					intent.putExtra("titleName", "酒店详情");
					intent.putExtra("itemhotemBean", hotelBean);
					intent.putExtra("rzti", StringUtils.getDateForNowAndTomos2(0));
					intent.putExtra("ldti", StringUtils.getDateForNowAndTomos2(1));
					intent.putExtra("lgtp", "02");
					startActivity(intent);
					finish();
				}
			}
		});
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reruns the whole load for the same mode, starting again with the loading
				// panel.
				new DataThread(mode).start();
			}
		});
		new DataThread(mode).start();
	}

	/**
	 * Joins each item's ec_key with commas and no trailing separator; for example, keys 12, 7 and
	 * 30 give "12,7,30", and an empty list gives an empty buffer.
	 */
	public static StringBuffer ObjtoStr(ArrayList<CollectionBean> collects) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < collects.size(); i++) {
			CollectionBean collectItem = collects.get(i);
			sb.append(collectItem.getEc_key());
			if (i < (collects.size() - 1)) {
				sb.append(",");
			}
		}
		Log.i(TAG, "====ObjtoStr========" + sb.toString());
		return sb;
	}
	
	/**
	 * Runs on the main thread: what selects the panel update and _mode selects the list type. The
	 * one-argument constructor leaves _mode at 0, which code 3 never reads.
	 */
	private class DataHandler implements Runnable {
		private int what;
		private int _mode;

		private DataHandler(int what) {
			this.what = what;
		}

		private DataHandler(int what, int _mode) {
			this.what = what;
			this._mode = _mode;
		}

		@Override
		public void run() {
			switch (what) {
			// Installs a fresh empty list and adapter, so a retry does not append to earlier
			// results.
			case 1:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				switch (_mode) {
				case 0:
					hotels = new ArrayList<HotelBean>();
					hotelAdapter = new HotelListAdapter(CollectionListActivity.this, hotels);
					list.setAdapter(hotelAdapter);
					break;
				case 1:
					ctrips = new ArrayList<CTripsBean>();
					adapter = new CtripslListAdapter(CollectionListActivity.this, ctrips);
					list.setAdapter(adapter);
					break;
				}
				break;
			case 3:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				break;
			// Appends the parsed items to the list created by code 1 and refreshes the adapter.
			// DataThread posts this code only after a non-empty parse, so the no-data branch is a
			// fallback.
			case 5:
				switch (_mode) {
				case 0:
					hotels.addAll(new_hotels);
					hotelAdapter.notifyDataSetChanged(hotels);
					if (hotels.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						list.setVisibility(View.VISIBLE);
					}
					loading.setVisibility(View.GONE);
					error.setVisibility(View.GONE);
					break;
				case 1:
					ctrips.addAll(new_ctrips);
					adapter.notifyDataSetChanged(ctrips);
					if (ctrips.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						list.setVisibility(View.VISIBLE);
					}
					loading.setVisibility(View.GONE);
					error.setVisibility(View.GONE);
					break;
				}
				break;
			}
		}
	}

	private class DataThread extends Thread {
		private int _mode;

		private DataThread(int mode) {
			this._mode = mode;
		}

		@Override
		public void run() {
			// Each mode posts code 1 first and then reads the saved keys. If there are no saved
			// keys, or the parse result is null or empty, the load ends in code 3.
			switch (_mode) {
			case -1:
				handler.post(new DataHandler(3));
				break;
			case 0:
				handler.post(new DataHandler(1, mode));
				// The database read and the request run on this background thread, not on the UI
				// thread.
				collections = DbManager.GetCollections("admin", CtypeBean.HOTEL.toString());
				if (collections != null && collections.size() > 0) {
					new_hotels = Parse.ParseHotelList(UrlAddr.getCollection("54", "APP_KEY_PLACEHOLDER", "PASSWORD_PLACEHOLDER",
							ObjtoStr(collections).toString(), "06"));
					if (new_hotels != null && new_hotels.size() > 0) {
						handler.post(new DataHandler(5, mode));
					} else {
						handler.post(new DataHandler(3));
					}
				} else {
					handler.post(new DataHandler(3));
				}
				break;
			case 1:
				handler.post(new DataHandler(1, mode));
				collections = DbManager.GetCollections("admin", CtypeBean.TRIPS.toString());
				if (collections != null && collections.size() > 0) {
					new_ctrips = Parse.ParseCtrips(UrlAddr.getCollection("54", "APP_KEY_PLACEHOLDER", "PASSWORD_PLACEHOLDER",
							ObjtoStr(collections).toString(), "''"));
					if (new_ctrips != null && new_ctrips.size() > 0) {
						handler.post(new DataHandler(5, mode));
					} else {
						handler.post(new DataHandler(3));
					}
				} else {
					handler.post(new DataHandler(3));
				}
				break;
			}
		}
	}
}
