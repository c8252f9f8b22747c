/*
 * Shows a list of service entries fetched on a background thread and returns the tapped entry to
 * the calling screen. A DataThread posts DataHandler steps to the main-thread handler: step 1
 * swaps in a fresh empty list and adapter and shows the loading view, then the fetch result picks
 * step 3 (error view) or step 5 (append results, then show the list or the no-data view). Tapping
 * the error view starts a new DataThread as a retry.
 */
package com.seldavik.jointour.tickets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.ServiceIdAdapter;
import com.seldavik.jointour.bean.ServiceBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

public class TripsSelectedActivity extends Activity {

	private Handler handler = new Handler();
	private String titleName;
	private ListView list;
	private ServiceIdAdapter adapter;
	private RelativeLayout loading, error, nodata;
	/**
	 * new_serviceBean is written by the worker thread and read on the main thread in step 5;
	 * serviceBean is the list the adapter displays.
	 */
	private ArrayList<ServiceBean> serviceBean, new_serviceBean;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();
	}

	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelTitle) : titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
		loading = (RelativeLayout) findViewById(R.id.loading);
		error = (RelativeLayout) findViewById(R.id.error);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item comes from the row view's tag under R.id.text_row rather than from the
				// click position.
				ServiceBean obj = (ServiceBean) arg1.getTag(R.id.text_row);
				Intent intent = new Intent();
				intent.putExtra("serviceBean", obj);
				// Result code 20 carries the chosen bean in the "serviceBean" extra.
				setResult(20, intent);
				finish();
			}
		});
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retrying reruns the whole cycle, including the reset in step 1.
				new DataThread().start();
			}
		});
		new DataThread().start();
	}

	/** UI update on the main thread: 1 = loading, 3 = load failed, 5 = data loaded. */
	private class DataHandler implements Runnable {
		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 1:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				serviceBean = new ArrayList<ServiceBean>();
				adapter = new ServiceIdAdapter(TripsSelectedActivity.this, serviceBean);
				list.setAdapter(adapter);
				break;
			case 3:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
			case 5:
				// Step 1 replaced serviceBean with an empty list earlier in the same queue, so a
				// retry appends to an empty list and does not duplicate rows.
				serviceBean.addAll(new_serviceBean);
				adapter.notifyDataSetChanged(serviceBean);
				if (serviceBean.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				else
					list.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				break;
			}
		}
	}

	private class DataThread extends Thread {
		@Override
		public void run() {
			// Handler posts run in order, so posting step 1 before the network call ensures its
			// reset runs before step 5 appends.
			handler.post(new DataHandler(1));
			new_serviceBean = Parse.ParseServiceId(UrlAddr.ServiceID("0007", ""));
			// Only null counts as failure; an empty result takes step 5 and shows the no-data
			// view.
			if (new_serviceBean == null)
				handler.post(new DataHandler(3));
			else
				handler.post(new DataHandler(5));
		}
	}
}
