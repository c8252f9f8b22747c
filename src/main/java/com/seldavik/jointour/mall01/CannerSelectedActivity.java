/*
 * Lets the user pick dates on a CalendarPickerView and returns them to the calling activity as
 * formatted text. onCreate reads the mode, tag and titleName extras, then sets up range selection
 * for modes 0 and 2 and single selection for modes 1, 3, 4, 5 and 6. The done button and the back
 * key both pass the parsed mode to returnData. That method formats the selection, puts it under
 * the "result" extra with a result code that depends on the mode, and finishes. Modes 3, 4 and 5
 * first check the date against today and only show a toast when the check fails, while the top
 * back button closes without setting a result.
 */
package com.seldavik.jointour.mall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.DateUtils;
import com.velnovex.utils.StringUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 时间选择控件
 *mode：0 表示多选状态 1表示单选状态
 */
public class CannerSelectedActivity extends Activity implements View.OnClickListener{
 
    private static final String TAG = "CannerSelectedActivity";
    /**
     * Kept as the raw string extra. It chooses the init method in onCreate, and returnData
     * receives it through Integer.parseInt, so it must hold a decimal number by the time done or
     * back is pressed.
     */
    private String mode;
    private CalendarPickerView calendar;
    /**
     * Caller-supplied marker that is sent back in the result for modes 4 and 6, and 0 when the
     * extra is absent.
     */
    private int tag = 0;
    
