/*
 * Rental detail screen for one car offering, passed in as a serialized CarBean. It shows the
 * offering's picture and lets the user pick a car type and a use date through other screens. The
 * user can also adjust car and passenger counts, then everything goes to the order form. When the
 * bean carries no car types, a background DataThread fetches the car list and posts DataHandler
 * steps to the main-thread handler; these show a dialog, report failure, or pick this car's type
 * list. Type and date choices come back through onActivityResult with request codes 3 and 4 and
 * result code 5.
 */
package com.seldavik.jointour.car;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.HotelPagerAdapter;
import com.seldavik.jointour.bean.CarBean;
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

/**
 * 租车详情
 * */
public class CarDetailActivity extends Activity implements View.OnClickListener{
	
	public static final String TAG="CarDetailActivity";
	
	private String titleName;
	
	private LinearLayout carnum_less,carnum_add,takenum_less,takenum_add;
	private TextView cartype,carnum_text,takenum_text,takenumlimit,useCardate;
	private ProgressDialog dialog;
	/**
	 * Stays null until a car type comes back from the picker; it is the object handed to the order
	 * form.
	 */
	private CarBean.Cartype cartypeBean;
	private CarBean itemCarBean;
	/**
	 * Written by DataThread off the main thread and read by DataHandler case 1, which is posted
	 * only after the assignment.
	 */
	private ArrayList<CarBean> new_carBeans;
	/**
	 * Type list offered by the picker: taken from the intent's bean, or set by DataHandler case 1
	 * when the fetch succeeds.
	 */
	private ArrayList<CarBean.Cartype> cartypeList;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here from
	 * DataThread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Passed unchanged to Parse.ParseCarList as its second argument.
	 */
	private int flag =1;
	
