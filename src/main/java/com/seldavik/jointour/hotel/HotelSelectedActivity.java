/*
 * Shows a single-choice list and returns the chosen item to its caller; the int "mode" extra picks
 * the list type. Mode 0 fetches destinations on a background DataThread, which posts DataHandler
 * runnables to the main-thread handler to show a progress dialog, then either a failure toast or a
 * SearchAdapter list. Modes 1 and 2 build star or price options synchronously from paired
 * string-array resources. listOnCLickListener reads the bean stored on the tapped row and returns
 * it under result code 10, 11 or 12 with its own extra key, then finishes.
 */
package com.seldavik.jointour.hotel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.DropdownTypeAdapter;
import com.seldavik.jointour.adapter.SearchAdapter;
import com.seldavik.jointour.bean.LineTypeBean;
import com.seldavik.jointour.bean.SearchBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 下拉选择框 直接跳转返回结果类
 * 
 */
public class HotelSelectedActivity extends Activity {
	private static final String TAG = "HotelSelectedActivity";

	private ListView list;
	/**
	 * Created during field initialisation on the UI thread, so runnables posted from DataThread
	 * run on the main thread, where views and dialogs may be touched.
	 */
	private Handler handler = new Handler();
	private ProgressDialog dialog;

	private SearchAdapter searchAdapter;
	private DropdownTypeAdapter adapter;
	private ArrayList<SearchBean> searchBean;
	private ArrayList<LineTypeBean> startList, priceList;

	private String titleName;
	private int mode; // 0为跳转地址选择，1为跳转星级选择,2为跳转消费区间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_globalselect);
		initConfig();
		initView();
	}

	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// getExtras() must be non-null. A missing "mode" key reads as 0 and starts the destination
		// fetch, while a value outside 0 to 2 leaves the list without an adapter.
		mode = getIntent().getExtras().getInt("mode");
		list = (ListView) findViewById(R.id.list);
		switch (mode) {
		case 0:
			new DataThread().start();
			break;
		case 1:
			startList = initStarts();
			adapter = new DropdownTypeAdapter(this, startList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new listOnCLickListener(1));
			break;
		case 2:
			priceList = initPrice();
			adapter = new DropdownTypeAdapter(this, priceList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new listOnCLickListener(2));
			break;
		}

	}

	/**
	 * Pairs priceKeys[i] as the type id with priceValues[i] as the display name. The loop runs
	 * over the values array, so the keys array must be at least as long or an index exception is
	 * thrown.
	 */
	private ArrayList<LineTypeBean> initPrice() {
		ArrayList<LineTypeBean> priceList = new ArrayList<LineTypeBean>();
		String[] priceKeys = getResources().getStringArray(R.array.priceKeys);
		String[] priceVStrings = getResources()
				.getStringArray(R.array.priceValues);

		for (int i = 0; i < priceVStrings.length; i++) {
			LineTypeBean bean = new LineTypeBean();
			bean.setTypeid(priceKeys[i]);
			bean.setTypename(priceVStrings[i]);
			priceList.add(bean);
		}
		return priceList;
	}

	/**
	 * Uses the same pairing for star ratings, built from startKeys and startValues.
	 */
	private ArrayList<LineTypeBean> initStarts() {
		ArrayList<LineTypeBean> starList = new ArrayList<LineTypeBean>();
		String[] startKeys = getResources().getStringArray(R.array.startKeys);
		String[] startVStrings = getResources().getStringArray(
				R.array.startValues);
		for (int i = 0; i < startVStrings.length; i++) {
			LineTypeBean bean = new LineTypeBean();
			bean.setTypeid(startKeys[i]);
			bean.setTypename(startVStrings[i]);
			starList.add(bean);
		}
		return starList;
	}

	private class DataThread extends Thread {

		@Override
		public void run() {
			try {
				// The dialog is posted before the blocking request, so it is shown while the
				// network call runs off the main thread.
				handler.post(new DataHandler(0));
				String resultString = UrlAddr.getSearchAddress("43", "", "", "1");
				Log.i(TAG, resultString);
				searchBean = Parse.ParseSearchAddress(resultString);
				// A null parse result is the only failure signal; an empty list still counts as
				// success and shows an empty list.
				if (searchBean == null) {
					handler.post(new DataHandler(-1));
				} else {
					handler.post(new DataHandler(1));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "线程异常");
				// Any exception from the request or the parsing closes the screen from the worker
				// thread without setting a result.
				finish();
			}
		}
	}

	/**
	 * The what codes are 0 to show the dialog, 1 to show the results and -1 to report failure.
	 */
	private class DataHandler implements Runnable {
		private int what;

		private DataHandler(int _what) {
			what = _what;
		}

		@Override
		public void run() {
			switch (what) {
			case -1:
				// Posts from one thread run in order, so the case-0 runnable that creates the
				// dialog has already run by the time this one does.
				if (dialog != null)
					dialog.dismiss();
				SeldavikApp.getInstance().ShowToast("获取目的地失败！");
				break;
			case 1:
				if (dialog != null)
					dialog.dismiss();
				searchAdapter = new SearchAdapter(HotelSelectedActivity.this,
						searchBean);
				list.setAdapter(searchAdapter);
				// In mode 0, row clicks are enabled only once the data has arrived.
				list.setOnItemClickListener(new listOnCLickListener(0));
				break;
			case 0:
				dialog = new ProgressDialog(HotelSelectedActivity.this);
				dialog.setMessage("正在加载....");
				dialog.setTitle("温馨提示");
				dialog.show();
				break;
			}
		}
	}

	/**
	 * This mode is the listener's own copy, separate from the activity field, and it chooses the
	 * result code and extra key.
	 */
	private class listOnCLickListener implements AdapterView.OnItemClickListener {

		private int mode;

		private listOnCLickListener(int _mode) {
			mode = _mode;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg0为listview arg1为点击item的view
			switch (mode) {
			case 0:
				// Reads the bean stored as a tag on the row view under R.id.text_row; the cast
				// must match the type the adapter stored there.
				SearchBean serchBeans = (SearchBean) arg1.getTag(R.id.text_row);
				Intent intent = new Intent();
				intent.putExtra("searchBean", serchBeans);
				// Result code 10 with the bean under "searchBean" is the pair that
				// HotelSearchActivity reads as the destination.
				setResult(10, intent);
				finish();
				break;
			case 1:
				LineTypeBean startBean = (LineTypeBean) arg1
						.getTag(R.id.text_row);
				intent = new Intent();
				intent.putExtra("startBean", startBean);
				// Result code 11 with "startBean" and result code 12 with "priceBean" likewise
				// match the caller's cases.
				setResult(11, intent);
				finish();
				break;
			case 2:
				LineTypeBean priceBean = (LineTypeBean) arg1
						.getTag(R.id.text_row);
				intent = new Intent();
				intent.putExtra("priceBean", priceBean);
				setResult(12, intent);
				finish();
				break;
			}
		}
	}

	/** Closes the loading dialog with the screen (e.g. turned mid-load), so its window does not outlive it. */
	@Override
	protected void onDestroy() {
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
}
