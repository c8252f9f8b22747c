/*
 * Shows the detail screen for one travel line and lets the user pick ticket counts before
 * ordering. The LinesBean from the intent identifies the line; DataThread fetches its detail off
 * the main thread and posts DataHandler steps to the main-thread Handler: 0 opens a progress
 * dialog, 1 builds the adult and child price rows, contact fields and picture, and -1 reports
 * failure. Every ColumnOnClickListener writes into the shared newtypeBean list, which the
 * next-step click sends with the chosen date to LineFillOrderActivity. A date picked in
 * CannerSelectedActivity comes back through onActivityResult.
 */
package com.seldavik.jointour.lines;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.HotelPagerAdapter;
import com.seldavik.jointour.bean.LineDetailBean;
import com.seldavik.jointour.bean.LinesBean;
import com.seldavik.jointour.bean.TypeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public class LineDetailActivity extends Activity implements
		View.OnClickListener {
	/** 调试标识 */
	public static String TAG = "LineDetailActivity";
	/**
	 * Written by DataThread and read on the main thread only after DataHandler(1) is posted, so
	 * the detail screens and rows see the loaded value.
	 */
	private LineDetailBean lineDetailBean;
	public int currentItem;
	/**
	 * 价格是否需电询
	 */
	private boolean priceByPhone = false;

	private String titleName;
	private ViewPager viewPager;
	private HotelPagerAdapter viewpagerAdapter;
	private ArrayList<String> strLists = new ArrayList<String>();
	private Button next_step;
	private LinearLayout linetickets;
	private ProgressDialog dialog;
	private int flagNum = 0;
	ArrayList<TypeBean> dataList = null;
	public ScheduledExecutorService scheduledExecutorService;

	private TextView selectedDate;

	private TextView lineCity;
	private TextView lineTel;
	private TextView lineType;

	/**
	 * Built when the activity is constructed on the main thread, so every posted DataHandler runs
	 * on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();

	private LinesBean linesBean;

	/**
	 * Ticket types whose count is above zero, in the order they were last incremented; it is null
	 * until the first row listener is built.
	 */
	private ArrayList<TypeBean> newtypeBean = null;

	public int switchImageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_line_detail);

		initConfig();
		initView();

	}

	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		linesBean = (LinesBean) getIntent().getSerializableExtra("LinesBean");

		((TextView) findViewById(R.id.title)).setText((titleName == null) ? getString(R.string.lineDetail) : titleName);

		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "======我执行了==initConfig====");
				finish();
			}
		});

	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp);

		Drawable nav_up = getResources().getDrawable(R.drawable.right_arrow);
		nav_up.setBounds(0, 0, 32, 32);

		selectedDate = (TextView) findViewById(R.id.selectedDate);

		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		linetickets = (LinearLayout) findViewById(R.id.linetickets);

		lineCity = (TextView) findViewById(R.id.lineCity);
		lineType = (TextView) findViewById(R.id.lineType);
		lineTel = (TextView) findViewById(R.id.lineTel);

		// Initial date text; onActivityResult overwrites it with the date the user picks.
		selectedDate.setText(StringUtils.getDateForNowAndTomos2(1));

		findViewById(R.id.travelItem).setOnClickListener(this);
		findViewById(R.id.booknoticeItem).setOnClickListener(this);
		findViewById(R.id.feeItem).setOnClickListener(this);
		findViewById(R.id.selectedDateText).setOnClickListener(this);

		// Started last so that every view the DataHandler steps use has already been looked up.
		DataThread dataThread = new DataThread();
		dataThread.start();
	}

	/**
	 * 初始化票价列表
	 */
	public void initCustom() {
		// Rows follow initData's order, adult first, which the priceByPhone rule below relies on.
		dataList = initData();
		for (int i = 0; i < dataList.size(); i++) {
			// Inflated with no parent and then appended to linetickets, one row per ticket type.
			View views = LayoutInflater.from(
					LineDetailActivity.this.getApplicationContext()).inflate(
					R.layout.app_list_custom_room_items, null);

			TextView name = (TextView) views
					.findViewById(R.id.book_product_item_name);
			TextView price = (TextView) views
					.findViewById(R.id.book_product_price);
			price.setVisibility(View.VISIBLE);
			views.findViewById(R.id.book_product_num).setVisibility(View.GONE);
			LinearLayout increase = (LinearLayout) views
					.findViewById(R.id.book_product_add_Button);
			LinearLayout reduce = (LinearLayout) views
					.findViewById(R.id.book_product_reless_Button);

			TextView num = (TextView) views
					.findViewById(R.id.book_productNum_EditText);

			name.setText(dataList.get(i).getName());

			// priceByPhone blocks the next step only when every row is priced by phone inquiry.
			if (dataList.get(i).getPrice() == null
					|| ("".equals(dataList.get(i).getPrice()))) {
				price.setText("价格电询");
				// Example: adult has no price, so i = 0 sets true; child also has none, so true
				// stays. If the child is priced, the else branch resets it to false.
				priceByPhone = i == 0 || priceByPhone;
				// Phone-priced rows cannot change their count.
				increase.setEnabled(false);
				reduce.setEnabled(false);
			} else {
				priceByPhone = false;
				price.setText(StringUtils.getCurrencySymbol(this, "CNY")
						+ dataList.get(i).getPrice() + "/人");
			}
			increase.setOnClickListener(new ColumnOnClickListener(dataList
					.get(i), num));
			reduce.setOnClickListener(new ColumnOnClickListener(dataList.get(i),
					num));

			// Shows the divider under every row except the last.
			if (i < dataList.size() - 1) {
				views.findViewById(R.id.lines).setVisibility(View.VISIBLE);
			}
			linetickets.addView(views);
		}

	}

	/**
	 * Always returns two types, adult then child, priced from the loaded detail; a null or empty
	 * price means "价格电询".
	 */
	private ArrayList<TypeBean> initData() {
		ArrayList<TypeBean> types = new ArrayList<TypeBean>();

		TypeBean bean1 = new TypeBean();
		bean1.setName("成人价");
		bean1.setPrice(lineDetailBean.getYoungprice());
		types.add(bean1);

		TypeBean bean2 = new TypeBean();
		bean2.setName("儿童价格");
		bean2.setPrice(lineDetailBean.getChildprice());
		types.add(bean2);

		return types;
	}

	/**
	 * Writes the count back as decimal text; the row listener parses this text again on the next
	 * click, so the text is the only store of the count.
	 */
	private void showCount(TextView num, int nums) {
		if (nums != 0) {
			num.setText(nums + "");
		} else {
			num.setText(nums + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			Log.i(TAG,"进入下一步");
			// Checked first, so a line priced only by phone never reaches the selection check.
			if (priceByPhone) {
				SeldavikApp.getInstance().ShowToast("此路线价格电询，无法进入下一步！");
				return;
			}

			// Empty when every count has been reduced back to zero, because a type is removed from
			// the list when its count reaches zero.
			if (newtypeBean == null || newtypeBean.size() == 0) {
				SeldavikApp.getInstance().ShowToast("请选择价格");
				return;
			}

			Intent intent = new Intent(this, LineFillOrderActivity.class);
			intent.putExtra("titleName", "填写订单");
			intent.putExtra("goTimes", selectedDate.getText().toString());
			intent.putExtra("typeBeanList", newtypeBean);
			intent.putExtra("LinesBean", linesBean);
			startActivity(intent);

			break;
		case R.id.travelItem:
			// The travel, fee and notice items all open LineDetaildescActivity with a different
			// detail field as "newsUrl"; that screen treats it as a URL or as HTML text.
			Intent travelIntent = new Intent(this, LineDetaildescActivity.class);
			travelIntent.putExtra("titleName", getString(R.string.linedetail_traval));
			travelIntent.putExtra("newsUrl", lineDetailBean.getLinedescript());
			startActivity(travelIntent);

			break;
		case R.id.feeItem:
			Intent feeIntent = new Intent(this, LineDetaildescActivity.class);
			feeIntent.putExtra("titleName", getString(R.string.linedetail_fee));
			feeIntent.putExtra("newsUrl", lineDetailBean.getPricedescript());
			startActivity(feeIntent);
			break;
		case R.id.booknoticeItem:
			Intent bookIntent = new Intent(this, LineDetaildescActivity.class);
			bookIntent.putExtra("titleName", getString(R.string.linedetail_book));
			bookIntent.putExtra("newsUrl", lineDetailBean.getDesnomn());
			startActivity(bookIntent);
			break;
		case R.id.selectedDateText:
			Intent dateIntent = new Intent(this, CannerSelectedActivity.class);
			dateIntent.putExtra("titleName", "请选择入住日期");
			dateIntent.putExtra("mode", "5");
			dateIntent.putExtra("param", 1);
			// Request code 5, but onActivityResult switches on the result code, so the picker must
			// finish with result code 5 for the date to be applied.
			startActivityForResult(dateIntent, 5);
			break;

		}

	}

	/**
	 * 初始化图片
	 */
	private void initPicture() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView pic = (ImageView) findViewById(R.id.pic);

		// Shows a placeholder while loading and an error image for an empty URI or a failed load,
		// caching the image in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic01)
				.showImageForEmptyUri(R.drawable.pic_error)
				.showImageOnFail(R.drawable.pic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The picture URL comes from the LinesBean passed in, not from the fetched detail.
		imageLoader.displayImage(linesBean.getPicurl(), pic, options);
	}

	/**
	 * 数据获取线程
	 * 
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			// Posted before the network call so the progress dialog appears while the fetch runs
			// on this thread.
			handler.post(new DataHandler(0));
			lineDetailBean = Parse.ParseLineDetail(UrlAddr.getLineDetail("41",
					linesBean.getItickettypeid()));
			// A null parse result is the only failure signal; it leads to the error toast instead
			// of the rows.
			if (lineDetailBean != null) {
				handler.post(new DataHandler(1));
			} else {
				handler.post(new DataHandler(-1));
			}
		}
	}

	/**
	 * 数据加载结果处理
	 * 
	 */
	private class DataHandler implements Runnable {
		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case -1:
				// Posts run in order, so step 0 has normally created the dialog already; the null
				// check covers the case where it has not.
				if (dialog != null) {
					dialog.dismiss();
				}
				SeldavikApp.getInstance().ShowToast("获取数据异常");
				break;
			case 0:
				dialog = ProgressDialog.show(LineDetailActivity.this, "友情提示",
						"系统正努力为您加载中....");
				break;
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}

				// Builds the price rows before the contact fields; each contact field falls back
				// to "暂无" when it is null or empty.
				initCustom();
				String city = "暂无";
				String tel = "暂无";
				String linetype = "暂无";
				if (lineDetailBean.getDeparture() != null
						&& !("".equals(lineDetailBean.getDeparture()))) {
					city = lineDetailBean.getDeparture();
				}
				if (lineDetailBean.getTel() != null
						&& !("".equals(lineDetailBean.getTel()))) {
					tel = lineDetailBean.getTel();
				}
				if (lineDetailBean.getLinetype() != null
						&& !("".equals(lineDetailBean.getLinetype()))) {
					linetype = lineDetailBean.getLinetype();
				}

				lineTel.setText(getString(R.string.linedetail_tel)+tel);
				lineType.setText(getString(R.string.linedetail_type)+linetype);
				lineCity.setText(getString(R.string.linedetail_city)+city);
				initPicture();
				break;

			}

		}

	}

	/**
	 * 加减处理事件
	 * 
	 */
	private class ColumnOnClickListener implements View.OnClickListener {

		private TextView num;

		private TypeBean typeBean;

		private ColumnOnClickListener(TypeBean typeBean, TextView num) {
			this.num = num;
			this.typeBean = typeBean;
			// Each construction replaces the shared list. Since initCustom builds all listeners
			// before any click can happen, every listener then works on the list created by the
			// last one.
			newtypeBean = new ArrayList<TypeBean>();

		}

		private boolean isAdd = false;

		@Override
		public void onClick(View v) {

			// Reads the current count from the counter's text; the text must hold a whole number
			// or parseInt throws.
			int old = Integer.parseInt(num.getText().toString());
			Log.i(TAG, "======old====" + old);
			if (old != 0) {
				next_step.setEnabled(true);
			} else {
				next_step.setEnabled(true);
			}

			switch (v.getId()) {
			case R.id.book_product_reless_Button:
				// At zero, the reduce button leaves the count unchanged and only redisplays 0.
				if (old != 0) {
					old--;
					Log.i(TAG, "名称：" + typeBean.getName() + "价格:"
							+ typeBean.getPrice() + "数量：" + old);
					typeBean.setNum(old + "");
					// The type keeps num "0" but leaves the selection, so the next step no longer
					// sends it.
					if (old == 0) newtypeBean.remove(typeBean);

					isAdd = false;

				}
				showCount(num, old);
				break;
			case R.id.book_product_add_Button:

				// Removing before adding keeps each type in the list once and moves it to the end;
				// e.g. adult 1 to 2 leaves a single adult entry with num "2".
				newtypeBean.remove(typeBean);
				old++;
				isAdd = true;
				Log.i(TAG, "名称：" + typeBean.getName() + "价格:"
						+ typeBean.getPrice() + "数量：" + old);

				typeBean.setNum(old + "");
				newtypeBean.add(typeBean);
				showCount(num, old);
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case 5:
			if (data != null) {
				// The picker returns the date string in the "result" extra.
				String date = data.getExtras().getString("result");
				Log.i(TAG, "===LineDetail===" + date);
				selectedDate.setText(date);
			}
			break;
		}

	}

	/** Closes the loading dialog with the screen (e.g. turned mid-load), so its window does not outlive it. */
	@Override
	protected void onDestroy() {
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
}