	public int currentItem;
	public int switchImageCount;
	public ScheduledExecutorService scheduledExecutorService;
	private HotelPagerAdapter viewpagerAdapter;
	private ViewPager viewPager;
	private ArrayList<String> strList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_car_detail);
		initConfig();
		initView();
	}

	private void initConfig() {
		itemCarBean=(CarBean) getIntent().getSerializableExtra("itemCarBean");
		// With no bean in the intent, nothing is fetched and cartypeList stays null.
		if(itemCarBean!=null){
			if(itemCarBean.getCartypeList()!=null&&itemCarBean.getCartypeList().size()>0){
				cartypeList=itemCarBean.getCartypeList();
			}else{
				// A missing or empty type list starts a network fetch, and the screen stays usable
				// before the fetch completes.
				DataThread dataThread=new DataThread();
				dataThread.start();
			}
		}
		titleName=getIntent().getStringExtra("titleName");
		((TextView)findViewById(R.id.title)).setText(titleName==null?getString(R.string.hotelDetail):titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	};
	
	private void initView() {
		
		viewPager = (ViewPager)findViewById(R.id.vp);
		cartype=(TextView) findViewById(R.id.cartype);
		useCardate=(TextView) findViewById(R.id.useCardate);
		carnum_text=(TextView) findViewById(R.id.carnum_text);
		takenum_text=(TextView) findViewById(R.id.takenum_text);
		takenumlimit=(TextView) findViewById(R.id.takenumlimit);
		carnum_text.clearFocus();
		takenum_text.clearFocus();
		
		cartype.setHint("请选择车型");
		takenumlimit.setText("");
		// Starts with StringUtils.getDateTimes(); the calendar screen's result replaces it.
		useCardate.setText(StringUtils.getDateTimes());
		
		findViewById(R.id.rentCardesc).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
		findViewById(R.id.selectedCartype).setOnClickListener(this);
		findViewById(R.id.useCarDate).setOnClickListener(this);
		findViewById(R.id.carnum_less).setOnClickListener(this);
		findViewById(R.id.carnum_add).setOnClickListener(this);
		findViewById(R.id.takenum_less).setOnClickListener(this);
		findViewById(R.id.takenum_add).setOnClickListener(this);
		
		//初始化商品图片广告
		initPicture();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rentCardesc://租车描述
			Intent intent = new Intent(this,CarDescActivity.class);
			intent.putExtra("titleName", getString(R.string.carDesc));
			// Description and introduction are joined into one string. CarDescActivity loads it as
			// a URL if it starts with "http" and renders it as HTML otherwise.
			intent.putExtra("newsUrl", itemCarBean.getSzbookdescription()+itemCarBean.getSzsimpleintroduction());
			startActivity(intent);
			break;
		case R.id.selectedCartype://选择车型
			Intent carIntent=new Intent(this,CarSelectedActivity.class);
			carIntent.putExtra("titleName","选择车型");
			carIntent.putExtra("mode", 1);
			// Sends whatever cartypeList holds at click time, which depends on whether the fetch
			// has finished.
			carIntent.putExtra("cartypeList", cartypeList);
			startActivityForResult(carIntent, 3);
			break;
		case R.id.useCarDate://选择用车日期
			Intent useCarDateIntent=new Intent(this,CannerSelectedActivity.class);
			useCarDateIntent.putExtra("titleName","用车日期");
			useCarDateIntent.putExtra("mode", "5");
			startActivityForResult(useCarDateIntent, 4);
			break;
		case R.id.carnum_less://-
			String carnum_less_text=carnum_text.getText().toString().trim();
			int tmp_carnum_less_text=0;
			// Decrement clamps at zero: "2" becomes "1", "1" becomes "0", and "0" or any negative
			// value is reset to "0". The text must parse as an integer.
			if("0".equals(carnum_less_text)||Integer.parseInt(carnum_less_text)<0){
				carnum_less_text="0";
				carnum_text.setText(carnum_less_text);
			}else{
				tmp_carnum_less_text = Integer.parseInt(carnum_less_text);
				tmp_carnum_less_text--;
				carnum_text.setText(tmp_carnum_less_text+"");
			}
			Log.i(TAG, "用车数量"+carnum_text.getText().toString());
			break;
		case R.id.carnum_add://+
			String carnum_add_text=carnum_text.getText().toString().trim();
			int tmp_carnum_add_text=0;
			// Both branches add one, e.g. "0" becomes "1" and "4" becomes "5"; no upper limit is
			// applied.
			if("0".equals(carnum_add_text)){
				tmp_carnum_add_text=Integer.parseInt(carnum_add_text);
				tmp_carnum_add_text++;
				carnum_text.setText(tmp_carnum_add_text+"");
			}else{
				tmp_carnum_add_text=Integer.parseInt(carnum_add_text);
				tmp_carnum_add_text++;
				carnum_text.setText(tmp_carnum_add_text+"");
			}
			Log.i(TAG, "用车数量"+carnum_text.getText().toString());
			break;
		case R.id.takenum_less://-
			String takenum_less_text=takenum_text.getText().toString().trim();
			int tmp_takenum_less_text=0;
			// Same clamping rule as the car count, applied to the passenger count.
			if("0".equals(takenum_less_text)||Integer.parseInt(takenum_less_text)<0){
				takenum_less_text="0";
				takenum_text.setText(takenum_less_text);
			}else{
				tmp_takenum_less_text = Integer.parseInt(takenum_less_text);
				tmp_takenum_less_text--;
				takenum_text.setText(tmp_takenum_less_text+"");
			}
			Log.i(TAG, "乘坐人数"+takenum_text.getText().toString());
			break;
		case R.id.takenum_add://+
			String takenum_add_text=takenum_text.getText().toString().trim();
			int tmp_takenum_add_text=0;
			// Same increment as the car count, applied to the passenger count.
			if("0".equals(takenum_add_text)){
				tmp_takenum_add_text=Integer.parseInt(takenum_add_text);
				tmp_takenum_add_text++;
				takenum_text.setText(tmp_takenum_add_text+"");
			}else{
				tmp_takenum_add_text=Integer.parseInt(takenum_add_text);
				tmp_takenum_add_text++;
				takenum_text.setText(tmp_takenum_add_text+"");
			}
			Log.i(TAG, "乘坐人数"+takenum_text.getText().toString());
			break;
		case R.id.next_step://下一步
			// Empty text means no type has come back from the picker yet, since only
			// onActivityResult fills this view.
			if("".equals(cartype.getText().toString())){
				SeldavikApp.getInstance().ShowToast("请选择车型");
			}else{
				String car_date=useCardate.getText().toString();
				String carnum_text_num=carnum_text.getText().toString().trim();
				String takenum_text_num=takenum_text.getText().toString().trim();
				// Only the exact string "0" is rejected. Counts are passed on as text and parsed
				// by the order form.
				if ("0".equals(carnum_text_num)) {
					SeldavikApp.getInstance().ShowToast("用车数量不能为0");
				}else if("0".equals(takenum_text_num)){
					SeldavikApp.getInstance().ShowToast("乘坐人数量不能为0");
				}else{
					Intent intent1=new Intent(this,CarFillOrderActivity.class);
					intent1.putExtra("cartypeBean", cartypeBean);
					intent1.putExtra("car_date", car_date);
					intent1.putExtra("carnum_text", carnum_text.getText().toString());
					intent1.putExtra("takenum_text", takenum_text.getText().toString());
					intent1.putExtra("titleName", "填写订单");
					startActivity(intent1);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	private void initPicture() {
	  ImageLoader imageLoader = ImageLoader.getInstance();
	  ImageView pic = (ImageView) findViewById(R.id.pic);

	  DisplayImageOptions options =new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic01) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.pic_error)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.pic_error)  //设置图片加载/解码过程中错误时候显示的图片

		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)	//设置下载的图片是否缓存在SD卡中

		.considerExifParams(true)/* 是否考虑JPEG图像EXIF参数（旋转，翻转）*/
		.displayer(new SimpleBitmapDisplayer())/*正常显示一张图片 可不写 */
		.build();
		
		// Under the options above, a null or empty picture address shows pic_error, and so does a
		// failed load or decode.
		imageLoader.displayImage(itemCarBean.getPic(), pic, options);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, e.g. leaving a picker with back, leaves the screen unchanged.
		if(data!=null){
			// Request codes match the startActivityForResult calls in onClick. Only result code 5
			// from the pickers is accepted.
			if(requestCode==4&&resultCode==5){//日历
				String date=data.getExtras().getString("result");
				useCardate.setText(date);
			}else if(requestCode==3&&resultCode==5){//选择车型
				cartypeBean=(CarBean.Cartype) data.getExtras().getSerializable("cartypeBean");
				Log.i(TAG, cartypeBean.toString());
				// Label joins the type name, R.string.carformText, the CNY symbol and the nominal
				// fee, ending with "元起".
				cartype.setText(cartypeBean.getSzscenicname()+getString(R.string.carformText)+StringUtils.getCurrencySymbol(this, "CNY")+cartypeBean.getMnominalfee()+"元起");
				takenumlimit.setText("带司机("+cartypeBean.getSzgrade()+"人座)");
			}
		}
	}
	
	//处理data的
	private class DataThread extends Thread{
		/**
		 * Runs the blocking fetch off the main thread; every UI change is posted to handler.
		 */
		public void run() {
			// Posting step 0 first puts the loading dialog up before the fetch blocks this thread.
			handler.post(new DataHandler(0));
			String jsondata= UrlAddr.getCarList("48",itemCarBean.getBycategorytype(),itemCarBean.getIscenicid());
			// On success DataHandler case 1 takes this car's own type list from new_carBeans.
			new_carBeans=Parse.ParseCarList(jsondata,flag);
			
			// Only a null parse result counts as failure; an empty list is still treated as
			// success.
			if(new_carBeans==null){
				handler.post(new DataHandler(-1));
			}else{
				handler.post(new DataHandler(1));
			}
		};
	}
	
	/**
	 * Codes: 0 shows the loading dialog, -1 dismisses it and toasts a failure, and 1 dismisses it
	 * and picks this car's types.
	 */
	private class DataHandler implements Runnable{
		private int what;
		private DataHandler(int what){
			this.what=what;
		}
		@Override
		public void run() {
			switch (what) {
			case 0:
				dialog=new ProgressDialog(CarDetailActivity.this);
				dialog.setMessage("正在加载...");
				dialog.setTitle("温馨提示");
				dialog.show();
				break;
			case -1:
				if(dialog!=null){
					dialog.dismiss();
				}
				SeldavikApp.getInstance().ShowToast("获取服务器数据失败");
				break;
			case 1:
				if(dialog!=null){
					dialog.dismiss();
				}
				// Matches by scenic id. If several entries match, the last one wins; if none
				// match, cartypeList keeps its earlier value.
				for(CarBean b:new_carBeans) if(b.getIscenicid().equals(itemCarBean.getIscenicid())) cartypeList=b.getCartypeList();
				
				Log.i(TAG, "=========cartypeList===222==="+cartypeList.size());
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
