/*
 * Shows the signed-in user's point balance and point records, optionally filtered by a date range
 * picked in ScopeSelectedActivity. Each load runs on a DataThread that posts DataHandler steps to
 * the main thread. Step 1 resets the list, then step 3 runs on failure or step 5 with the parsed
 * ScopeBean. The worker writes scopeBean and the main-thread step 5 reads it, while startTime and
 * endTime carry over to every later load.
 */
package com.seldavik.jointour.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.ScopeListAdapter;
import com.seldavik.jointour.bean.ScopeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 
 * 我的积分列表
 * 
 */
public class UserScopeActivity extends Activity {

	private static final String TAG = "UserScopeActivity";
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
	private ScopeListAdapter scopeAdapter;
	private ArrayList<ScopeBean.jfsl> jfsls;
	private String uid = "";
	private ScopeBean scopeBean;
	private ArrayList<ScopeBean.jfsl> new_jfsls;
	private TextView topTitle;
	private TextView cTime;
	private TextView isClose;
	private LinearLayout item_top;
	/**
	 * Both bounds start as a two-character string of single quotes and are sent as they are until
	 * a date range comes back from the picker, when onActivityResult replaces them.
	 */
	private String startTime="\'\'";
	private String endTime="\'\'";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_scope);
		initConfig();
		initView();
	}

	/* 配置信息 */
	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titleName == null ? getString(R.string.hotelDetail)
				: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.topBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(UserScopeActivity.this,
						ScopeSelectedActivity.class);
				intent.putExtra("titleName", "积分查询");
				// onActivityResult does not check this request code; only a non-null Intent with
				// result code 0 makes it reload.
				startActivityForResult(intent, 1);
			}
		});
	}

	/* 初始化视图 */
	private void initView() {
		findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
		// 数据状态指示器
		loading = (RelativeLayout) findViewById(R.id.loading);// 读取中提示框
		error = (RelativeLayout) findViewById(R.id.error);// 读取失败时提示框
		nodata = (RelativeLayout) findViewById(R.id.nodata);// 无数据时提示框

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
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
		// The header is added after the thread starts, but the thread's first step is only posted
		// to the main queue. So it runs after onCreate returns, and setAdapter in step 1 comes
		// after addHeaderView.
		item_top = (LinearLayout)LayoutInflater.from(this).inflate(
				R.layout.app_scope_topitem, null);
		topTitle = (TextView)item_top.findViewById(R.id.topTitle);
		cTime = (TextView)item_top.findViewById(R.id.createTime);
		isClose = (TextView)item_top.findViewById(R.id.isClose);
		list.addHeaderView(item_top);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent != null && resultCode == 0) {
			String sTime=intent.getStringExtra("startDate");
			String eTime=intent.getStringExtra("endDate");
			Log.i(TAG, sTime+"====="+eTime);
			// Keeps the text before the first space, so a value "A B" becomes "A"; a value with no
			// space is kept whole.
			startTime=sTime.split(" ")[0];
			endTime=eTime.split(" ")[0];
			new DataThread().start();
		}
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

				// A fresh list and adapter on each load drop the rows of the previous query, so a
				// retry or a new range starts from empty.
				jfsls = new ArrayList<ScopeBean.jfsl>();
				scopeAdapter = new ScopeListAdapter(UserScopeActivity.this, jfsls);
				list.setAdapter(scopeAdapter);
				break;
			case 3:// 数据加载失败
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
			case 5:// 数据加载成功
				// The header fields are filled even when there are no records; an isvalid other
				// than "1" or "0" leaves the frozen text as the last load set it.
				new_jfsls = scopeBean.getJfslList();
				topTitle.setText("当前积分:"+scopeBean.getPoints());
				if ("1".equals(scopeBean.getIsvalid())) {
					isClose.setText("是否冻结:未冻结");
				} else if ("0".equals(scopeBean.getIsvalid())){
					isClose.setText("是否冻结:已冻结");
				}
				cTime.setText("创建时间:"+scopeBean.getDtmakedate());
				// With no records the no-data layer is shown, but the list is still made visible,
				// so the header with balance and creation date stays on screen.
				if (new_jfsls == null || new_jfsls.size() == 0) {// 发现无数据的情况
					nodata.setVisibility(View.VISIBLE);
				} else {
					// jfsls is the list created by this same load's step 1, because both steps of
					// one load are posted in order.
					jfsls.addAll(new_jfsls);
				}
				scopeAdapter.notifyDataSetChanged(jfsls);
				list.setVisibility(View.VISIBLE);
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
			// One load at a time, so a retry or a new date range posts its steps after the
			// running load's and the rows are not appended twice.
			synchronized (UserScopeActivity.this) {
				handler.post(new DataHandler(1));
				// 按时间段查询积分记录
				scopeBean = Parse.ParseScope(UrlAddr.getScopeList("51",
						SeldavikApp.getInstance().getUserBean().getUsid(),startTime,endTime));
				// The query sends the current user's id from the app's user bean with the current
				// startTime and endTime; a null parse result counts as failure.
				if (scopeBean == null) {
					handler.post(new DataHandler(3));
				} else {
					handler.post(new DataHandler(5));
				}
			}
		}
	}
}
