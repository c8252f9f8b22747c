/*
 * Lists the scenic areas the weather screen can choose from and hands the tapped one back. A
 * DataThread builds the list from string-array resources and posts DataHandler steps to the main
 * thread. Step 1 shows the loading layer with an empty adapter, step 5 fills it, and step 3 shows
 * the retry layer. Tapping a row returns its WeatherBean with result code 1 and closes the screen.
 */
package com.seldavik.jointour.weather;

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
import com.seldavik.jointour.adapter.WeatherBeanAdapter;
import com.seldavik.jointour.bean.WeatherBean;

import java.util.ArrayList;

/**
 * 
 * 选择城市
 * 
 */
public class LocationSelectedActivity extends Activity {

	// DataHandler
	private Handler handler = new Handler();
	// 无数据层
	private RelativeLayout nodata;
	// 加载中提示框
	private RelativeLayout loading;
	// 失败重试提示框
	private RelativeLayout error;
	// title
	private String titleName;
	private ListView list;
	private WeatherBeanAdapter weatherAdapter;
	private ArrayList<WeatherBean> weatherBeans;
	private ArrayList<WeatherBean> new_weatherBeans;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();
	}

	/* 配置信息 */
	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titleName == null ? getString(R.string.hotelTitle)
				: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/* 初始化视图 */
	private void initView() {
		// 数据状态指示器
		loading = (RelativeLayout) findViewById(R.id.loading);// 读取中提示框
		error = (RelativeLayout) findViewById(R.id.error);// 读取失败时提示框
		nodata = (RelativeLayout) findViewById(R.id.nodata);// 无数据时提示框

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The bean is read from the row view's tag stored under the text_row key. It is
				// returned with result code 1, which LocalWeatherActivity checks along with its
				// request code.
				WeatherBean weatherBean = (WeatherBean) view
						.getTag(R.id.text_row);
				Intent intent = new Intent();
				intent.putExtra("weatherBean", weatherBean);
				setResult(1, intent);
				finish();
			}
		});
		// 失败重试按钮被点击
		error.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DataThread().start();
			}
		});
		// 开启线程加载数据
		new DataThread().start();
	}

	/**
	 * Builds one WeatherBean per entry of tripsValues, taking the city id and name at the same
	 * index from the other two arrays, so those arrays need at least as many entries. For three
	 * area names the result holds three beans using indexes 0 to 2.
	 */
	private ArrayList<WeatherBean> getWeatherBeanList() {
		String[] keys =getResources().getStringArray(R.array.weatherKeys);
		String[] values = getResources().getStringArray(R.array.weatherValues);
		String[] tripsValues = getResources().getStringArray(R.array.tripsValues);
		ArrayList<WeatherBean> weather = new ArrayList<WeatherBean>();
		for (int i = 0; i < tripsValues.length; i++) {
			WeatherBean weatherBean = new WeatherBean();
			weatherBean.setCityId(keys[i]);
			weatherBean.setCityName(values[i]);
			weatherBean.setTripsName(tripsValues[i]);
			weather.add(weatherBean);
		}
		return weather;
	}

	/* DataHandler */
	private class DataHandler implements Runnable {
		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 1:// 数据加载中
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);

				// A fresh list and adapter on each load, so a retry does not keep rows from an
				// earlier run.
				weatherBeans = new ArrayList<WeatherBean>();
				weatherAdapter = new WeatherBeanAdapter(
						LocationSelectedActivity.this, weatherBeans);
				list.setAdapter(weatherAdapter);
				break;
			case 3:// 数据加载失败
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
			case 5:// 数据加载成功
				weatherBeans.addAll(new_weatherBeans);
				weatherAdapter.notifyDataSetChanged(weatherBeans);
				// Unlike a filled result, an empty one shows only the no-data layer and leaves the
				// list hidden.
				if (weatherBeans.size() == 0) {// 发现无数据的情况
					nodata.setVisibility(View.VISIBLE);
				} else {
					list.setVisibility(View.VISIBLE);
				}
				loading.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				break;
			}
		}
	}

	/* DataThread */
	private class DataThread extends Thread {
		@Override
		public void run() {
			handler.post(new DataHandler(1));
			// new_weatherBeans is written here on the worker and read by step 5 on the main
			// thread, which runs later because it is posted after this assignment.
			new_weatherBeans = getWeatherBeanList();
			if (new_weatherBeans == null) {
				handler.post(new DataHandler(3));
			} else {
				handler.post(new DataHandler(5));
			}
		}
	}
}
