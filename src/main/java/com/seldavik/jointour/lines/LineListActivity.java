/*
 * Lists tour lines fetched on a background DataThread, which posts DataHandler runnables to the
 * main-thread handler. Code 1 resets the list and shows the spinner, code 3 shows the error panel,
 * and code 5 appends the parsed lines and shows either the list or the no-data panel. The search
 * button opens LineSearchActivity for a result, and its day, type and keyword become the filters
 * of the next load. Tapping a row opens LineDetailActivity with that row's LinesBean, and tapping
 * the error panel retries the load.
 */
package com.seldavik.jointour.lines;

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

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LinesBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.http.asyncimg.LinesDemoAdapter;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 线路列表
 */
public class LineListActivity extends Activity {

	private static final String TAG = "LineListActivity";
	
	private String titleName;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there;
	 * DataThread also uses it as its lock.
	 */
	private Handler handler = new Handler();
	private RelativeLayout loading, error, nodata;
	private ListView list;
	/**
	 * Backing list of adapter; DataHandler code 1 replaces both with fresh ones at the start of
	 * each load.
	 */
	private ArrayList<LinesBean> lines;
	/**
	 * Written by DataThread with the parse result; null stands for a failed load.
	 */
	private ArrayList<LinesBean> new_lines;
	private LinesDemoAdapter adapter;

	// 搜索条件
	private String searchDay;
	/**
	 * The three search filters stay null until a search returns, and DataThread sends each null
	 * one as an empty string.
	 */
	private String searchType;
	private String searchKey;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();
	}

	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		findViewById(R.id.topBtn).setOnClickListener(
				new View.OnClickListener() {
					/**
					 * 搜索
					 */
					@Override
					public void onClick(View v) {
						 Intent intent=new Intent(LineListActivity.this,LineSearchActivity.class);
						 intent.putExtra("titleName", "线路查询");
						 startActivityForResult(intent, 1);
					}
				});	
		
	}

	private void initView() {

		// The top button is made visible here and opens the search screen set up in initConfig.
		findViewById(R.id.topBtn).setVisibility(View.VISIBLE);

		loading = (RelativeLayout) findViewById(R.id.loading);
		error = (RelativeLayout) findViewById(R.id.error);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		list = (ListView) findViewById(R.id.list);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 列表项点击
			 */
			@Override
			public void onItemClick(AdapterView<?> a, View v, int p, long id) {
				// The row view must carry its LinesBean as a tag under R.id.pic; a row without one
				// sends a null extra.
				LinesBean obj = (LinesBean) v.getTag(R.id.pic);

				Intent intent = new Intent(LineListActivity.this,
						LineDetailActivity.class);
				intent.putExtra("LinesBean", obj);
				intent.putExtra("titleName", "线路详情");
				startActivity(intent);
			}
		});

		error.setOnClickListener(new View.OnClickListener() {
			/**
			 * 加载失败后，重新加载
			 */
			@Override
			public void onClick(View v) {
				new DataThread().start();
			}
		});

		new DataThread().start();
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request 1 with result code 1 and data reloads; searchContent holds day, type and
		// keyword at indexes 0, 1 and 2, the order in which LineSearchActivity writes them.
		if (data!=null&&requestCode==1&&resultCode==1) {
			String [] searchContent=data.getStringArrayExtra("searchContent");
			
			Log.i(TAG,"====="+"线路查询条件"+"===="+searchContent.toString());
			
			searchDay=searchContent[0];
			searchType=searchContent[1];
			searchKey=searchContent[2];
			
			lines.clear();
			
			new DataThread().start();
		}
		
		
	}

	
	private class DataHandler implements Runnable {

		private int what;
		// The result of the load that posts this; a later load writes new_lines anew.
		private ArrayList<LinesBean> result = new_lines;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 1:
				// Reset for a new load: a new empty list and adapter drop the previous rows, and
				// only the spinner stays visible.
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				lines = new ArrayList<LinesBean>();
				adapter = new LinesDemoAdapter(LineListActivity.this, lines);
				list.setAdapter(adapter);
				break;
			case 3:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
			case 5:
				// Appends this load's result; an empty result leaves the list hidden and shows the
				// no-data panel instead.
				lines.addAll(result);
				adapter.notifyDataSetChanged(lines);
				if (lines.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				else
					list.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				break;	
			}
		}

	}

	/**
	 * 获取数据
	 */
	private class DataThread extends Thread {

		@Override
		public void run() {
			// One load at a time (a search result or a retry can start one mid-load), so each
			// load's reset and result are posted together and no other load writes new_lines in
			// between.
			synchronized (handler) {
				handler.post(new DataHandler(1));
				// Runs on the worker thread so the network call does not block the UI; the filters
				// are passed as keyword, type and day, with empty strings for unset ones.
				new_lines = Parse.ParseLineList(UrlAddr
						.getLineList("40",  searchKey == null ?""
								: searchKey, searchType == null ?""
										: searchType, searchDay == null ?""
												: searchDay, "1"));
				// A null parse result means failure and shows the retry panel; an empty list still
				// counts as success.
				if (new_lines == null) {
					handler.post(new DataHandler(3));
					return;
				}
				handler.post(new DataHandler(5));
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Clears the shared displayedImages collection before the screen closes.
		SeldavikApp.AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

}
