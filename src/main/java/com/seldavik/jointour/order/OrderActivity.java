/*
 * Shows the signed-in user's orders for one category, filtered by order state. The category comes
 * from the launching intent as an int mode. A background DataThread picks the type code for that
 * mode and fetches and parses the order list. It then posts DataHandler runnables that switch the
 * loading, list, error and no-data views on the UI thread. The top button opens
 * OrderSelectdActivity to pick a state, and its result restarts the load with that state. The
 * thread and the handlers share ordertype, new_orders, orders and the adapter through the
 * activity's fields.
 */
package com.seldavik.jointour.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.OrderListAdaper;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.bean.Result;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

public class OrderActivity extends Activity {
	/**
	 * Chooses the DataThread branch and is sent to the state picker, which returns it unchanged.
	 * Any value other than 1, 6, 7, 10 or 11, including the -1 used when the extra is missing,
	 * makes no request and changes no view.
	 */
	private int mode = 0;
	private RelativeLayout loading;// 加载中
	private ListView list;
	private RelativeLayout error, nodata;
	private final String TAG = "HotelListActivity";

	private String titleName, ordertype;
	/**
	 * new_orders is written by DataThread and read by DataHandler on the main thread; orders is
	 * the list bound to the adapter and is replaced with a new one on each load.
	 */
	private ArrayList<OrderListBean> orders, new_orders;
	private OrderListAdaper orderAdaper;
	/**
	 * Built during construction on the main thread, so every DataHandler posted from a DataThread
	 * runs on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * State filter sent with every list request; it starts as a string of two single quotes until
	 * a state is chosen in OrderSelectdActivity.
	 */
	private String orderstate = "''";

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
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.topBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderActivity.this,
						OrderSelectdActivity.class);
				intent.putExtra("titleName", "选择订单状态");
				intent.putExtra("mode", mode);
				// Request code 10 must match the check in onActivityResult, and the picker answers
				// with result code 10.
				startActivityForResult(intent, 10);
			}
		});
	}

	private void initView() {
		findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
		loading = (RelativeLayout) findViewById(R.id.loading);
		error = (RelativeLayout) findViewById(R.id.error);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		list = (ListView) findViewById(R.id.list);
		// Tapping the error panel repeats the load for the current mode and state.
		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DataThread(mode).start();
			}
		});

		new DataThread(mode).start();
	}

	private class DataThread extends Thread {
		private int what;

		private DataThread(int mode) {
			this.what = mode;
		}

		@Override
		public void run() {
			// Cases 1, 6, 7 and 10 differ only in the type code, which is the mode as two digits;
			// for example, mode 6 sends "06".
			switch (what) {
			case 1:// 票务订单
				ordertype = "01";
				// Index 1 stands for every category because DataHandler treats 1, 6, 7 and 10
				// alike; it creates an empty list and adapter before the request runs.
				handler.post(new DataHandler(0, 1));

				new_orders = Parse.ParseOrderList(UrlAddr.getOrderList("50",
						SeldavikApp.getInstance().getUserBean().getUsid(),
						SeldavikApp.getInstance().getUserBean().getUserPass(), "",
						ordertype, orderstate));

				// A null parse result ends the load on the no-data panel through DataHandler(-1).
				if (new_orders == null) {
					handler.post(new DataHandler(-1));
					return;
				}
				handler.post(new DataHandler(1, what));
				break;
			case 6:// 酒店订单
				ordertype = "06";
				handler.post(new DataHandler(0, 1));
				new_orders = Parse.ParseOrderList(UrlAddr.getOrderList("50",
						SeldavikApp.getInstance().getUserBean().getUsid(),
						SeldavikApp.getInstance().getUserBean().getUserPass(), "",
						ordertype, orderstate));
				if (new_orders == null) {
					handler.post(new DataHandler(-1));
					return;
				}
				handler.post(new DataHandler(1, what));
				break;
			case 7:// 线路订单
				ordertype = "07";
				handler.post(new DataHandler(0, 1));
				new_orders = Parse.ParseOrderList(UrlAddr.getOrderList("50",
						SeldavikApp.getInstance().getUserBean().getUsid(),
						SeldavikApp.getInstance().getUserBean().getUserPass(), "",
						ordertype, orderstate));
				if (new_orders == null) {
					handler.post(new DataHandler(-1));
					return;
				}
				handler.post(new DataHandler(1, what));
				break;
			case 10:// 租车订单
				ordertype = "10";
				handler.post(new DataHandler(0, 1));

				new_orders = Parse.ParseOrderList(UrlAddr.getOrderList("50",
						SeldavikApp.getInstance().getUserBean().getUsid(),
						SeldavikApp.getInstance().getUserBean().getUserPass(), "",
						ordertype, orderstate));
				if (new_orders == null) {
					handler.post(new DataHandler(-1));
					return;
				}
				handler.post(new DataHandler(1, what));
				break;
			case 11:// 飞机订单
				// Flight orders make no request and go straight to the no-data panel.
				handler.post(new DataHandler(-1));
				break;
			}
		}
	}

	private class DataHandler implements Runnable {
		private int what;
		private int index;

		private DataHandler(int what) {
			this.what = what;
		}

		private DataHandler(int what, int index) {
			this.what = what;
			this.index = index;
		}

		@Override
		public void run() {
			// what is 0 for loading, 1 for data arrived and -1 for nothing to show; index carries
			// the category.
			switch (what) {
			case 0:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				switch (index) {
				case 1:
				case 6:
				case 7:
				case 10:
					orders = new ArrayList<OrderListBean>();
					orderAdaper = new OrderListAdaper(OrderActivity.this,
							orders, ordertype);
					list.setAdapter(orderAdaper);
					break;
				default:
					break;
				}

				break;
			case 1:

				switch (index) {
				case 1:
				case 6:
				case 7:
				case 10:
					// The case 0 posted earlier on the same queue emptied orders, so rows from a
					// previous state filter are not carried over.
					if (new_orders != null && new_orders.size() > 0) {
						orders.addAll(new_orders);
						orderAdaper.notifyDataSetChanged(orders);
					}
					if (orders.size() == 0)
						nodata.setVisibility(View.VISIBLE);
					else
						list.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					error.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			case -1:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 10 && resultCode == 10) {
				int _mode = data.getExtras().getInt("mode");
				Result result = (Result) data.getExtras().getSerializable(
						"result");
				orderstate = result.getState();
				// Reloads with the mode the picker returns and the state key of the chosen Result.
				new DataThread(_mode).start();
			}
		}
	}
}
