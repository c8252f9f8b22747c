/*
 * Shows the ticket types of one scenic spot, passed in by intent extras, and lets the user choose
 * how many of each to order. onCreate reads the extras and sets up the favourite button. initView
 * then starts DataThread, which loads the ticket types off the main thread and posts DataHandler
 * steps through handler to show progress, build one row per ticket type, or report no data. Each
 * row's plus and minus buttons change the count on its TripsBean and keep the shared newtypeBean
 * list of chosen tickets. The next-step button hands that list to the application object before
 * opening the order form or login.
 */
package com.seldavik.jointour.tickets;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.seldavik.jointour.Enum.CtypeBean;
import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.HotelPagerAdapter;
import com.seldavik.jointour.bean.CollectionBean;
import com.seldavik.jointour.bean.TripsBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.user.LoginActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/** 
 * @Description: 景点门票 详情页面
 */
public class BookDetailActivity extends Activity implements OnClickListener{
	public static final String TAG = "BooktripsDetailActivity";
	public ScheduledExecutorService scheduledExecutorService;
	public int currentItem;
	public int switchImageCount = 0;
	private Handler handler = new Handler();
	private ArrayList<TripsBean> tripsBean;
	private LinearLayout listCustom;
	private ProgressDialog dialog;
	private Button nextstep;
	private String tripsId;
	private String tripsDate;
	private String serviceName;
	private String titleName;
	private ArrayList<String> strList = new ArrayList<String>();
	private ImageView topBtns;
	private String content;
	/**
	 * Holds the tickets with a count above zero, each TripsBean at most once. It stays null until
	 * initCustom builds the first row listener, so the next-step check also treats null as nothing
	 * chosen.
	 */
	private ArrayList<TripsBean> newtypeBean = null;
	private ViewPager viewPager;
	private HotelPagerAdapter viewpagerAdapter;
	private String tripsDateTime;
	private TextView hotelAddress;
	private TextView hotelDesc;
	private ImageView hotelDescIcon;
	private View hotelDescline;
	/**
	 * Starts false. Because initView calls selected() once, the description starts collapsed and
	 * isChose is true, so the first tap expands it.
	 */
	private boolean isChose =false;
	private String szaddress;
	private String picaddr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bookticket_detail);
		initConfig();
		initView();
	}
	
	private void initConfig(){
		topBtns= (ImageView) findViewById(R.id.topBtns);
		topBtns.setVisibility(View.VISIBLE);
		tripsDateTime = getIntent().getStringExtra("tripsDate");
		// The intent must carry tripsDate, or this line throws. Only the text before the first
		// space is kept for the ticket query and for each chosen ticket's visit date, while
		// tripsDateTime keeps the full value.
		tripsDate = tripsDateTime.split(" ")[0];
		tripsId = getIntent().getStringExtra("tripsId");
		content = getIntent().getStringExtra("szsimpleintroduction");
		szaddress = getIntent().getStringExtra("szaddress");
		picaddr = getIntent().getStringExtra("picaddr");
		serviceName = getIntent().getStringExtra("serviceName");
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.trips_title_detail) : titleName);
		findViewById(R.id.topBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBtns.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A favourite is identified by tripsId, the author "admin" and type
				// CtypeBean.TRIPS. The existence check keeps a second tap from inserting a
				// duplicate, and both branches leave the icon in the selected state.
				if (DbManager.isExist(tripsId,"admin", CtypeBean.TRIPS.toString())) {
					SeldavikApp.getInstance().ShowToast("收藏失败,已经被收藏！");
					topBtns.setBackgroundResource(R.drawable.app_favorite_selected);
				}else{
					CollectionBean bean = new CollectionBean();
					bean.setEc_author("admin");
					bean.setEc_key(tripsId);
					bean.setEc_time(StringUtils.getDateTimes());
					bean.setEc_type(CtypeBean.TRIPS.toString());
					DbManager.InsertCollections(bean);
					SeldavikApp.getInstance().ShowToast("收藏成功！");
					topBtns.setBackgroundResource(R.drawable.app_favorite_selected);
				}
			}
		});
		// Sets the icon from the database when the screen opens, so a spot saved earlier shows as
		// selected before any tap.
		if (DbManager.isExist(tripsId,"admin", CtypeBean.TRIPS.toString())) {
			topBtns.setBackgroundResource(R.drawable.app_favorite_selected);
		}else{
			topBtns.setBackgroundResource(R.drawable.app_favorite_default);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		titleName = getIntent().getStringExtra("titleName");
		listCustom = (LinearLayout)findViewById(R.id.list);
		nextstep = (Button) findViewById(R.id.next_step);
		hotelAddress = (TextView) findViewById(R.id.hotelAddress);
		hotelDesc = (TextView)findViewById(R.id.hotelDesc);
		viewPager = (ViewPager) findViewById(R.id.vp);
		hotelDescline = findViewById(R.id.hotelDescline);
		hotelDescIcon = (ImageView) findViewById(R.id.hotelDescIcon);
		hotelAddress.setText(szaddress);
		nextstep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "进入下一步");
				// A row whose count was reduced back to zero is removed from the list, so an empty
				// list means no ticket is chosen even after taps.
				boolean flag = newtypeBean == null || newtypeBean.size() == 0;
				//判断是否对票进行选择
				if (flag) {
					SeldavikApp.getInstance().ShowToast("请选择门票");
				}else{
					// The chosen list is stored before the login check, so it is already in place
					// whether the user goes to the order form or logs in first.
					SeldavikApp.getInstance().setOrderList(newtypeBean);
					Log.i(TAG, "===="+"newtypeBean"+"===="+newtypeBean.size());
					
					//判断是否登录
					if (SeldavikApp.getInstance().getUserBean() != null) {
						Intent intent = new Intent(BookDetailActivity.this,BookFillOrderActivity.class);
						intent.putExtra("titleName", "填写订单");
						startActivity(intent);
					}else{
						Intent intent = new Intent(BookDetailActivity.this,LoginActivity.class);
						intent.putExtra("titleName", getString(R.string.user_login));
						intent.putExtra("mode", -6);
						startActivity(intent);
					}
				}
			}
		});
		// The description text and its arrow icon both route to this activity's onClick, which
		// toggles the panel through selected().
		findViewById(R.id.hotelDescId).setOnClickListener(this);
		findViewById(R.id.hotelDescIcon).setOnClickListener(this);
		/*收到后台传过来的信息*/
		new DataThread().start();
		//初始化文字的点击事件
		selected();
		//初始化图片
		initPicture();
	}
	
	/**
	 * 功能说明：初始化图片控件
	 */
	private void initPicture(){
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView pic = (ImageView) findViewById(R.id.pic);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic01) 
				.showImageForEmptyUri(R.drawable.pic_error)  
				.showImageOnFail(R.drawable.pic_error)       
				.cacheInMemory(true)                   
				.cacheOnDisk(true)  
				.considerExifParams(true)            
				.displayer(new SimpleBitmapDisplayer())
				.build(); 
		// The image loads asynchronously from picaddr. While it loads, a placeholder is shown, and
		// an empty address or a failed load shows the error drawable. The bitmap is cached in
		// memory and on disk.
		imageLoader.displayImage(picaddr,pic, options);
	}
	
	/**
	 * 功能说明：初始化列表
	 */
	public void initCustom()
	{
		Log.i("tripsBean", "======"+tripsBean.size());
		if (tripsBean != null) {
			// Builds one row per ticket type from tripsBean, in list order, and appends it to
			// listCustom. The caller, DataHandler case 1, runs this on the main thread.
			for(int i=0;i<tripsBean.size();i++)
			{
				View		views 				= 	LayoutInflater.from(this).inflate(R.layout.app_book_tripsdetail_item, null);
				TextView	name				=	(TextView) views.findViewById(R.id.book_product_item_name);
				//调整数量
				TextView    price				=   (TextView) views.findViewById(R.id.book_product_price);
				LinearLayout reduce             =   (LinearLayout) views.findViewById(R.id.book_product_reless_Button);
				LinearLayout increase           =   (LinearLayout) views.findViewById(R.id.book_product_add_Button);
				TextView    num    				=   (TextView) views.findViewById(R.id.book_productNum_EditText);
				name.setText(tripsBean.get(i).getSztickettypename());
				price.setText(StringUtils.getCurrencySymbol(this, "CNY")+tripsBean.get(i).getMactualsaleprice());
				// Both buttons share a listener class and tell themselves apart by view id in
				// onClick. Each button gets its own instance bound to the same bean and count
				// view.
				increase.setOnClickListener(new ColumnOnClickListener(tripsBean.get(i),num));
				reduce.setOnClickListener(new ColumnOnClickListener(tripsBean.get(i),num));
				//添加分割线条
				if(i< tripsBean.size()-1)
				{
					// Only rows before the last show a divider line. With three ticket types, rows
					// 0 and 1 show it and row 2 does not.
					views.findViewById(R.id.lines).setVisibility(View.VISIBLE);
				}
				listCustom.addView(views);
			}
		}
	}

	
	
	private class ColumnOnClickListener implements View.OnClickListener{
		private boolean isAdd = false;
		private TextView num;
		private TripsBean typeBean;
		private ColumnOnClickListener() {
			
		}
		
		private ColumnOnClickListener(TripsBean typeBean,TextView num){
			this.num = num;
			this.typeBean = typeBean;
			// Every listener built replaces newtypeBean with a new empty list. After initCustom
			// finishes, all rows therefore share the list made by the last listener constructed.
			newtypeBean = new ArrayList<TripsBean>();
		}

		@Override
		public void onClick(View v) {
			// The current count is read back from the row's text view, so that view must hold a
			// plain integer.
			int old = Integer.parseInt(num.getText().toString());
			if (old != 0) {
				nextstep.setEnabled(true);
			}else{
				nextstep.setEnabled(true);
			}
			switch (v.getId()) {
			case R.id.book_product_reless_Button:
				// At zero, reducing changes nothing and the count stays 0. From 1, the count drops
				// to 0 and the bean is removed and not re-added.
				if (old != 0) {
					old --;
					Log.i(TAG, "名称："+typeBean.getSzcrowdkindname()+"价格:"+typeBean.getMactualsaleprice()+"数量："+old);
					newtypeBean.remove(typeBean);
					typeBean.setItemNum(old+"");
					if (old > 0) newtypeBean.add(typeBean); // still ordered, with the lower count
					isAdd = false;
				}
				showCount(num, old);
				break;
			case R.id.book_product_add_Button:
				// The bean is removed first so it appears once. For example, a count of 2 becomes
				// 3, the bean is re-added at the end, and the service id and visit date are
				// stamped on it for the order.
				newtypeBean.remove(typeBean);
				old ++;
				isAdd = true;
				Log.i(TAG, "名称："+typeBean.getSzcrowdkindname()+"价格:"+typeBean.getMactualsaleprice()+"数量："+old);
				typeBean.setItemNum(old+"");
				typeBean.setServiceId(tripsId);
				typeBean.setVisitDate(tripsDate);
				newtypeBean.add(typeBean);
				showCount(num, old);
				break;
			}
			Log.i(TAG, "======"+"old"+"===="+old);
		}
	}
	
	private void showCount(TextView num, int nums){
		if (nums != 0) {
			num.setText(nums+"");
		}else{
			num.setText(nums+"");
		}
	}

	/**
	 * This runs on the main thread through handler. Code 0 shows the progress dialog, 1 dismisses
	 * it and builds the list, and -1 dismisses it and shows a no-data toast.
	 */
	private class DataHandler implements Runnable{
		private int what;
		
		private DataHandler(int what){
			this.what = what;
		}
		
		@Override
		public void run() {
			switch (what) {
			case -1:
				if (dialog != null)
					dialog.dismiss();
				SeldavikApp.getInstance().ShowToast("没有数据");
				break;
			case 0:
				// A new dialog is made on every case-0 step. Cases 1 and -1 dismiss whichever one
				// is current.
				dialog = new ProgressDialog(BookDetailActivity.this);
				dialog.setMessage("正在加载...");
				dialog.setTitle("提示");
				dialog.show();
				break;
			case 1:
				if (dialog != null)
					dialog.dismiss();
				/*初始化显示内容*/
				initCustom();
				break;
			}
		}
		
	}
	
	/**
	 * 功能说明：收到门票的数据是内线程
	 */
	private class DataThread extends Thread{
		@Override
		public void run() {
			handler.post(new DataHandler(0));
			
			// Runs the network request and parse on this background thread. tripsBean is written
			// here and read later on the main thread by initCustom, after the case-1 post.
			tripsBean = Parse.ParsetripsDetail(UrlAddr.TripsDetail("17", tripsId, tripsDate));
			
			/*刷新数据*/
			if (tripsBean != null) {
				// The case-0 post is queued before this one on the same handler, so the dialog is
				// shown before it is dismissed.
				handler.post(new DataHandler(1));
			}else {
				handler.post(new DataHandler(-1));
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotelDescId:
		case R.id.hotelDescIcon:
			selected();
			break;
		}
	}
	
	private void selected(){
		// Toggles between expanded, with the intro text prefixed by a string resource, and
		// collapsed, with the text cleared and the view and divider gone.
		if (isChose) {
			hotelDescIcon.setBackgroundResource(R.drawable.compose_icon_packup);
			isChose = false;
			hotelDesc.setVisibility(View.VISIBLE);
			hotelDescline.setVisibility(View.VISIBLE);
			hotelDesc.setText(getString(R.string.textfirsttext)+content);
		}else{
			hotelDescIcon.setBackgroundResource(R.drawable.compose_icon_unfold);
			isChose = true;
			hotelDesc.setText("");
			hotelDesc.setVisibility(View.GONE);
			hotelDescline.setVisibility(View.GONE);
		}
	}
}