	private String titleName;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_date_time);

        mode = getIntent().getStringExtra("mode");
        tag  = getIntent().getIntExtra("tag", 0);
		Log.i(TAG, "===mode==="+mode);
    	titleName = getIntent().getStringExtra("titleName");
		((TextView)findViewById(R.id.title)).setText( titleName==null ? getString(R.string.hotelDetail) : titleName );

		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		findViewById(R.id.done_button).setOnClickListener(this);
		findViewById(R.id.topBack).setOnClickListener(this);
		
        // Modes 0 and 2 share the range setup and modes 1 and 3–6 share the single-date setup;
        // they differ only in how returnData formats and checks the selection.
        if("0".equals(mode)){
        	initData();
        }else if("1".equals(mode)){
        	initDateForSingle();
        }else if("2".equals(mode)){
        	initData();
        }else if("3".equals(mode)){
        	initDateForSingle();
        }else if("4".equals(mode)){
        	initDateForSingle();
        }else if("5".equals(mode)){
        	initDateForSingle();
        }else if("6".equals(mode)){
        	initDateForSingle();
        }
    }
    /**
     * 多日期初始化
     */
	private void initData() {
        // 0~1年的跨度
      	Calendar nextYear = Calendar.getInstance(); //当前时间
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance(); //当前时间
        lastYear.add(Calendar.YEAR, -1);
        //默认选中3天后到8天后的范围
        ArrayList<Date> dates = new ArrayList<Date>();
        Calendar nowYear = Calendar.getInstance();
        // Preselects a range from three days after now to five days after that, so it runs from
        // today+3 to today+8.
        nowYear.add(Calendar.DATE, 3);
        dates.add(nowYear.getTime());
        nowYear.add(Calendar.DATE, 5);
        dates.add(nowYear.getTime());

        // Range modes can pick from now up to one year ahead.
        calendar.init(new Date(),nextYear.getTime())
	        .inMode(CalendarPickerView.SelectionMode.RANGE)
	        .withSelectedDates(dates);
	}
	/**
	 * 按模式返回选中的日期数据
	 * @param modeCode 选择模式
	 */
	private void returnData(int modeCode){
		// Mode 0 builds one "YY年，星期X:M月D日" string per date from getSelectedDates. For example,
		// month index 2 and day 5 on a Saturday in a year ending in 16 gives "16年，星期六:3月5日".
		if(modeCode == 0){//多日期返回方法
			ArrayList<Date> dates = (ArrayList<Date>) calendar.getSelectedDates();
			ArrayList<String> strList = new ArrayList<String>();
			for (int i = 0; i < dates.size(); i++) {
				String month = (dates.get(i).getMonth() + 1)+"月"+ dates.get(i).getDate()+"日";
				String weekday = getWeekday(dates.get(i).getDay());
				// Date.getYear counts from 1900, so adding 1900 gives the four-digit year, and
				// substring(2) then keeps only its last two digits.
				String yearAndweek = (dates.get(i).getYear()+1900)+"";
				yearAndweek = yearAndweek.substring(2, yearAndweek.length())+"年，"+weekday;
				
				strList.add(yearAndweek+":"+month);
			}
			Log.d("dates", "----strList---"+strList.size());
			Intent intent = new Intent();
			intent.putExtra("result", strList);
			this.setResult(0, intent);
			this.finish();	
		} else if(modeCode == 1){//单日期返回方法
			StringBuffer strs = new StringBuffer();
			Date dates = calendar.getSelectedDate();
			
			String date_time = (dates.getMonth() + 1)+"月"+ dates.getDate()+"日";
			String weekday = getWeekday(dates.getDay());
			String yearAndweek=(dates.getYear()+1900)+"年";				
			strs.append(yearAndweek).append(date_time).append("  ").append(weekday);

			Log.i(TAG, strs.toString());
			Intent intent = new Intent();
			intent.putExtra("result", strs.toString());
			this.setResult(11, intent);
			this.finish();	
		}else if(modeCode == 2){
			ArrayList<Date> dates = (ArrayList<Date>) calendar.getSelectedDates();
			ArrayList<String> strList = new ArrayList<String>();
			for (int i = 0; i < dates.size(); i++) {
				// Mode 2 keeps numbers only: "YYYY:M-D:W", where W is the raw getDay value with 0
				// for Sunday, returned with result code 0 like mode 0.
				String month = (dates.get(i).getMonth() + 1)+"-"+ dates.get(i).getDate();
				int weekday = dates.get(i).getDay();
				String yearAndweek = (dates.get(i).getYear()+1900)+"";
				strList.add(yearAndweek+":"+month+":"+weekday);
			}
			Log.d("dates", "----strList---"+strList.size());
			Intent intent = new Intent();
			intent.putExtra("result", strList);
			this.setResult(0, intent);
			this.finish();	
		}else if(modeCode == 3){
			StringBuffer strs = new StringBuffer();
			Date dates = calendar.getSelectedDate();
			
			String date_time = (dates.getMonth() + 1)+"月"+ dates.getDate()+"日";
			String weekday = getWeekday(dates.getDay());
			String yearAndweek=(dates.getYear()+1900)+"年";				
			strs.append(yearAndweek).append(date_time).append("  ").append(weekday);

			Log.i(TAG, strs.toString());

			// When neither DateUtils check accepts the formatted string, only a toast is shown and
			// the activity stays open with no result set.
			if(DateUtils.afterToday(strs.toString())
					|| DateUtils.isSameDay(StringUtils.getDateTimes(), strs.toString())){
				Intent intent = new Intent();
				intent.putExtra("result", strs.toString());
				this.setResult(20, intent);
				this.finish();
			}
			else{
				SeldavikApp.getInstance().ShowToast("日期必须大于或者等于今天");
			}
		}else if(modeCode == 4){
			StringBuffer strs = new StringBuffer();
			Date dates = calendar.getSelectedDate();
			
			// Mode 4 uses "YYYY-M-D 星期X" with a single space and no zero padding, returned with
			// result code 30.
			String date_time = (dates.getMonth() + 1)+"-"+ dates.getDate()+" ";
			String weekday = getWeekday(dates.getDay());
			String yearAndweek=(dates.getYear()+1900)+"-";				
			strs.append(yearAndweek).append(date_time).append(weekday);

			Log.i(TAG, strs.toString());

			if(DateUtils.afterToday(strs.toString())
					|| DateUtils.isSameDay(StringUtils.getDateTimes(), strs.toString())){
				Intent intent = new Intent();
				// The tag is always returned, but "result" is added only when tag is 1 or -1. Any
				// other tag returns an intent that carries just the tag.
				intent.putExtra("tag", tag);
				if( tag == 1 ){
					intent.putExtra("result", strs.toString());
				}
				else if( tag == -1 ){
					intent.putExtra("result", strs.toString());
				}
				
				this.setResult(30, intent);
				this.finish();
			}
			else{
				SeldavikApp.getInstance().ShowToast("日期必须大于或者等于今天");
			}
		}else if(modeCode == 5){
			StringBuffer strs = new StringBuffer();
			Date dates = calendar.getSelectedDate();
			
			String date_time = (dates.getMonth() + 1)+"-"+ dates.getDate()+"  ";
			String weekday = getWeekday(dates.getDay());
			String yearAndweek=(dates.getYear()+1900)+"-";				
			// A "0" goes before a one-digit month, so month 3 gives "2016-03-5  星期X".
			strs.append(yearAndweek).append(dates.getMonth() < 9 ? "0" : "").append(date_time).append(weekday);

			Log.i(TAG, strs.toString());

			// A param extra of 1 accepts only what afterToday accepts. Otherwise the same-day
			// check can also let the date through.
			if(getIntent().getIntExtra("param", 0)==1){
				if(DateUtils.afterToday(strs.toString())){
					Intent intent = new Intent();
					intent.putExtra("result", strs.toString());
					this.setResult(5, intent);
					this.finish();
				}else{
					SeldavikApp.getInstance().ShowToast("浏览日期必须大于今天");
				}
			}else{
				if(DateUtils.afterToday(strs.toString())
						|| DateUtils.isSameDay(StringUtils.getDateTimes(), strs.toString())){
					Intent intent = new Intent();
					intent.putExtra("result", strs.toString());
					this.setResult(5, intent);
					this.finish();
				}else{
					SeldavikApp.getInstance().ShowToast("浏览日期必须大于或者等于今天");	
				}
			}
			
		}else if(modeCode == 6){
			StringBuffer strs = new StringBuffer();
			Date dates = calendar.getSelectedDate();
			
			String date_time = (dates.getMonth() + 1)+"-"+ dates.getDate()+"  ";
			String weekday = getWeekday(dates.getDay());
			String yearAndweek=(dates.getYear()+1900)+"-";				
			strs.append(yearAndweek).append(dates.getMonth() < 9 ? "0" : "").append(date_time).append(weekday);

			Log.i(TAG, strs.toString());

			// Only tag 0 or 1 produces a result with code 6. With any other tag the press does
			// nothing and the screen stays open.
			if(tag == 0){
				Intent intent = new Intent();
				intent.putExtra("result", strs.toString());
				intent.putExtra("tag", 0);
				this.setResult(6, intent);
				this.finish();
			}else if(tag == 1){
				Intent intent = new Intent();
				intent.putExtra("result", strs.toString());
				intent.putExtra("tag", 1);
				this.setResult(6, intent);
				this.finish();
			}
			
		}
	}
	   /**
	    * Maps Date.getDay values, 0 for Sunday through 6 for Saturday, to Chinese weekday names.
	    * Any other value returns the bare "星期" prefix.
	    */
	   protected String getWeekday(int week) {
		   String strWeek="星期";
		    switch (week) { 
		    case 1: strWeek+="一";  break; 
		    case 2: strWeek+="二";  break; 
		    case 3: strWeek+="三";  break; 
		    case 4: strWeek+="四";  break; 
		    case 5: strWeek+="五";  break; 
		    case 6: strWeek+="六";  break; 
		    case 0: strWeek+="天";  break; 
		    } 
		    return strWeek; 
		  } 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back acts like the done button, so leaving by the back key still returns the selection,
    	// and a failed date check keeps the screen open. Returning false here means the default
    	// back handling is not invoked.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnData(Integer.parseInt(mode));
			return false;
		}
		return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 初始化单日期数据
	 */
	private void initDateForSingle() {
		// 前后各一年的跨度
      	Calendar nextYear = Calendar.getInstance(); //当前时间
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance(); //当前时间
        lastYear.add(Calendar.YEAR, -1);
        //默认now数据
        Date nowYear = new Date();
        // Single modes span one year back to one year forward with today preselected. A past day
        // can therefore be picked, and modes 3–5 then reject it in returnData.
        calendar.init(lastYear.getTime(),nextYear.getTime())
	        .inMode(CalendarPickerView.SelectionMode.SINGLE)
	        .withSelectedDate(nowYear);
	}
	
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_button:
			returnData(Integer.parseInt(mode));
			break;
		case R.id.topBack:
			// Closes without setResult, so the caller receives the activity's default canceled
			// result.
			this.finish();
			break;
		default:
			break;
		}
	}

}
