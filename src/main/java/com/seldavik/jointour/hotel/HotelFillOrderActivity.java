/*
 * Builds a hotel order from the room types passed in the launching intent. Each room type gets a
 * row with plus and minus buttons. These write the count into that row's TypeBean and refresh the
 * total. The submit button turns every non-zero row into a map and checks the contact name and
 * mobile. It then saves the order on a worker thread and posts the result through handler to
 * saved(). saved() either opens payment or confirms, depending on payMode. Logged-in users can
 * also pick a stored contact, which fills the name and phone fields, or insert or update a contact
 * from what is typed.
 */
package com.seldavik.jointour.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.bean.IdCardBean;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.TypeBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.contact.ContactListActivity;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.order.OrderPayActivity;
import com.velnovex.utils.OrderSave;
import com.velnovex.utils.RegexUtils;
import com.velnovex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFillOrderActivity extends Activity implements OnClickListener {
	private static final String TAG = "HotelFillOrderActivity";
	private String titleName;
	private ArrayList<TypeBean> dataList;
	private LinearLayout orderList;
	private TextView totalPrice;
	private Button next_step;
	/**
	 * This is not the checked state itself. True means the next selected() call switches to online
	 * payment, and false means it switches to on-site payment.
	 */
	private boolean isChose = false;
	private boolean isAddContact = false;
	/**
	 * Holds 1 for online payment and -1 for paying at the hotel, and saved() tests only for 1. The
	 * initial 0 is overwritten by the selected() call in initView.
	 */
	private int payMode = 0;
	ArrayList<Integer> priceList = new ArrayList<Integer>();

	private ImageView linefillorder_pay, onLocalPay, isFlag,addContacts;
	private EditText contactName, contactTel;
	private ArrayList<TypeBean> newtypeBean = null;
	/**
	 * Drives isAddSelected the way isChose drives selected(). Because it starts false, the first
	 * tap on isFlag leaves the box unchecked and only flips this flag, and the second tap checks
	 * it and opens the add/update dialog.
	 */
	private boolean isAdd = false;
	/**
	 * Set only by onActivityResult when a contact is picked; editorContacts(1) takes the row id
	 * from it.
	 */
	private ContactsBean selectedContact;
	/**
	 * The picked contact's id type split into code and value, or null when it has none. New and
	 * updated contacts store it back as code:value.
	 */
	private IdCardBean idCbean;
	private int tag;
	private String hotelName, hotelId, rentIn, rentOut;
	/**
	 * Created during field initialisation on the main thread, so runnables posted from the save
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Flips between the two payment options. initView calls this once while isChose is false, so
	 * the screen opens with on-site payment checked, the button reading "提交订单" and payMode at -1.
	 * Choosing online payment sets payMode to 1. Tapping either icon flips the state, even if that icon
	 * is already checked.
	 */
	private void selected() {
		if (isChose) {
			linefillorder_pay.setBackgroundResource(R.drawable.ico_choose_checked);
			onLocalPay.setBackgroundResource(R.drawable.ico_choose);
			onLocalPay.setOnClickListener(this);
			linefillorder_pay.setOnClickListener(this);
			next_step.setText("在线支付");
			payMode = 1;
			isChose = false;
		} else {
			linefillorder_pay.setBackgroundResource(R.drawable.ico_choose);
			linefillorder_pay.setOnClickListener(this);
			onLocalPay.setBackgroundResource(R.drawable.ico_choose_checked);
			onLocalPay.setOnClickListener(this);
			next_step.setText("提交订单");
			payMode = -1;
			isChose = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_fillorder);
		initConfig();
		initView();
	}

	private void initConfig() {
		// The intent must carry a serializable typeBeanList, because initCustom, total and the
		// submit handler iterate dataList without a null check.
		dataList = (ArrayList<TypeBean>) getIntent().getExtras().getSerializable("typeBeanList");
		this.titleName = this.getIntent().getStringExtra("titleName");
		hotelName = getIntent().getStringExtra("tv_titleName");
		hotelId = getIntent().getStringExtra("hotelId");
		rentIn = getIntent().getStringExtra("rentIn");
		rentOut = getIntent().getStringExtra("rentOut");
		((TextView) findViewById(R.id.tv_title)).setText(hotelName + "  " + rentIn + " 至 " + rentOut);
		((TextView) this.findViewById(R.id.title)).setText(this.titleName == null ? this.getString(R.string.hotelDetail) : this.titleName);
		this.findViewById(R.id.topBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HotelFillOrderActivity.this.finish();

			}
		});
	}

	/***
	 * 动态布局
	 * 
	 * 
	 * */
	public void initCustom() {
		// Each row gets two ColumnOnClickListener instances, one for plus and one for minus, both
		// bound to the same TypeBean and count view. The listener parses the count view's text on
		// every tap, so that text must start as an integer.
		for (int i = 0; i < dataList.size(); i++) {
			View views = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.app_list_custom_room_items, null);
			TextView name = (TextView) views.findViewById(R.id.book_product_item_name);
			TextView price = (TextView) views.findViewById(R.id.book_product_num);
			LinearLayout increase = (LinearLayout) views.findViewById(R.id.book_product_add_Button);
			LinearLayout reduce = (LinearLayout) views.findViewById(R.id.book_product_reless_Button);

			TextView num = (TextView) views.findViewById(R.id.book_productNum_EditText);
			name.setText(dataList.get(i).getName());
			price.setText((Html.fromHtml("<font color='#FF0000' size='20px'>" + StringUtils.getCurrencySymbol(this, "CNY") + dataList.get(i).getPrice() + "/人</font>")));
			// 购买的数量
			increase.setOnClickListener(new ColumnOnClickListener(dataList.get(i), num));
			reduce.setOnClickListener(new ColumnOnClickListener(dataList.get(i), num));
			// Only rows before the last show the divider line.
			if (i < dataList.size() - 1) {
				views.findViewById(R.id.lines).setVisibility(View.VISIBLE);
			}
			orderList.addView(views);

		}

	}

	private int countPrice() {
		int sum = 0;
		if (priceList != null || priceList.size() >= 0) {

			for (int i = 0; i < priceList.size(); i++) {
				sum += priceList.get(i);
			}
			return sum;
		}

		return 0;
	}

	/** The order's total: each room type's price times its count. */
	private float total() {
		float sum = 0;
		// Rows never tapped have a null num and are skipped, and a num of "0" adds nothing. For
		// example, "120" with num "2" plus "80" with num "1" gives 320.0.
		for (TypeBean bean : dataList) {
			if (bean.getNum() != null) sum += Float.parseFloat(bean.getPrice()) * Integer.parseInt(bean.getNum());
		}
		return sum;
	}

	private void showCount(TextView num, int nums) {

		if (nums != 0) {
			num.setText(nums + "");
		} else {
			num.setText(nums + "");
		}
	}

	private void initView() {
		linefillorder_pay = (ImageView) findViewById(R.id.linefillorder_pay);
		linefillorder_pay.setOnClickListener(this);
		onLocalPay = (ImageView) findViewById(R.id.onLocalPay);
		isFlag = (ImageView) findViewById(R.id.isFlag);
		isFlag.setBackgroundResource(R.drawable.ico_choose);
		addContacts=(ImageView) findViewById(R.id.addContacts);
		addContacts.setOnClickListener(this);
		isFlag.setOnClickListener(this);
		onLocalPay.setOnClickListener(this);
		totalPrice = (TextView) findViewById(R.id.totalPrice);

		contactName = (EditText) findViewById(R.id.contactName);
		contactTel = (EditText) findViewById(R.id.contactTel);
		orderList = (LinearLayout) findViewById(R.id.orderList);
		next_step = (Button) findViewById(R.id.next_step);
		findViewById(R.id.next_step).setOnClickListener(this);
		linefillorder_pay.setOnClickListener(this);
		// next_step must already be found here, because selected() writes its label.
		selected();
		// orderList must be found before initCustom adds the rows to it.
		initCustom();

		contactName.setText("");
		contactTel.setText("");
		// The total stays blank until the first plus or minus tap.
		totalPrice.setText("");

	}

	// 内部实例化一个控件的点击事件
	private class ColumnOnClickListener implements OnClickListener {
		private TextView num;
		private TypeBean typeBean;
		private boolean isAdd = false;

		/**
		 * Each construction replaces the activity's newtypeBean with a fresh list, so all rows end
		 * up sharing the one made by the last listener built in initCustom.
		 */
		private ColumnOnClickListener(TypeBean typeBean, TextView num) {
			this.num = num;
			this.typeBean = typeBean;
			newtypeBean = new ArrayList<TypeBean>();
		}

		@Override
		public void onClick(View v) {

			// A non-numeric count text would make parseInt throw NumberFormatException.
			int old = Integer.parseInt(num.getText().toString());
			Log.i(TAG, "======old====" + old);

			if (old != 0) {
				next_step.setEnabled(true);

			} else {
				next_step.setEnabled(true);
			}
			switch (v.getId()) {
			case R.id.book_product_reless_Button:
				// Minus stops at zero: at 0 the count is rewritten as 0 and neither the bean nor
				// the total changes.
				if (old != 0) {
					old -= 1;
					Log.i(TAG, "名称：" + typeBean.getName() + "价格:" + typeBean.getPrice() + "数量：" + old);
					// A row that reaches zero leaves newtypeBean but keeps num "0" on its bean,
					// which the submit handler skips.
					if (old == 0) newtypeBean.remove(typeBean);
					typeBean.setNum(old + "");
					isAdd = false;
					// Shows the order's total over all rows. Price "120" with count 3 gives 360.0,
					// because the product is a float.
					totalPrice.setText((Html.fromHtml("<font  color='#FF0000' size='20px'>" + StringUtils.getCurrencySymbol(HotelFillOrderActivity.this, "CNY") + total() + "</font>")));
				}

				showCount(num, old);

				break;
			case R.id.book_product_add_Button:
			    // Removing before adding keeps one entry per TypeBean in newtypeBean, however many
			    // times plus is tapped.
			    newtypeBean.remove(typeBean);
				old += 1;
				isAdd = true;
				Log.i(TAG, "名称：" + typeBean.getName() + "价格:" + typeBean.getPrice() + "数量：" + old);
				// The count is stored as a string on the TypeBean shared with dataList, so total()
				// and the submit handler read quantities from there. Two plus taps on a fresh row
				// give 0 to 1 to 2, stored as "2".
				typeBean.setNum(old + "");
				newtypeBean.add(typeBean);
				showCount(num, old);
				totalPrice.setText((Html.fromHtml("<font  color='#FF0000' size='20px'>" + StringUtils.getCurrencySymbol(HotelFillOrderActivity.this, "CNY") + total() + "</font>")));

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Handles submit, the contact picker, the contact checkbox and both payment icons; the room
	 * rows use ColumnOnClickListener instead.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.next_step:
			final String name = contactName.getText().toString().trim(), phone = contactTel.getText().toString().trim();
			final List<Map> nodes = new ArrayList<Map>();
			// Each map repeats the hotel, stay dates and contact, and differs only in the room
			// type name and count.
			for (TypeBean bean : dataList) {
				if (bean.getNum() == null || "0".equals(bean.getNum())) continue;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("iscenicid", hotelId);
				map.put("szscenicname", hotelName);
				map.put("sztickettypename", bean.getName());
				map.put("date", rentIn);
				map.put("enddate", rentOut);
				map.put("numb", bean.getNum());
				map.put("holdername", name);
				map.put("telphone", phone);
				nodes.add(map);
			}
			// Checks run in order: no rooms, then an empty name, then an invalid mobile, and the
			// toast names the first one that fails.
			if (nodes.isEmpty() || "".equals(name) || !RegexUtils.checkMobile(phone)) {
				SeldavikApp.getInstance().ShowToast(nodes.isEmpty() ? "没有选择产品，不能支付..." : "".equals(name) ? "请填写联系人..." : "填写手机号码不合法...");
				break;
			}
			// The save runs off the main thread, and its result is posted through handler so that
			// saved() touches views on the UI thread.
			new Thread() {
				public void run() {
					final OrderBean orderBean = OrderSave.save("06", phone, nodes);
					handler.post(new Runnable() {
						public void run() {
							saved(orderBean);
						}
					});
				}
			}.start();
			break;

		case R.id.addContacts:
			// Guests who are not logged in (getUserBean is null) get a notice instead of the contact
			// picker.
			if(SeldavikApp.getInstance().getUserBean()==null){
				this.showDialogs("由于您当前是免登陆预订,故暂时无法使用添加联系人操作!");
				break;
			}
			Intent intent=new Intent(this,ContactListActivity.class);
			intent.putExtra("titleName", "选择联系人");
			intent.putExtra("mode", 2);
			// Request code 2 matches the check in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.isFlag:
			isAddSelected();
			break;
		case R.id.linefillorder_pay:
			selected();
			break;
		case R.id.onLocalPay:
			selected();
			break;
		}

	}

	/**
	 * Guests are stopped before the toggle, so for them isAdd never changes. For logged-in users,
	 * the tap that checks the box sets isAddContact and opens the add/update dialog at once.
	 */
	private void isAddSelected() {
		if(SeldavikApp.getInstance().getUserBean()==null){
			this.showDialogs("由于您当前是免登陆预订,故暂时无法使用添加联系人操作!");
			return;
		}
		if (isAdd) {
			isFlag.setBackgroundResource(R.drawable.ico_choose_checked);
			isFlag.setOnClickListener(this);
			isAdd = false;
			isAddContact = true;
			addOrupdate();
			
		} else {
			isFlag.setBackgroundResource(R.drawable.ico_choose);
			isFlag.setOnClickListener(this);
			isAddContact = false;
			isAdd = true;
		}
	}

	/**
	 * The dialog appears only when isAddContact is true. "新增" inserts a new contact, "更新" modifies
	 * the picked one, and "取消" only dismisses.
	 */
	private void addOrupdate() {
		if (isAddContact) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示").setMessage("请选择对联系人的操作")
					.setPositiveButton("新增", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							editorContacts(0);

							arg0.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							arg0.dismiss();
						}
					}).setNeutralButton("更新", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Update takes its row id from selectedContact, which is only set after
							// a contact is picked in onActivityResult; without one it only asks for it.
							editorContacts(1);
							arg0.dismiss();

						}
					}).create().show();
		}

	}

	/**通过type 判断是新增 还是修改
	 * @param type
	 */
	private void editorContacts(int type) {
		// Inserts the typed name and phone as a new contact stamped with the current time. The id
		// number is saved empty, and the id type is saved only when a picked contact supplied one.
		if(type==0){
			ContactsBean contactsBean = new ContactsBean();
			contactsBean.setEc_time(StringUtils.getDateTimes());
			contactsBean.setName(contactName.getText().toString().trim());
			contactsBean.setIdcardnumber("");
			contactsBean.setPhone(contactTel.getText().toString().trim());
			if(idCbean!=null){
				contactsBean.setIdcardtype(idCbean.getPmcd()+":"+idCbean.getPmva());
			}
			DbManager.InsertContacts(contactsBean);
			SeldavikApp.getInstance().ShowToast("保存成功！");		
		}else if(type==1){
			// Nothing to update until a saved contact has been picked.
			if(selectedContact==null){
				SeldavikApp.getInstance().ShowToast("请先选择联系人！");
				return;
			}
			ContactsBean new_contactsBean =new ContactsBean();
			new_contactsBean.setEc_time(StringUtils.getDateTimes());
			new_contactsBean.setName(contactName.getText().toString().trim());
			new_contactsBean.setIdcardnumber("");
			new_contactsBean.setPhone(contactTel.getText().toString().trim());
			if(idCbean!=null){
				new_contactsBean.setIdcardtype(idCbean.getPmcd()+":"+idCbean.getPmva());
			}
			// The picked contact's ec_id selects the row to change. Name and phone come from the
			// edit boxes, not from selectedContact.
			new_contactsBean.setEc_id(selectedContact.getEc_id());
			DbManager.ModifyContacts(new_contactsBean);
			SeldavikApp.getInstance().ShowToast("保存成功！");
		}
		
	}
	/** After saving, as the ticket form: online payment goes on to OrderPayActivity, pay at the hotel ends here. */
	private void saved(OrderBean orderBean) {
		// A null bean, or an order id that is null or empty, counts as a failed save. Any payMode
		// other than 1, including -1, takes the confirmation branch.
		if (orderBean == null || orderBean.getOrid() == null || "".equals(orderBean.getOrid())) {
			showDialogs("保存订单失败");
		} else if (payMode == 1) {
			Intent intent = new Intent(this, OrderPayActivity.class);
			intent.putExtra("state", 0);
			intent.putExtra("orderListBean", orderBean);
			startActivity(intent);
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("订单保存成功")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
		}
	}

	/**
	 * 提示消息弹出
	 * @param msg
	 */
	private void showDialogs(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
					}
				}).create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without returning data changes nothing, and only request code 2 with
		// result code 1 is handled.
		if (data != null) {
			if(requestCode==2){
				// The picker reports success with result code 1. The picked contact's idcardtype is
				// "code:value", or null for a contact added here without one (then no id type).
				if(resultCode==1){
				  selectedContact=(ContactsBean) data.getExtras().getSerializable("contactsBean");
				  tag=data.getExtras().getInt("tag");
				  contactName.setText(selectedContact.getName());
				  contactTel.setText(selectedContact.getPhone());
				  idCbean=new IdCardBean();
				  // String.valueOf turns a null id type into "null", which has no colon, so
				  // idCbean ends up null. "A:B" gives code A and value B, and "A:B:C" keeps only A
				  // and B.
				  String[] idcardtypes=String.valueOf(selectedContact.getIdcardtype()).split(":");
				  if(idcardtypes.length<2) idCbean=null; else {
				 idCbean.setPmcd(idcardtypes[0]);
				 idCbean.setPmva(idcardtypes[1]);
				  }
				 
				 isAddContact=true;
				}
			}
		}
	}
}
