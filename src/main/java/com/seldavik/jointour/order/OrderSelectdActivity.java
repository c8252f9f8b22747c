/*
 * Lets the user pick one order state and returns it to OrderActivity. A DataThread builds the
 * choices from two string-array resources and posts DataHandler steps that bind them to the list
 * on the UI thread. Tapping a row returns that row's Result together with the unchanged mode under
 * result code 10, then closes the screen.
 */
package com.seldavik.jointour.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.ResultAdapter;
import com.seldavik.jointour.bean.Result;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class OrderSelectdActivity extends Activity {
	private int mode;
	private final String TAG = "OrderSelectdActivity";
	private RelativeLayout loading;// 加载中
	private ListView list;
	private RelativeLayout error, nodata;
	private String titleName;
	private ArrayList<Result> states, new_states;
	private ResultAdapter adapter;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();

	}

	private void initConfig() {
		// getExtras() must be non-null; mode is kept only to be handed back with the result.
		mode = getIntent().getExtras().getInt("mode");
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelDetail)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Expects each row view to carry its Result as a tag under R.id.text_row; without
				// it, a null result is returned and OrderActivity would fail on getState.
				Result result = (Result) arg1.getTag(R.id.text_row);
				Intent intent = new Intent();
				intent.putExtra("result", result);
				intent.putExtra("mode", mode);
				// Result code 10 and the "result" and "mode" keys are what
				// OrderActivity.onActivityResult checks and reads.
				setResult(10, intent);
				finish();
			}
		});
		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DataThread().start();
			}
		});
		new DataThread().start();
	}

	private class DataThread extends Thread {

		@Override
		public void run() {
			handler.post(new DataHandler(1));
			// Resource arrays are read on this worker thread, and the list is handed to the UI
			// thread through new_states.
			new_states = InitData();
			if (new_states == null) {
				handler.post(new DataHandler(3));
				return;
			}
			handler.post(new DataHandler(5));
		}
	}

	/**
	 * Pairs the two arrays by index: stateKey[i] becomes the state sent as the filter and
	 * stateValues[i] the text shown. The loop runs over stateValues, so stateKey must be at least
	 * that long. An empty stateValues gives an empty list and the no-data panel.
	 */
	private ArrayList<Result> InitData() {

		ArrayList<Result> results = new ArrayList<Result>();

		String stateKey[] = getResources().getStringArray(R.array.stateKey);
		String stateValues[] = getResources()
				.getStringArray(R.array.stateValues);
		for (int i = 0; i < stateValues.length; i++) {
			Result result = new Result();
			result.setState(stateKey[i]);
			result.setMsg(stateValues[i]);
			results.add(result);
		}
		return results;
	}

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
				// A new list and adapter are made on each load, so a retry does not duplicate
				// choices.
				states = new ArrayList<Result>();
				adapter = new ResultAdapter(OrderSelectdActivity.this,
						states);
				list.setAdapter(adapter);
				break;
			case 3:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				break;
			case 5:
				// new_states is non-null here, since case 5 is posted only after the null check.
				states.addAll(new_states);
				adapter.notifyDataSetChanged(states);
				if (states.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				else
					list.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}
