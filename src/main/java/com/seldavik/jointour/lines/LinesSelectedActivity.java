/*
 * Shows a pick list for the search screen: intent mode 1 lists line types and mode 2 lists day
 * counts. DataThread always fetches the line types first. It posts DataHandler code 0 to show a
 * progress dialog, code 1 on success to dismiss it and set the adapter for the mode, and code -1
 * on failure to dismiss it and show a toast. Tapping a row returns that row's tag to the caller
 * and finishes: a LineTypeBean with result code 1 in mode 1, or its text under "days" with result
 * code 2 in mode 2.
 */
package com.seldavik.jointour.lines;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.DropdownAdapter;
import com.seldavik.jointour.adapter.DropdownTypeAdapter;
import com.seldavik.jointour.bean.LineTypeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 下拉框列表
 */
public class LinesSelectedActivity extends Activity {

	private String titleName;
	/**
	 * Built on the main thread, so DataHandler runnables posted from DataThread touch views there.
	 */
	private Handler handler = new Handler();
	private ListView list;
	// 天数适配器
	private DropdownAdapter adapter;
	// 类型适配器
	private DropdownTypeAdapter typeAdapter;
	private ArrayList<LineTypeBean> lineTypeBean;
	private ProgressDialog progressDialog;
	// 模式选择
	private int mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_globalselect);
		initConfig();
		initView();
		
	}


	private void initConfig() {
		// mode is 0 when the intent lacks it; then no adapter is set and row taps do nothing.
		mode=getIntent().getIntExtra("mode", 0);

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

	}
	private void initView() {

		list = (ListView) findViewById(R.id.list);

		// The fetch starts before the click listener is set, which holds because rows appear only
		// once code 1 runs on the main thread.
		new DataThread().start();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mode==1) {
					// The row's tag under R.id.text_row is read as a LineTypeBean and sent back
					// whole.
					LineTypeBean obj=(LineTypeBean)view.getTag(R.id.text_row);
					Intent intent=new Intent();
					intent.putExtra("lineTypeBean", obj);
					setResult(1, intent);
					finish();
				}
				else if (mode==2) {
					Object obj=view.getTag(R.id.text_row);
					Intent intent=new Intent();
					intent.putExtra("days", obj.toString());
					setResult(2, intent);
					finish();
				}
			}

		});
	}
	
	/**
	 * 线路天数
	 * @return
	 */
	public ArrayList<String> getDays() {
		// Seven entries: "不限" followed by "1" to "6"; the picked entry goes back as the days
		// string.
		ArrayList<String> days = new ArrayList<String>();
		days.add("不限");

		days.add("1");
		days.add("2");
		days.add("3");
		days.add("4");
		days.add("5");
		days.add("6");
		return days;
	}

	private class DataHandler implements Runnable {

		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 0:
				progressDialog = new ProgressDialog(LinesSelectedActivity.this);
				progressDialog.setMessage("正在加载.....");
				progressDialog.setTitle("温馨提示");
				progressDialog.show();
				break;
			case 1:
				if (progressDialog != null)
					progressDialog.dismiss();
				// Day mode does not use the fetched types, yet its list is set only here, after a
				// successful fetch.
				if (mode==1) {
					typeAdapter = new DropdownTypeAdapter(LinesSelectedActivity.this, lineTypeBean);
					list.setAdapter(typeAdapter);
				}else if(mode==2){
					adapter = new DropdownAdapter(LinesSelectedActivity.this,
							getDays());
					list.setAdapter(adapter);
				}
				
				break;
			case -1:
				if (progressDialog != null)
					progressDialog.dismiss();
				SeldavikApp.getInstance().ShowToast("获取类型数据失败");
				break;
			}
		}

	}

	private class DataThread extends Thread {

		@Override
		public void run() {
			
			handler.post(new DataHandler(0));
			// Runs on the worker thread; a null result counts as failure.
			lineTypeBean = Parse.ParseLinetype(UrlAddr.getLineType("46","", "1"));
			if (lineTypeBean != null) {
				handler.post(new DataHandler(1));
				
				System.out.println(lineTypeBean.toArray());
			}else{
				handler.postAtTime(new DataHandler(-1), 2000);
			}
		}
	}

	/** Closes the loading dialog with the screen (e.g. turned mid-load), so its window does not outlive it. */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
