/*
 * Shows the order form for a tour line. The chosen ticket types, the departure time and the line
 * bean arrive in the launching intent. Each ticket type becomes a row showing its price times its
 * count, and the per-type amounts collected in priceList are summed into the total label.
 * initConfig must run before initView, which draws the rows. On submit, the contact name and
 * mobile number are checked, one map is built per ticket type, and the list goes with order type
 * "07" to OrderSave.saveThenPay.
 */
package com.seldavik.jointour.lines;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LinesBean;
import com.seldavik.jointour.bean.TypeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.OrderSave;
import com.velnovex.utils.RegexUtils;
import com.velnovex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写订单
 */
public class LineFillOrderActivity extends Activity implements View.OnClickListener{
	
	public static final String TAG="LineFillOrderActivity";
	/**
	 * Title from the intent; initConfig falls back to the app name when it is absent.
	 */
	private String titleName;
	// 出发时间
	private TextView dateText;
	// 总价
	private TextView totalPrice;
	// 票
	private LinearLayout linesTicket;
	// 提交订单
	private Button next_step;
	// 预留电话
	private EditText linefillorder_phone;
	// 姓名
	private EditText linefillorder_name;
	// 旅客留言
	private EditText linefillorder_notice;
	// 同意支持
	private TextView linefillorder_pay;
	// 选择参加的人信息
	private ArrayList<TypeBean> typeBeanList;
	// 出发时间
	private String goTimes;
	// 封装的价钱集合记住保留有数据的集合
	ArrayList<Integer> priceList = new ArrayList<Integer>();
	// 选中人数
	private int numberText = 0;
	// 单项总价
	private int total;
	// 判断是否同意
	private boolean isChose = false;
	// 选中的人数
	private TextView current_number;
	// 线路
	private LinesBean linesBean;

	/**
	 * setContentView must come before both init calls because they look up views, and initConfig
	 * must come before initView because initView reads the goTimes and typeBeanList that
	 * initConfig loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lines_fillorder);
		initConfig();
		initView();
	}

	/**
	 * 动态添加自定义的房间
	 */
	public void initCustom() {
		/* 动态创建自定义的组件 */
		View views;
		// Each pass inflates one row, adds its count to numberText and appends one amount to
		// priceList; priceList is never cleared, so this must run once per screen or the total
		// would count every row twice.
		for (int i = 0; i < typeBeanList.size(); i++) {

			views = LayoutInflater.from(this.getApplicationContext()).inflate(
					R.layout.app_list_custom_room_items, null);

			// Rows here are read-only, so the count-decrease control of the shared row layout is
			// hidden.
			views.findViewById(R.id.reduceLayout).setVisibility(View.GONE);

			TextView name = (TextView) views
					.findViewById(R.id.book_product_item_name);
			TextView price = (TextView) views
					.findViewById(R.id.book_product_price);
			TextView num = (TextView) views
					.findViewById(R.id.book_product_num);

			name.setText(typeBeanList.get(i).getName());
			price.setText(StringUtils.getCurrencySymbol(this, "CNY")
					+ typeBeanList.get(i).getPrice());

			// The count label repeats the price text just set, then "X" and the count, so a price
			// of 120 with a count of 2 reads as the currency symbol, 120, then X2.
			num.setText(Html
					.fromHtml("<font color='#FF0000' size='20px'>"
							+ price.getText().toString()
							+ "</font>"
							+ "<font  color='#5C8DAB' size='20px'>"
							+ "X"
							+ typeBeanList.get(i).getNum()
							+ "</font>"));

			// getNum must be a decimal integer string; anything else makes parseInt throw
			// NumberFormatException.
			numberText += Integer.parseInt(typeBeanList.get(i).getNum());

			/* 单个人的总价 */
			Log.i(TAG,"===afsdfsadfsdfds==="+typeBeanList.get(i).getPrice());
			// A missing or empty price makes this type cost 0; the count is still parsed, so a bad
			// count still throws.
			if (typeBeanList.get(i).getPrice()==null||"".equals(typeBeanList.get(i).getPrice())) {
				total=Integer.parseInt(typeBeanList.get(i).getNum())*0;
			}
			else {
			// Example: price "120" and count "2" give a total of 240 for this type.
			total = Integer.parseInt(typeBeanList.get(i).getPrice())
					* Integer.parseInt(typeBeanList.get(i).getNum());
			}

			// The divider under a row is shown for every row but the last.
			if (i < typeBeanList.size() - 1)
				views.findViewById(R.id.lines).setVisibility(View.VISIBLE);

			priceList.add(total);

			Log.i(TAG, "总价是：" + total);

			linesTicket.addView(views);
		}

		// The total is computed only after the loop, once priceList holds every row's amount.
		totalPrice.setText(Html
				.fromHtml("<font color='#5C8DAB' size='20px'>"
						+ getString(R.string.linefillorder_money)
						+ "</font>"
						+ "<font  color='#FF0000' size='20px'>"
						+ StringUtils.getCurrencySymbol(this, "CNY")
						+ countPrice() + "</font>"));
	}

