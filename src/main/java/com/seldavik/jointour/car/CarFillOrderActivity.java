/*
 * Order form for a chosen car type. It takes the type, date, car count and passenger count from
 * the intent and shows them with unit prices and a total, then collects a contact name and phone.
 * The total is the type's getJsprice multiplied by the car count, computed with BigDecimal. A tap
 * on next step validates the contact fields, builds one order map and hands it to
 * OrderSave.saveThenPay. A tap on the pay row toggles a checkbox icon through selected().
 */
package com.seldavik.jointour.car;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.OrderSave;
import com.velnovex.utils.RegexUtils;
import com.velnovex.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 填写订单
 * */
public class CarFillOrderActivity extends Activity implements View.OnClickListener{
	
	private TextView carType,limitNumber,takeNumber,orderNumber,orderDate,orderPrice,linefillorder_pay,totalPrice;
	private Button next_step;
	private EditText linefillorder_name,linefillorder_tel,linefillorder_notice;
	private String car_date,carnum_text,takenum_text,titleName;
	private CarBean.Cartype cartypeBean;
	/**
	 * Holds the state the next selected() call switches away from: true while the unchecked icon
	 * is showing, false while the checked one is.
	 */
	private boolean isChose = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_car_fillorder);
		initConfig();
		initView();
	}

	private void initConfig() {
		// All five extras come from CarDetailActivity's next step; cartypeBean must be non-null,
		// as initView reads it directly.
		cartypeBean=(CarBean.Cartype) getIntent().getSerializableExtra("cartypeBean");
		car_date=getIntent().getStringExtra("car_date");
		carnum_text=getIntent().getStringExtra("carnum_text");
		takenum_text=getIntent().getStringExtra("takenum_text");
		titleName=getIntent().getStringExtra("titleName");
		((TextView)findViewById(R.id.title)).setText(titleName==null?getString(R.string.hotelDetail):titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	private void initView() {
		
		carType=(TextView) findViewById(R.id.car_order_cartypename);
		limitNumber=(TextView) findViewById(R.id.car_order_limitnumber);
		takeNumber=(TextView) findViewById(R.id.car_order_takenumber);
		orderNumber=(TextView) findViewById(R.id.car_order_number);
		orderDate=(TextView) findViewById(R.id.car_order_date);
		orderPrice=(TextView) findViewById(R.id.car_order_price);
		
		takeNumber.setText(takenum_text+"人");
		orderNumber.setText(carnum_text+"辆");
		orderDate.setText(car_date);
		// Shows getJsprice and getMnominalfee side by side, each with the CNY symbol, separated by
		// "/".
		orderPrice.setText(StringUtils.getCurrencySymbol(this, "CNY")+cartypeBean.getJsprice()+"/"+StringUtils.getCurrencySymbol(this, "CNY")+cartypeBean.getMnominalfee());
		
		carType.setText(cartypeBean.getSzscenicname());
		limitNumber.setText(cartypeBean.getSzgrade()+"座");
		
		linefillorder_pay=(TextView) findViewById(R.id.linefillorder_pay);
		totalPrice=(TextView) findViewById(R.id.totalPrice);
		next_step=(Button) findViewById(R.id.next_step);
		linefillorder_name=(EditText) findViewById(R.id.linefillorder_name);
		linefillorder_tel=(EditText) findViewById(R.id.linefillorder_phone);
		linefillorder_notice=(EditText) findViewById(R.id.linefillorder_notic);
		next_step.setOnClickListener(this);
		// Called once here to draw the initial unchecked icon and attach the click listener; it
		// leaves isChose true.
		selected();
		// The total is getJsprice times the number of cars, as the server charges it.
		totalPrice.setText(Html.fromHtml(
				"<font color='#5C8DAB' size='18px'>"+getString(R.string.linefillorder_money)+"</font>"
				+"<font  color='#FF0000' size='18px'>"+StringUtils.getCurrencySymbol(this, "CNY")+new BigDecimal(cartypeBean.getJsprice()).multiply(new BigDecimal(carnum_text))+"</font>"
				));
	}
	
	private void selected() {
		// First call, with isChose false, draws ico_choose and sets it true. The next tap draws
		// ico_choose_checked and sets it false, so taps alternate the icon.
		if(isChose){
			Drawable nav_up=getResources().getDrawable(R.drawable.ico_choose_checked);
			// setCompoundDrawables uses the drawable's own bounds, so without this 32x32 box the
			// icon would have empty bounds and not show.
			nav_up.setBounds(0, 0, 32, 32);
			linefillorder_pay.setCompoundDrawables(null, null,nav_up , null);
			linefillorder_pay.setOnClickListener(this);
			isChose =false;
		}else{
			Drawable nav_up=getResources().getDrawable(R.drawable.ico_choose);
			nav_up.setBounds(0, 0, 32, 32);
			linefillorder_pay.setCompoundDrawables(null, null,nav_up , null);
			linefillorder_pay.setOnClickListener(this);
			isChose =true;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// Both fields are trimmed, so a name of only spaces counts as empty.
			final String name=linefillorder_name.getText().toString().trim(),phone=linefillorder_tel.getText().toString().trim();
			if("".equals(name)){
				SeldavikApp.getInstance().ShowToast("请填写联系人...");
			}else if(!RegexUtils.checkMobile(phone)){
				SeldavikApp.getInstance().ShowToast("填写手机号码不合法...");
			}else{
				final Map<String, Object> map = new HashMap<String, Object>();
				// Fields come from the car type, the carried date and count, and the contact
				// inputs; numb is the car count text, not the passenger count.
				map.put("ticketid", cartypeBean.getItickettypeid());
				map.put("iscenicid", cartypeBean.getIscenicid());
				map.put("sztickettypename", cartypeBean.getSzscenicname());
				map.put("date", car_date);
				map.put("numb", carnum_text);
				map.put("holdername", name);
				map.put("telphone", phone);
				// The single map is wrapped in a one-element list; saving and payment are left to
				// OrderSave.saveThenPay.
				OrderSave.saveThenPay(this, "10", phone, Arrays.<Map>asList(map));
			}
			break;
		case R.id.linefillorder_pay:
			selected();
			break;
		default:
			break;
		}
	}
}
