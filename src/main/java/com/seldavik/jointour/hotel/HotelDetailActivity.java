/*
 * Shows one hotel's detail screen, built from the HotelBean passed in the starting Intent. From it
 * the user can save the hotel as a favourite, pick check-in and check-out dates, and choose a room
 * type to book. onCreate runs initConfig, initView and initPicture in that order: the bean read
 * first is used by every later step, initView fills rentIns and rentOuts, and initPicture then
 * starts a background DataThread that sends those dates when fetching room types. The thread posts
 * DataHandler runnables to the main-thread Handler, which show a progress dialog, build one row
 * per room type, or report no data. Date changes come back through onActivityResult, which
 * compares the two dates and asks again for check-out on a -1 result.
 */
package com.seldavik.jointour.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.Enum.CtypeBean;
import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.LinesPagerAdapter;
import com.seldavik.jointour.bean.CollectionBean;
import com.seldavik.jointour.bean.HotelBean;
import com.seldavik.jointour.bean.LineDetailBean;
import com.seldavik.jointour.bean.TypeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public class HotelDetailActivity extends Activity implements OnClickListener {
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here by
	 * DataThread run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	private String hotelId;
	/**
	 * Set by DataHandler(1) and dismissed by the 0 and -1 cases and by onDestroy; it stays null
	 * until the background load starts.
	 */
	private ProgressDialog dialog;
	private final String TAG = "HotelDetailActivity";
	private TextView txLocation;
	private ImageView hotelDescIcon;
	private TextView hotelDesc;
	private ViewPager viewPager;
	private String titleName;
	private HotelBean hotelBean;
	private TextView txDateIn, txWeekdayIn, txDateOut, txWeekdayOut;
	private LinesPagerAdapter viewpagerAdapter;
	private LineDetailBean lineDetailBean;

	private String rentIn, rentOut, param;
	private View hotelDescline;
	public ScheduledExecutorService scheduledExecutorService;
	public int currentItem;
	public int switchImageCount;
	/**
	 * Written by DataThread off the UI thread; initCustom reads it only after DataHandler(0) is
	 * posted, which happens only when the list is non-null.
	 */
	ArrayList<TypeBean> dataList = null;
	/**
	 * Each ColumnOnClickListener constructor replaces this with a fresh list, so every row ends up
	 * sharing the list made for the last row built.
	 */
	private ArrayList<TypeBean> newtypeBean = null;
	private ImageView topBtns;
	private LinearLayout listCustom, hotelDescLayout;
	private int index;
	/**
	 * Starts false, so the selected() call in initView collapses the description and flips this to
	 * true.
	 */
	private boolean isChose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hoteldetail);
		initConfig();
		initView();
		initPicture();
	}

	/**
	 * The "itemhotemBean" extra must be present, because getProvidername and getIscenicid are
	 * called on it without a null check. The favourite state is keyed by the hotel's getIscenicid,
	 * the author "admin" and the HOTEL type.
	 */
	private void initConfig() {
		topBtns = (ImageView) findViewById(R.id.topBtns);
		topBtns.setVisibility(View.VISIBLE);
		titleName = getIntent().getStringExtra("titleName");
		hotelBean =(HotelBean) getIntent().getSerializableExtra("itemhotemBean");
		((TextView)findViewById(R.id.tx_title)).setText(hotelBean.getProvidername()==null?getString(R.string.app_name):hotelBean.getProvidername());
		((TextView)findViewById(R.id.title)).setText(titleName==null?getString(R.string.hotelDetail):titleName);
		findViewById(R.id.topBack).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
		/** 收藏 */
		topBtns.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// When the record already exists, nothing is inserted; both branches leave the
				// selected icon showing.
				if (DbManager.isExist(hotelBean.getIscenicid(),
						"admin", CtypeBean.HOTEL.toString())) {
					SeldavikApp.getInstance().ShowToast(
							"收藏失败,已经被收藏！");
					topBtns.setBackgroundResource(R.drawable.app_favorite_selected);

				} else {
					// Builds a record with the same key, author and type that isExist checks, so a
					// second tap finds it; the time comes from StringUtils.getDateTimes.
					CollectionBean _bean = new CollectionBean();
					_bean.setEc_author("admin");
					_bean.setEc_key(hotelBean.getIscenicid());
					_bean.setEc_time(StringUtils.getDateTimes());
					_bean.setEc_type(CtypeBean.HOTEL
							.toString());
					DbManager.InsertCollections(_bean);
					SeldavikApp.getInstance().ShowToast(
							"收藏成功！");
					topBtns.setBackgroundResource(R.drawable.app_favorite_selected);
				}
			}
		});
		// Sets the starting icon from the stored state, so a hotel saved earlier opens as
		// selected.
		if (DbManager.isExist(hotelBean.getIscenicid(),
				"admin", CtypeBean.HOTEL.toString())) {
			topBtns.setBackgroundResource(R.drawable.app_favorite_selected);
		} else {
			topBtns.setBackgroundResource(R.drawable.app_favorite_default);
		}

	}

	/**
	 * Besides filling the views, this sets rentIns and rentOuts, which DataThread reads, so it
	 * must run before initPicture.
	 */
	private void initView() {
		hotelDescIcon = (ImageView) findViewById(R.id.hotelDescIcon);
		hotelDescLayout = (LinearLayout) findViewById(R.id.hotelDescLayout);
		hotelDesc = (TextView) findViewById(R.id.hotelDesc);
		viewPager = (ViewPager) findViewById(R.id.vp);
		hotelDescline=findViewById(R.id.hotelDescline);
		txLocation = (TextView) findViewById(R.id.hotelAddress);
		txLocation.setText(hotelBean.getAreaname());
		findViewById(R.id.hotelDescId).setOnClickListener(this);
		hotelDesc.setText(getString(R.string.textfirsttext) + hotelBean.getSzsimpleintroduction());
		listCustom = (LinearLayout) findViewById(R.id.list);
		txDateIn = (TextView) findViewById(R.id.txDateIn);
		txWeekdayIn = (TextView) findViewById(R.id.txWeekdayIn);
		txDateOut = (TextView) findViewById(R.id.txDateOut);
		txWeekdayOut = (TextView) findViewById(R.id.txWeekdayOut);
		// ======入住离店时间，地址，参数===========
		hotelId = hotelBean.getIscenicid();
		 // Only an empty string triggers the today/tomorrow fallback below; a missing extra stays
		 // null.
		 rentIn = getIntent().getStringExtra("rzti");
		 rentOut = getIntent().getStringExtra("ldti");
		 param = getIntent().getStringExtra("lgtp");
		Log.i(TAG, "==传过来的值===" + hotelId + "-----" + rentIn + "----"+ rentOut + "----" + param);
		// Today and tomorrow are substituted when either date is an empty string; each value is
		// expected as "yyyy-MM-dd weekday" (the search form's picker puts two spaces between).
		if ("".equals(rentIn) || "".equals(rentOut)) {
			rentIn = StringUtils.getDateForNowAndTomos2(0);
			rentOut = StringUtils.getDateForNowAndTomos2(1);
			Log.i(TAG, rentIn + "-----" + rentOut);
		}
		// The regex " +" treats any run of spaces as one separator, so "yyyy-MM-dd  W" splits into
		// ["yyyy-MM-dd", "W"].
		rentIns = rentIn.split(" +");
		rentOuts = rentOut.split(" +");
		String[] rIn = rentIns[0].split("-");
		String[] rOut = rentOuts[0].split("-");
		// substring(2) keeps only the last two digits of the year, giving a header of the form
		// "yy年  W". onActivityResult adds 2000 back to get the full year.
		txWeekdayIn.setText(rIn[0].substring(2, rIn[0].length()) + "年  " + rentIns[1]);
		txDateIn.setText(rIn[1] + "月" + rIn[2] + "日");
		txWeekdayOut.setText(rOut[0].substring(2, rOut[0].length()) + "年  "
				+ rentOuts[1]);
		txDateOut.setText(rOut[1] + "月" + rOut[2] + "日");
		selected();
		findViewById(R.id.rentIn).setOnClickListener(this);
		findViewById(R.id.rentOut).setOnClickListener(this);
	}

	/**
	 * Adds one inflated row per dataList entry, with the order and reduce controls hidden. Both
	 * the row and its increase button get a listener bound to that entry's TypeBean.
	 */
	public void initCustom() {
		for (int i = 0; i < dataList.size(); i++) {
			View views = LayoutInflater.from(this).inflate(R.layout.app_list_custom_room_items, null);
			RelativeLayout item = (RelativeLayout) views.findViewById(R.id.hotelLayout);
			item.setVisibility(View.VISIBLE);
			views.findViewById(R.id.orderLayout).setVisibility(View.GONE);
			views.findViewById(R.id.reduceLayout).setVisibility(View.GONE);
			TextView name = (TextView) views.findViewById(R.id.name);
			TextView price = (TextView) views.findViewById(R.id.price);
			Button increase = (Button) views.findViewById(R.id.increase);
			name.setText(dataList.get(i).getName());
			// Shows the CNY symbol, the price and a per-person suffix, so a price of 200 becomes
			// symbol + "200/人".
			price.setText(StringUtils.getCurrencySymbol(this, "CNY")+ dataList.get(i).getPrice() + "/人");
			increase.setOnClickListener(new ColumnOnClickListener(dataList.get(i)));
			item.setOnClickListener(new ColumnOnClickListener(dataList.get(i)));
			// A divider goes under every row except the last.
			if (i < dataList.size() - 1) {
				views.findViewById(R.id.lines).setVisibility(View.VISIBLE);
			}
			listCustom.addView(views);
		}

	}

	/**
	 * The header image is cached in memory and on disk; pic01 shows while loading and pic_error
	 * shows on an empty URI or a failed load. The room-type download starts only after the image
	 * request is issued.
	 */
	private void initPicture() {
		ImageLoader imageLoader;
		imageLoader = ImageLoader.getInstance();
		ImageView pic = (ImageView) findViewById(R.id.pic);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic01)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.pic_error)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pic_error)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new SimpleBitmapDisplayer())
				// 设置图片的显示方式
				.build();
		imageLoader.displayImage(hotelBean.getUpadder(), pic, options);
		DataThread mDataThread = new DataThread();
		mDataThread.start();
	}

	/**
	 * Each call inverts isChose: true expands the panel and restores the introduction text, false
	 * collapses it and clears the text.
	 */
	private void selected() {
		if (isChose) {
			hotelDescIcon.setBackgroundResource(R.drawable.compose_icon_packup);
			isChose = false;
			hotelDesc.setVisibility(View.VISIBLE);
			hotelDescline.setVisibility(View.VISIBLE);
			hotelDesc.setText(getString(R.string.textfirsttext) + hotelBean.getSzsimpleintroduction());
		} else {
			hotelDescIcon
					.setBackgroundResource(R.drawable.compose_icon_unfold);
			isChose = true;
			hotelDesc.setText("");
			hotelDesc.setVisibility(View.GONE);
			hotelDescline.setVisibility(View.GONE);
		}
	}

	/**
	 * Both date rows open CannerSelectedActivity with request code 1 and mode "4". The "tag" extra
	 * (1 for check-in, -1 for check-out) is sent back and tells onActivityResult which date was
	 * picked.
	 */
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.hotelDescId:
			selected();
			break;
		case R.id.rentIn:// 入住时间
			intent = new Intent(this, CannerSelectedActivity.class);
			intent.putExtra("titleName", "选择入住时间");
			intent.putExtra("mode", "4");
			intent.putExtra("tag", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.rentOut:// 离店时间
			intent = new Intent(this, CannerSelectedActivity.class);
			intent.putExtra("titleName", "选择离店时间");
			intent.putExtra("mode", "4");
			intent.putExtra("tag", -1);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 of each array is the "yyyy-MM-dd" part, which is sent to the server and to the order
	 * screen; index 1 is the weekday.
	 */
	String[] rentIns, rentOuts;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			boolean flag = false;
			if (requestCode == 1 && resultCode == 30) {
				int tag = data.getIntExtra("tag", 0);
				String result = data.getStringExtra("result");
				if (tag == 1) {
					Log.i(TAG, "tag1==>" + result);

					// This splits on a single space, unlike initView, so index 1 is the weekday
					// only when the result holds exactly one space.
					rentIns = result.split(" ");
					String[] rIn = rentIns[0].split("-");
					txWeekdayIn.setText(rIn[0].substring(2, rIn[0].length())+ "年  " + " " + rentIns[1]);
					txDateIn.setText(rIn[1] + "月" + rIn[2] + "日");
					flag = true;
				} else if (tag == -1) {
					Log.i(TAG, "tag-1==>" + result);
					rentOuts = result.split(" ");
					String[] rOut = rentOuts[0].split("-");
					txWeekdayOut.setText(rOut[0].substring(2, rOut[0].length())+ "年  " + " " + rentOuts[1]);
					txDateOut.setText(rOut[1] + "月" + rOut[2] + "日");
					flag = true;
				}
				if (flag) {
					Log.i(TAG, "ddfdfddd===" + rentIns[0] + "------"
							+ rentOuts[0]);
					// Rebuilds full years from the header text: splitting "yy年  W" on a space
					// gives "yy年", the 年 is removed and 2000 is added, so "07年" yields "2007".
					String weekdayIn = txWeekdayIn.getText().toString();
					String weekdayOut = txWeekdayOut.getText().toString();
					String yearOut = (Integer.parseInt(weekdayOut.split(" ")[0].replace("年", "")) + 2000)+ "";
					String yearIn = (Integer.parseInt(weekdayIn.split(" ")[0].replace("年", "")) + 2000)+ "";
					String dateIn = txDateIn.getText().toString();
					String dateOut = txDateOut.getText().toString();
					// 比较入住日期与离店日期
					System.out.println(yearIn + "年" + dateIn);
					System.out.println(yearOut + "年" + dateOut);
					// Both arguments take the form "yyyy年MM月dd日". Results 1 and 0 keep the choice,
					// -1 reopens the check-out picker through showDialog, and any other value is
					// only logged.
					int r = StringUtils.compare_dates2(yearIn + "年" + dateIn, yearOut + "年"+ dateOut);
					switch (r) {
					case 1:
						// 在范围内
						break;
					case -1:
						// 超出范围
						showDialog();
						break;
					case 0:
						// 在日期范围内
						break;
					default:
						Log.i(TAG, "==r==" + r + "ddfdfddd===" + rentIns[0]
								+ "------" + rentOuts[0]);
					}

				}

			}
		}

	}

	/**
	 * On confirm, reopens the check-out picker with the same extras as the rentOut click, so the
	 * new date returns through onActivityResult and is compared again.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的离店时间不得早于入住时间，请重新选择！") .setPositiveButton("确定",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(HotelDetailActivity.this, CannerSelectedActivity.class);
				intent.putExtra("titleName", "选择离店时间");
				intent.putExtra("mode", "4");
				intent.putExtra("tag", -1);
				startActivityForResult(intent, 1);
				dialog.cancel();
			}
		}).create().show();// 创建对话框并显示

	}

	/**
	 * Posts 1 first so the progress dialog appears, then fetches and parses room types for
	 * hotelId, both date parts and param. It posts 0 for a non-null list and -1 for null.
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			handler.post(new DataHandler(1));
			dataList = Parse.ParseHotelType(UrlAddr.getHotelType("45",
							"13111111111", "123", hotelId, rentIns[0], rentOuts[0],param));
			if (dataList != null) {
				handler.post(new DataHandler(0));
			} else {
				handler.post(new DataHandler(-1));
			}
		}
	}

	/**
	 * Handler runs posted runnables in order, so the dialog created by case 1 exists before case 0
	 * or -1 dismisses it.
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
				SeldavikApp.getInstance().ShowToast("没有数据");
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 0:
				initCustom();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 1:
				dialog = ProgressDialog.show(HotelDetailActivity.this,
						"友情提示", "系统正努力为您加载中....");
				break;
			}
		}
	}

	/**
	 * Each listener holds one room type and sends it to HotelFillOrderActivity, together with the
	 * hotel name, hotelId and both date parts.
	 */
	private class ColumnOnClickListener implements OnClickListener {
		private TypeBean typeBean;

		private ColumnOnClickListener(TypeBean typeBean) {
			this.typeBean = typeBean;
			newtypeBean = new ArrayList<TypeBean>();
		}

		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.hotelLayout:
			case R.id.increase:
				// Clearing before adding keeps exactly one element, the type of the row tapped,
				// whatever was chosen before.
				if (newtypeBean.size() > 0) {
					newtypeBean.clear();
				}
				newtypeBean.add(typeBean);
				Intent intent = new Intent(HotelDetailActivity.this,
						HotelFillOrderActivity.class);
				intent.putExtra("typeBeanList", newtypeBean);
				intent.putExtra("tv_titleName",
						hotelBean.getProvidername());
				intent.putExtra("hotelId", hotelId);
				intent.putExtra("rentIn", rentIns[0]);
				intent.putExtra("rentOut", rentOuts[0]);
				intent.putExtra("titleName", "填写订单");
				startActivity(intent);
				break;
			default:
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
