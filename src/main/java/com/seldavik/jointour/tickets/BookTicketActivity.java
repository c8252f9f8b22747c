/*
 * Lets the user pick a scenic spot and a visit date, then opens BookDetailActivity for that spot.
 * initView shows a progress dialog and starts ServiceThread, which loads the spot list off the
 * main thread. ServiceHandler steps, posted through handler, create the grid adapter, fill it with
 * up to six spots and preselect the first spot, or report no data. The spot and date pickers
 * return through onActivityResult and replace selectedService or the date text. The query button
 * and a tap on a grid cell both open the detail screen with the spot's fields as extras.
 */
package com.seldavik.jointour.tickets;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.HotsTripsGridAdapter;
import com.seldavik.jointour.bean.ServiceBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.mall01.CannerSelectedActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: BookTicketActivity 
 * @Description: 景区门票预定
 */
public class BookTicketActivity extends Activity implements View.OnClickListener{
	private Handler handler = new Handler();
	public GridView hotJingqu_GridView;
	private HotsTripsGridAdapter remoteAdapter;
	private String titleName;
	/**
	 * Measured once in initView and passed to the grid adapter when it is created in
	 * ServiceHandler case 0.
	 */
	private int screenWidth;
	private ProgressDialog dialog;
	private TextView ticket_trips;
	private TextView ticket_date;
	private ArrayList<ServiceBean> hotServiceBeans;
	/**
	 * Holds the full parsed list, while hotServiceBeans holds only its first six entries for the
	 * grid.
	 */
	private ArrayList<ServiceBean> new_serviceBean;
	private ServiceBean selectedService;
	private GridView ticket_tj;
	private Map<String,Object> tripsParam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_book_tickets);
		initConfig();
		initView();
	}
	
	private void initConfig(){
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName==null ? getString(R.string.hotelTitle):titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toFirstPage();
			}
		});
	}
	
	
	private void toFirstPage(){
		try {
			// Asks the parent activity to deliver a result with request code 0 and result code 1.
			// If there is no parent or the send fails, the exception is caught and the activity
			// just finishes.
			PendingIntent pt = getParent().createPendingResult(0,
					new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			pt.send(getParent(), 1, new Intent());
		} catch (Exception e) {
			finish();
		}
	}
	
	
	private void initView(){
		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); 
		// The dialog is shown before loading starts and is dismissed by ServiceHandler case 1 or
		// -1.
		dialog = new ProgressDialog(BookTicketActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("温馨提示");
		dialog.setMessage("正在努力加载...");
		dialog.show();
		ticket_trips = (TextView) findViewById(R.id.ticket_trips);
		ticket_date = (TextView) findViewById(R.id.ticket_date);
		// These defaults make the screen usable before any picker returns: any spot, shown as the
		// label text, and the current date-time from StringUtils.
		ticket_trips.setText("不限");
		ticket_date.setText(StringUtils.getDateTimes());
		findViewById(R.id.dateLayout).setOnClickListener(this);
		findViewById(R.id.tripsLayout).setOnClickListener(this);
		findViewById(R.id.queryBtn).setOnClickListener(this);
		hotJingqu_GridView = (GridView) findViewById(R.id.ticket_hot);
		hotJingqu_GridView.setOnItemClickListener(new GridItemClickListener());
		//获取景点列表ID
		new ServiceThread().start();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.tripsLayout:
			/*选择销售景区*/
			intent = new Intent(BookTicketActivity.this,TripsSelectedActivity.class);
			intent.putExtra("titleName", "选择景区");
			startActivityForResult(intent, 0);
			break;
		case R.id.dateLayout:
			/*选择游览时间*/
			intent = new Intent(BookTicketActivity.this,CannerSelectedActivity.class);
			intent.putExtra("titleName", "选择浏览日期");
			intent.putExtra("mode", "5");
			startActivityForResult(intent, 1);
			break;
		case R.id.queryBtn:
			// selectedService is set only after a successful load or a pick, so this also blocks
			// queries while the list is still loading or after it failed.
			if (selectedService == null || "".equals(ticket_trips.getText().toString())) {
				SeldavikApp.getInstance().ShowToast("请选择要查询的景区");
				return ;
			}
			if ("".equals(ticket_date.getText().toString())) {
				SeldavikApp.getInstance().ShowToast("请选择浏览日期");
				return;
			}
			// hotServiceBeans becomes non-null once loading starts (case 0). selectedService is the
			// chosen scenic spot, set from the first result or from the picker.
			if (hotServiceBeans != null) {
				intent = new Intent(BookTicketActivity.this,BookDetailActivity.class);
				intent.putExtra("tripsId", selectedService.getIscenicid());
				intent.putExtra("tripsDate", ticket_date.getText().toString());
				intent.putExtra("serviceName", selectedService.getSzscenicname());
				intent.putExtra("szsimpleintroduction", selectedService.getSzsimpleintroduction());
				intent.putExtra("szaddress", selectedService.getSzaddress());
				intent.putExtra("titleName", "门票详情");
				intent.putExtra("picaddr", selectedService.getPicaddr());
				// Unlike a grid tap, a query also stores the spot id and date in the application
				// object before opening the detail screen.
				tripsParam = new HashMap<String, Object>();
				tripsParam.put("tripsId", selectedService.getIscenicid());
				tripsParam.put("tripsDate", ticket_date.getText().toString());
				SeldavikApp.getInstance().setTripsParam(tripsParam);
				startActivity(intent);
			}
			break;
		}
	}

	
	/**
	 * 功能说明：后台总数据获取子线程
	 */
	private class ServiceThread extends Thread{

		@Override
		public void run() {
			try {
				handler.post(new ServiceHandler(0));
				// Any exception, or a null or empty result, takes the -1 path, which dismisses the
				// dialog and shows a toast.
				new_serviceBean = Parse.ParseServiceId(UrlAddr.ServiceID("0007",""));
				if (new_serviceBean != null && new_serviceBean.size() > 0) {
					handler.post(new ServiceHandler(1));
				} else {
					handler.post(new ServiceHandler(-1));
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new ServiceHandler(-1));
			}
		}
		
	}
	
	/**
	 * 功能说明：景区列表的界面更新
	 */
	private class ServiceHandler implements Runnable{
		private int msg;
		
		private ServiceHandler(int what){
			this.msg = what;
		}
		
		@Override
		public void run() {
			switch(msg){
			case 0:
				// Runs first on the main thread, so the grid always has an adapter and
				// hotServiceBeans is non-null before any later step.
				hotServiceBeans = new ArrayList<ServiceBean>();
				remoteAdapter = new HotsTripsGridAdapter(BookTicketActivity.this, hotServiceBeans, screenWidth);
				hotJingqu_GridView.setAdapter(remoteAdapter);
				break;
			case 1:
				dialog.dismiss();
				/*首页远程美景列表数据*/
				hotServiceBeans.addAll(getHotServiceBean(new_serviceBean));
				if (hotServiceBeans.size() >0)
					remoteAdapter.notifyDataSetChanged(hotServiceBeans);
				/*默认选项*/
				if (selectedService == null) {
					// The first spot of the full list becomes the default only if nothing is
					// selected yet, so a spot picked before loading finished is kept.
					selectedService = new_serviceBean.get(0);
				}
				ticket_trips.setText(selectedService.getSzscenicname());
				break;
			case -1:
				dialog.dismiss();
				SeldavikApp.getInstance().ShowToast("没有数据");
				break;
			}
		}
	}

	/**
	 * 功能说明：取前六条的数据
	 */
	private ArrayList<ServiceBean> getHotServiceBean(ArrayList<ServiceBean> serviceBeans){
		ArrayList<ServiceBean> hotServiceBean = new ArrayList<ServiceBean>();
		if (serviceBeans != null && serviceBeans.size() > 0) {
			// Stops at whichever comes first, six entries or the end of the list. A null or empty
			// input returns an empty list, never null.
			for(int i=0;i<6 && i<serviceBeans.size();i++){
				hotServiceBean.add(serviceBeans.get(i));
			}
			return hotServiceBean;
		}
		return hotServiceBean;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String date = "";
		if (data != null) {
			if (requestCode == 0) {
				if (resultCode == 20) {
					// Only result code 20 from the spot picker, request 0, is accepted. Other
					// codes and a null intent leave the selection unchanged.
					selectedService = (ServiceBean) data.getExtras().getSerializable("serviceBean");
					ticket_trips.setText(selectedService.getSzscenicname());
				}
			}else if (requestCode == 1) {
				if (resultCode == 5) {
					// From the date picker, request 1, with result code 5. A missing result string
					// resets the label to the current date-time instead of leaving it as it was.
					date = data.getExtras().getString("result");
					if (date != null) {
						ticket_date.setText(date);
					}else{
						ticket_date.setText(StringUtils.getDateTimes());
					}
				}
			}
		}
	}
	
	/**
	 * 功能说明：GridView的单击事件
	 */
	private class GridItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The spot comes from the cell view's tag under key R.id.pic, not from the position. A
			// missing tag makes bean null, and the resulting exception is turned into the failure
			// toast below.
			ServiceBean bean = (ServiceBean)view.getTag(R.id.pic);
			try {
				String visitDate = BookTicketActivity.this.ticket_date.getText().toString();
				// The label is set in initView and only replaced with non-null text, so in
				// practice this check catches only an empty string.
				if (visitDate == null || "".equals(visitDate)) {
					SeldavikApp.getInstance().ShowToast("请选择游览日期...");
				}else {
					Intent intent = new Intent(BookTicketActivity.this,BookDetailActivity.class);
					intent.putExtra("tripsId", bean.getIscenicid());
					intent.putExtra("tripsDate", visitDate);
					intent.putExtra("serviceName", bean.getSzscenicname());
					intent.putExtra("szsimpleintroduction", bean.getSzsimpleintroduction());
					intent.putExtra("szaddress", bean.getSzaddress());
					intent.putExtra("titleName", "门票详情");
					intent.putExtra("picaddr", bean.getPicaddr());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				SeldavikApp.getInstance().ShowToast("景区购票信息获取不成功...");
			}
		}
		
	}
}
