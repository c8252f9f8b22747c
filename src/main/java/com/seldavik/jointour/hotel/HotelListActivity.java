/*
 * Lists hotels by running each load on a worker thread and posting DataHandler steps that switch
 * between the loading, error, no-data and list views. A load starts on creation, on a tap on the
 * error view, and after the search screen returns criteria. cityId is the only search criterion
 * sent with the request. The chosen dates travel on to the detail screen when a row is tapped.
 */
package com.seldavik.jointour.hotel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.HotelListAdapter;
import com.seldavik.jointour.bean.HotelBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class HotelListActivity extends Activity {
	/**
	 * Check-in and check-out dates from the last search, passed to the detail screen as rzti and
	 * ldti; both stay empty until a search returns.
	 */
	private String selected_rentIn ="";
	private String selected_rentOut="";
	private String keyText;//关键字
	private String hotel_start;//等级
	private String hotel_price;//价格区间
	private ListView list;
	private RelativeLayout loading,error,nodata;
	private String titleName;
	private ArrayList<HotelBean> hotels,new_hotels;
	private HotelListAdapter adapter;
	/**
	 * Sent with every list request; it stays empty until a search sets it.
	 */
	private String cityId="";
	private final String TAG="HotelListActivity";
	private Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_list);
		initConfig();
		initView();
	}
	private void initConfig() {
		titleName=getIntent().getStringExtra("titleName");
		((TextView)findViewById(R.id.title)).setText(titleName==null?getString(R.string.hotelDetail):titleName);
		findViewById(R.id.topBack).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "======我执行了==initConfig====");
				HotelListActivity.this.finish();
				
			}
			
		});
		findViewById(R.id.topBtn).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HotelListActivity.this,HotelSearchActivity.class);
				intent.putExtra("titleName", "酒店查询");
				HotelListActivity.this.startActivityForResult(intent, 1);
				
				
			}
			
		});
		
		
	}
	private void initView() {
		findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
		loading=(RelativeLayout)findViewById(R.id.loading);
		error=(RelativeLayout)findViewById(R.id.error);
		nodata=(RelativeLayout)findViewById(R.id.nodata);
		list=(ListView)findViewById(R.id.list);
		list.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The bean comes from the row view's tag under key R.id.pic, not from the list
				// position.
				HotelBean itemhotelBean=(HotelBean) arg1.getTag(R.id.pic);
				Intent intent=new Intent(HotelListActivity.this,HotelDetailActivity.class);
				intent.putExtra("titleName", "酒店详情");
				intent.putExtra("itemhotemBean", itemhotelBean);
				intent.putExtra("rzti", selected_rentIn);
				intent.putExtra("ldti", selected_rentOut);
				intent.putExtra("lgtp", "02");
				HotelListActivity.this.startActivity(intent);
				
			}
			
		});
		error.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Retries the load with the current criteria.
				new DataThread().start();
			}
			
		});
		new DataThread().start();
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	if(data!=null){
    		// Result code 10 carries the criteria array in the order city id, check-in, check-out,
    		// star level, price range and keyword. A non-empty array must have at least six
    		// entries, or the index reads throw.
    		if(resultCode==10){
    			String[] result=data.getExtras().getStringArray("queryContents");
    			for(int i=0;i<result.length;i++){
       		   System.out.println("----"+result[i]+"----");
       	       }
           if(result.length>0){
        	   cityId=result[0];
            selected_rentIn=result[1];
            selected_rentOut=result[2];
            hotel_start=result[3];
            hotel_price=result[4];
            keyText=result[5];
           }else{
        	   // An empty array clears every criterion, so the next load sends an empty city id.
        	   cityId="";
        	   selected_rentIn="";
        	   selected_rentOut="";
        	   hotel_start="";
        	   hotel_price="";
                keyText="";
                
        	   
           }
           new DataThread().start();
    			
    		}
    	}
	}
	/**
	 * Each load posts step 1 to reset to the loading view, then either step 3 for an error or step
	 * 5 to show the results.
	 */
	private class DataThread extends Thread{
		@Override
		public void run() {
			// One load at a time (a search result or a retry can start one mid-load), so each
			// load's reset and result are posted together and no other load writes new_hotels in
			// between.
			synchronized (handler) {
				handler.post(new DataHandler(1));
				// A null result selects the error view. An empty list still goes to step 5, which
				// then shows the no-data view.
				new_hotels=Parse.ParseHotelList(UrlAddr.getHotelList("44", cityId, "2"));
				if(new_hotels==null){
					handler.post(new DataHandler(3));
				}else{
					handler.post(new DataHandler(5));
				}
			}
		}
		
	}
	
	private class DataHandler implements Runnable{
		private int what;
		// The result of the load that posts this; a later load writes new_hotels anew.
		private ArrayList<HotelBean> result=new_hotels;
		private DataHandler(int what){
			this.what=what;
		}
		@Override
		public void run() {
			switch (what) {
			case 1:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				// Step 1 makes a fresh list and adapter, so an earlier load's hotels are dropped
				// before step 5 adds the new ones.
				hotels=new ArrayList<HotelBean>();
				adapter=new HotelListAdapter(HotelListActivity.this,hotels);
				list.setAdapter(adapter);
				break;
			case 3:
				list.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
			case 5:
				hotels.addAll(result);
				Log.i(TAG, "===new_hotels of size==="+result.size());
				adapter.notifyDataSetChanged(hotels);
				// Step 1 already hid both views, so exactly one of nodata and list becomes visible
				// here.
				if(hotels.size()==0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					list.setVisibility(View.VISIBLE);
				}
				loading.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				break;	
				
			
			
			default:
				break;
			}
			
		}
		
	}
}