	/**
	 * 总价
	 * 
	 * @return
	 */
	private int countPrice() {
		// Adds up every entry of priceList: an empty list yields 0, and amounts of 240 and 60
		// yield 300.
		int sum = 0;

		if (priceList != null || priceList.size() >= 0)
		{
			for (int i = 0; i < priceList.size(); i++) {
				sum += priceList.get(i);
			}

			return sum;
		}

		return 0;
	}

	private void initConfig() {
		// The caller must supply typeBeanList, goTimes and LinesBean, since initCustom and the
		// submit handler use them directly.
		typeBeanList = (ArrayList<TypeBean>) getIntent()
				.getSerializableExtra("typeBeanList");
		goTimes = getIntent().getStringExtra("goTimes");
		linesBean = (LinesBean) getIntent().getSerializableExtra("LinesBean");

		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.app_name)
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
		// Views are looked up first because selected() and initCustom below write into
		// linefillorder_pay, linesTicket and totalPrice.
		dateText = (TextView) findViewById(R.id.dateText);
		linefillorder_pay = (TextView) findViewById(R.id.linefillorder_pay);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		linesTicket = (LinearLayout) findViewById(R.id.linesTicket);
		next_step = (Button) findViewById(R.id.next_step);
		linefillorder_name = (EditText) findViewById(R.id.linefillorder_name);
		linefillorder_phone = (EditText) findViewById(R.id.linefillorder_phone);
		linefillorder_notice = (EditText) findViewById(R.id.linefillorder_notic);

		dateText.setText(goTimes);

		next_step.setOnClickListener(this);
		// The first call shows the unchecked icon, registers the tap listener on the agreement
		// label and sets isChose to true.
		selected();

		initCustom();//动态添加布局
	}

	/**
	 * 选中和取消
	 */
	private void selected() {
		// isChose records what the next tap will do rather than what is shown: it is true while
		// the unchecked icon is visible, so this branch switches to the checked icon and sets it
		// back to false.
		if (isChose) {
			Drawable nav_up = getResources().getDrawable(
					R.drawable.ico_choose_checked);
			// setCompoundDrawables draws a drawable only within its bounds, so each icon gets an
			// explicit 32 by 32 box.
			nav_up.setBounds(0, 0, 32, 32);
			linefillorder_pay.setCompoundDrawables(null, null, nav_up, null);

			isChose = false;
		} else {

			Drawable nav_up = getResources().getDrawable(R.drawable.ico_choose);
			nav_up.setBounds(0, 0, 32, 32);

			linefillorder_pay.setCompoundDrawables(null, null, nav_up, null);
			linefillorder_pay.setOnClickListener(this);
			isChose = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:// 提交
			final String name = linefillorder_name.getText().toString().trim(), phone = linefillorder_phone.getText().toString().trim();
			// The name must be non-empty after trimming and the phone must pass
			// RegexUtils.checkMobile; an empty name is reported first even when the phone is also
			// bad.
			if ("".equals(name) || !RegexUtils.checkMobile(phone)) {
				SeldavikApp.getInstance().ShowToast("".equals(name) ? "请填写联系人..." : "填写手机号码不合法...");
				break;
			}
			// 线路订单 07: ticketid is the line, icrowdkindid 2 the child price, else the adult price.
			final List<Map> nodes = new ArrayList<Map>();
			// One map is sent per ticket type; every map carries the same line ids, date and
			// contact details and differs only in crowd kind and count.
			for (TypeBean bean : typeBeanList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ticketid", linesBean.getItickettypeid());
				map.put("iscenicid", linesBean.getIscenicid());
				map.put("icrowdkindid", "儿童价格".equals(bean.getName()) ? "2" : "1");
				// Only the text before the first space of the trimmed departure time is sent, so a
				// value holding a date part and a time part keeps just the date part.
				map.put("date", goTimes.trim().split(" ")[0]);
				map.put("numb", bean.getNum());
				map.put("holdername", name);
				map.put("telphone", phone);
				nodes.add(map);
			}
			// The maps, the phone and order type "07" go to OrderSave.saveThenPay in a single
			// call; this screen does not finish itself here.
			OrderSave.saveThenPay(this, "07", phone, nodes);
			break;
		// Taps on the agreement label only flip its icon through selected().
		case R.id.linefillorder_pay:// 选中
			selected();
			break;
		}
	}

	
}
