/*
 * Runs the ticket checkout screen: it shows the tickets kept in the app-wide order list with a
 * total price, loads the list of id types, validates the ticket holder's details and saves the
 * order through a network call. initConfig must run before initView and initCustom, because it
 * copies the kept trips into tripsBean, which both of them read. Network work runs on DataThread,
 * which posts DataHandler runnables back through the shared handler so that dialogs, fields and
 * navigation change on the UI thread. Picking a saved contact or an id type happens in other
 * screens, whose results come back through onActivityResult. After a save, payMode decides whether
 * the order goes to the payment screen or just ends with a success message.
 */
package com.seldavik.jointour.tickets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.bean.IdCardBean;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.TripsBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.contact.ContactListActivity;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.mall01.GlobalSelectActivity;
import com.seldavik.jointour.mall01.HostActivity;
import com.seldavik.jointour.order.OrderPayActivity;
import com.seldavik.jointour.user.LoginActivity;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.ObjectParse;
import com.velnovex.utils.Parse;
import com.velnovex.utils.RegexUtils;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookFillOrderActivity extends Activity implements OnClickListener {

    public static final String TAG = "BookFillOrderActivity";
    
    private TextView qupiao_zjtype_spinner;// 选择证件类别
    private ProgressDialog dialog;
    private String objXml;
    private EditText product_qupiaoPwd_view ;
    private EditText product_checkoPwd_view ;
    private EditText qupiao_name_editText, qupiao_cardNum_editText,
    qupiao_phone_editText;
    /**
     * Written on each submit while building the request; with several trips they keep the values
     * from the last one.
     */
    public static String numberCard;
    public static String numberPhone;
    public static String numberTickets;
    /**
     * Filled by the id-type load on DataThread and passed whole to the id-type picker; stays null
     * until that load finishes or if it fails.
     */
    private ArrayList<IdCardBean> idcardList;
    private IdCardBean idCbean; //证件信息
    private Button pay_button;
    private LinearLayout listView; //产品列表容器
    /**
     * Result of the save request, set on DataThread and read by DataHandler case 2 to open the
     * payment screen.
     */
    private OrderBean orderBean;
    private TextView totalMoney_textView;
    /**
     * The trips kept by the app; null when the app holds no order list, in which case no rows are
     * shown and submitting only shows a toast.
     */
    private ArrayList<TripsBean> tripsBean;
    /**
     * Credentials chosen at submit time and read later by DataThread when it sends the save
     * request.
     */
    private String userName;
    private String userPass;
    private String isLogin;
    private TextView visitDate_TextView, visitWeek_TextView;
    /**
     * Container for the two ticket-password fields; initView hides it.
     */
    private LinearLayout isHuanglong;
    private int numberText=0;
    /**
     * Gates the ticket-password checks in the submit handler; initView sets it false together with
     * hiding the password rows.
     */
    private boolean flag=false;
    /**
     * True after a saved contact is picked or the add-contact box is checked; addOrupdate only
     * opens its dialog while it is true.
     */
    private boolean isAddContact=false;
    /**
     * Parameters kept for payment; replaced for every trip, so the app keeps the ones from the
     * last trip.
     */
    private Map<String,Object> temp; 
    private ContactsBean selectedContact;
    /**
     * Taken from the contact-picker result and stored; nothing shown here reads it back.
     */
    private int tag;
    private ImageView addContacts;
    private ImageView linefillorder_pay;
    private ImageView onLocalPay;
    private ImageView isFlag;
    /**
     * Subtotal of the most recent row that initCustom built; the sums of all rows are kept in
     * priceList.
     */
    private int total;
    /**
     * Set when an order is submitted without a logged-in user, so the guest login notice is shown
     * before sending.
     */
    private boolean isGuest=false;
    /**
     * Toggle that selected() flips on each call; false picks the submit-only branch next and true
     * picks the online branch next.
     */
    private boolean isChose=false;
    /**
     * 0 means no payment mode has been chosen, 1 means pay online after saving, -1 means only
     * submit the order; DataHandler case 2 branches on it.
     */
    private int payMode=0;
    /**
     * Toggle for the add-contact checkbox; it starts false, so the first tap leaves the box
     * unchecked and the second one checks it.
     */
    private boolean isAdd=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bookticket_order);
        initConfig();
        initView();// 初始化视图
        initCustom();
    }
    
    /**
     * Reads the "mode" extra; with mode "0" and nobody logged in it opens login (passing mode 1)
     * and skips loading the trips and setting up the title bar.
     */
    private void initConfig() {
        String mode = getIntent().getStringExtra("mode");
        Log.i(TAG, "========mode 值==========" + mode);
        if ("0".equals(mode)&&SeldavikApp.getInstance().getUserBean()==null) {
            Log.i(TAG, "没有登陆");
            Intent intent=new Intent(this,LoginActivity.class);
            intent.putExtra("mode", 1);
            startActivity(intent);
        } else {
            // Only replaces tripsBean when the app holds a list, so a null list leaves the field
            // null.
            if(SeldavikApp.getInstance().getOrderList()!=null){
                tripsBean = SeldavikApp.getInstance().getOrderList();
            }
            
            ((TextView) findViewById(R.id.title))
                    .setText(R.string.book_pay_jiesuan_Text);
            // The title-bar back button asks for confirmation before leaving, the same as the
            // hardware back key.
            findViewById(R.id.topBack).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }
    
    /**
     * 选择支付方式
     */
    private void selected(){
        // Flips between the two payment choices: one branch checks the online image and sets
        // payMode 1, the other checks the local image and sets payMode -1. Both images route here,
        // so each tap switches to the other mode whichever image was tapped. The click listeners
        // are set here again on every call, and this is the only place linefillorder_pay gets one.
        if(isChose){
            
            linefillorder_pay.setBackgroundResource(R.drawable.ico_choose_checked);
            onLocalPay.setBackgroundResource(R.drawable.ico_choose);
            onLocalPay.setOnClickListener(this);
            linefillorder_pay.setOnClickListener(this);
            pay_button.setText("在线支付");
            payMode=1;
            isChose=false;
        }else{
            
            linefillorder_pay.setBackgroundResource(R.drawable.ico_choose);
            linefillorder_pay.setOnClickListener(this);
            onLocalPay.setBackgroundResource(R.drawable.ico_choose_checked);
            onLocalPay.setOnClickListener(this);
            pay_button.setText("提交订单");
            payMode=-1;
            isChose=true;
        }
       
    } 
    
    /**
     * 添加或者更新联系人信息
     */
    private void isAddSelected(){
        
        // Guests have no stored contacts, so the checkbox only shows a notice.
        if(SeldavikApp.getInstance().getUserBean()==null){
            showDialogs("由于您当前是免登陆预订,故暂时无法使用添加联系人操作!");
            
        }else{
            
            // While isAdd is true the box gets checked and the new/update dialog opens; otherwise
            // the box is unchecked and the next tap will check it.
            if(isAdd){
                isFlag.setBackgroundResource(R.drawable.ico_choose_checked);
                isFlag.setOnClickListener(this);
                isAdd=false;
                isAddContact=true;
                addOrupdate();
            }else{
                isFlag.setBackgroundResource(R.drawable.ico_choose);
                isFlag.setOnClickListener(this);
                isAddContact=false;
                isAdd=true;
            }
        }
        
    }
    
    /**
     * Offers to add the form as a new contact, update the picked contact, or cancel; it does
     * nothing unless isAddContact is true.
     */
    private void addOrupdate(){
        if(isAddContact){
            
            new AlertDialog.Builder(BookFillOrderActivity.this)
            .setTitle("温馨提示")
            .setMessage("请选择对联系人的操作")
            .setPositiveButton("新增", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editorContacts(0);
                    dialog.dismiss();
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    dialog.dismiss();
                }
            }).setNeutralButton("更新", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editorContacts(1);
                    dialog.dismiss();
                }
            })
            .create()
            .show();
        }
    }
    
    
    /**
     * Type 0 inserts the form's fields as a new contact and type 1 overwrites the picked contact
     * with them. idCbean must already be set because its code and label are read.
     */
    private void editorContacts(int type){
        
        if(type==0){
            ContactsBean contactsBean=new ContactsBean();
            
            // The id type is stored as "code:label", the format that onActivityResult splits again
            // on ':' when a contact is picked.
            contactsBean.setEc_time(StringUtils.getDateTimes());
            contactsBean.setName(qupiao_name_editText.getText().toString().trim());
            contactsBean.setIdcardnumber(qupiao_cardNum_editText.getText().toString().trim());
            contactsBean.setPhone(qupiao_phone_editText.getText().toString().trim());
            contactsBean.setIdcardtype(idCbean.getPmcd()+":"+idCbean.getPmva());    
            DbManager.InsertContacts(contactsBean);
            SeldavikApp.getInstance().ShowToast("保存成功！");
            
        }else if(type==1){
            if (selectedContact == null) { // no saved contact was picked, so none can be updated
                SeldavikApp.getInstance().ShowToast("请先选择联系人");
                return;
            }
            ContactsBean new_contactsBean=new ContactsBean();
            
            new_contactsBean.setEc_time(StringUtils.getDateTimes());
            new_contactsBean.setName(qupiao_name_editText.getText().toString().trim());
            new_contactsBean.setIdcardnumber(qupiao_cardNum_editText.getText().toString().trim());
            new_contactsBean.setPhone(qupiao_phone_editText.getText().toString().trim());
            new_contactsBean.setIdcardtype(idCbean.getPmcd()+":"+idCbean.getPmva());
            // Reusing the picked contact's ec_id is what makes ModifyContacts change that record
            // instead of adding a new one.
            new_contactsBean.setEc_id(selectedContact.getEc_id());
            DbManager.ModifyContacts(new_contactsBean);    
            SeldavikApp.getInstance().ShowToast("保存成功！");
        }
    }
    
    /**
     * Plain notice dialog with a single OK button that only closes it.
     */
    private void showDialogs(String arg){
        
        new AlertDialog.Builder(BookFillOrderActivity.this)
        .setTitle("温馨提示")
        .setMessage(arg)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * 判断两次输入的密码能否一致
     * @param etPswd1
     * @param etPswd2
     * */
    private boolean check(EditText etPswd1,EditText etPswd2){
        // Returns true only when both fields hold the same text and the first one is not empty.
        String pswd1=etPswd1.getText().toString();
        String pswd2=etPswd2.getText().toString();
        boolean bChecked=false;
        if(pswd1.equals(pswd2) && pswd1!="" && pswd1.length()!=0){
            bChecked=true;       
        }
        return bChecked;
    }
    
    /**
     * One subtotal per trip row, added by initCustom and summed by countPrice.
     */
    ArrayList<Integer> priceList = new ArrayList<Integer>();
    /**
     * 计算总价
     */
    private String countPrice(){
        // Adds up every subtotal in priceList and returns the sum as a string; an empty list gives
        // "0".
        int sum=0;
        if(priceList==null&&priceList.size()<0){
            return "0";
        }
        for(int i=0;i<priceList.size();i++){
            sum+=priceList.get(i);
            
        }
        
        return sum+"";
    }
    
    private void initView() {
        // Starts the id-type load first, so the request runs while the rest of the view is being
        // set up.
        new DataThread(0).start(); // 获取证件类型
        
        findViewById(R.id.addContacts).setOnClickListener(this);
        findViewById(R.id.isFlag).setOnClickListener(this);
        findViewById(R.id.onLocalPay).setOnClickListener(this);
        // onLocalPay also had its click listener set on the line above, before this reference was
        // taken.
        onLocalPay=(ImageView) findViewById(R.id.onLocalPay);
        isFlag=(ImageView) findViewById(R.id.isFlag);
        isFlag.setBackgroundResource(R.drawable.ico_choose);
        linefillorder_pay=(ImageView) findViewById(R.id.linefillorder_pay);
        listView=(LinearLayout) findViewById(R.id.list);
        visitDate_TextView = (TextView) findViewById(R.id.book_payVisitDate_TextView);
        visitWeek_TextView = (TextView) findViewById(R.id.book_payVisitWeek_TextView);
        // 日期转换
        SimpleDateFormat forma2 = null;
        SimpleDateFormat format1 = null;
        String dateStr2 = null;
        // Converts the first trip's visit date from the yyyy-MM-dd form into the year/month/day
        // form used for display; a ParseException only logs and leaves the date row unchanged.
        try {
            forma2 = new SimpleDateFormat("yyyy年MM月dd日");
            format1 = new SimpleDateFormat("yyyy-MM-dd");
            if (tripsBean != null) // with no kept selection the visit date row stays empty
                dateStr2 = forma2
                        .format(format1.parse(tripsBean.get(0).getVisitDate())); // the chosen visit date
            visitDate_TextView.setText(dateStr2);
            // The weekday row is always cleared.
            visitWeek_TextView.setText("");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        totalMoney_textView = (TextView) findViewById(R.id.book_pay_ordermoney_view);
       
        qupiao_name_editText = (EditText) findViewById(R.id.product_qupiaoRen_view);
        qupiao_zjtype_spinner = (TextView) findViewById(R.id.product_qupiaoZjtype_view);
        qupiao_cardNum_editText = (EditText) findViewById(R.id.product_qupiaoNum_view);
        qupiao_phone_editText = (EditText) findViewById(R.id.product_qupiaoPhone_view);
        pay_button = (Button) findViewById(R.id.btnPay);
        
        isHuanglong=(LinearLayout) findViewById(R.id.isHuanglong);
        product_qupiaoPwd_view =(EditText) findViewById(R.id.product_qupiaoPwd_view);
        product_checkoPwd_view =(EditText) findViewById(R.id.product_checkoPwd_view);
        
        qupiao_zjtype_spinner.setOnClickListener(this);
        
        // The password rows stay hidden, which matches flag being false, so the submit handler
        // skips the password checks.
        isHuanglong.setVisibility(View.GONE);
        flag=false;
        
        
        // The first call runs the else branch, because isChose starts false: local pay is checked,
        // the button reads "提交订单" and payMode becomes -1.
        selected();
        
        // 校验表单并提交订单
        pay_button.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    // The password checks, in order: both fields filled, at least 6 characters,
                    // the digit pattern, and both entries matching.
                    if (flag) {
                        if (""
                                .equals(product_qupiaoPwd_view
                                        .getText().toString().trim())) {
                            SeldavikApp
                                    .getInstance()
                                    .ShowToast("请填写领票密码...");
                            return;
                        }

                        if (""
                                .equals(product_checkoPwd_view
                                        .getText().toString().trim())) {
                            SeldavikApp
                                    .getInstance()
                                    .ShowToast("请确认领票密码...");
                            return;
                        }

                        if (product_qupiaoPwd_view
                                .getText()
                                .toString()
                                .trim()
                                .length() < 6) {
                            SeldavikApp.getInstance()
                                    .ShowToast("密码小于6位...");
                            return;
                        }

                        if (product_qupiaoPwd_view
                                .getText()
                                .toString()
                                .matches("[^0-9]")) {
                            SeldavikApp.getInstance()
                                    .ShowToast("密码只能是数字...");
                            return;
                        }

                        boolean Checked = check(
                                product_qupiaoPwd_view,
                                product_checkoPwd_view);
                        if (Checked == false) {
                            SeldavikApp.getInstance()
                                    .ShowToast("两次密码不一样...");
                            return;
                        }

                    }
                    
                    // Holder checks run in order and stop at the first failure with a toast: name,
                    // id type, id number, phone filled, phone format, payment mode.
                    if (""
                            .equals(qupiao_name_editText.getText()
                                    .toString().trim())) {
                        SeldavikApp.getInstance().ShowToast(
                                "请填写领票人...");
                        return;
                    }

                    // An id type whose code is "0" counts as not chosen, just like a missing one.
                    if (idCbean == null || "0".equals(idCbean.getPmcd())) {
                        SeldavikApp.getInstance().ShowToast(
                                "请选择证件类型...");
                        return;
                    }

                    if (""
                            .equals(qupiao_cardNum_editText
                                    .getText().toString().trim())) {
                        SeldavikApp.getInstance().ShowToast(
                                "请填写领票人证件号...");
                        return;
                    }
                    if (""
                            .equals(qupiao_phone_editText
                                    .getText().toString().trim())) {
                        SeldavikApp.getInstance().ShowToast(
                                "请填写领票人电话...");
                        return;
                    }

                    boolean star = RegexUtils
                            .checkMobile(qupiao_phone_editText
                                    .getText().toString().trim());
                    if (!star) {
                            SeldavikApp.getInstance().ShowToast(
                                    "填写手机号码不合法...");
                            return;
                    }
                    
                    if(payMode==0){
                        SeldavikApp.getInstance().ShowToast(
                                "请选择支付方式...");
                        return;
                    }
                    
                    
                    // With no trips nothing is sent; the only result is the toast at the end.
                    if (tripsBean != null && tripsBean.size() != 0) {
                        final BaseBean model = new BaseBean();
                        // A guest books with the phone number as the user id, a fixed password and
                        // login status "true"; a logged-in user's stored credentials are used
                        // otherwise.
                        if(SeldavikApp.getInstance().getUserBean()==null)
                        {
                            userName = qupiao_phone_editText.getText().toString().trim();
                            userPass = "12345678";                      
                            isLogin = "true";    
                            isGuest=true;
                        }
                        else
                        {
                        userName = SeldavikApp.getInstance().getUserBean()
                                .getUserName();
                        userPass = SeldavikApp.getInstance().getUserBean()
                                .getUserPass();
                        isLogin = SeldavikApp.getInstance().getUserBean()
                                .isLogin() == true ? "true" : "false";
                        }                               
                        model.setPwd(userPass);
                        model.setUsid(userName);
                        model.setLogonstatus(isLogin);
                        model.setMsgtp("");

                        // One map per trip; every map carries the same holder name, phone, id
                        // type, id number and ticket password.
                        final List<Map> objectMap = new ArrayList<Map>();
                        for (int i = 0; i < tripsBean.size(); i++) {

                            TripsBean bean = tripsBean.get(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("ticketid", bean.getItickettypeid());
                            map.put("iscenicid", bean.getServiceId());
                            map.put("icrowdkindid", bean.getIcrowdkindid());
                            map.put("date", bean.getVisitDate());
                            numberTickets = bean.getItemNum();
                            map.put("numb", bean.getItemNum());
                            map.put("holdername", qupiao_name_editText.getText().toString());
                            map.put("telphone", qupiao_phone_editText.getText().toString());

                                numberPhone = qupiao_phone_editText
                                        .getText().toString();
                                // For id type "01" the number must be exactly 18 characters and
                                // pass checkIdCard. Because this runs inside the loop, a failure
                                // returns before any request is built or sent.
                                if (idCbean.getPmcd().toString()
                                        .equals("01")) {
									if ((qupiao_cardNum_editText.getText()
											.toString().length() > 18)
											|| qupiao_cardNum_editText
													.getText().toString()
													.length() < 18) {
										Toast.makeText(
												BookFillOrderActivity.this,
												"请填写领票人证件号不合法...",
												Toast.LENGTH_LONG).show();
										return;
									} else {
										boolean IdCard = RegexUtils
												.checkIdCard(qupiao_cardNum_editText
														.getText().toString());
										if (IdCard == false) {
											Toast.makeText(
													BookFillOrderActivity.this,
													"请填写领票人证件号不合法...",
													Toast.LENGTH_LONG).show();
											return;
										}
									}
                                }
                           
                            map.put("orzj", idCbean.getPmcd());
                            
                            System.out.println("保存订单，证件编号-----"+idCbean.getPmcd().toString());
                                
                            map.put("cardno", qupiao_cardNum_editText
                                    .getText().toString());
                            numberCard = qupiao_cardNum_editText.getText().toString();
                            // Carries the ticket password, which stays empty while the password
                            // rows are hidden.
                            map.put("printpwd",product_qupiaoPwd_view.getText().toString()==null?"":product_qupiaoPwd_view.getText().toString());
                            
                            objectMap.add(map);
                            
                            //保存参数,便于支付(保存上一界面参数)
                            temp=new HashMap<String, Object>();
                            temp.put("tripsDate", bean.getVisitDate());
                            temp.put("number", bean.getItemNum());
                            temp.put("numberCard", qupiao_cardNum_editText.getText().toString());
                            temp.put("phone", qupiao_phone_editText.getText().toString());
                            
                            SeldavikApp.getInstance().setParamTemp(temp);
                        }
                        // For guests the request is built and sent only when OK is pressed on the
                        // login notice; closing the dialog any other way sends nothing.
                        if(isGuest){
                            new AlertDialog.Builder(BookFillOrderActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("您可以使用手机号码进行登录查看订单，初始密码为123456")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    
                                    model.setNodes(objectMap);
                                    try {
                                        objXml = ObjectParse.ObjectToXml(model);
                                        new DataThread(1,objXml).start(); //保存订单
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }else{
                            // A logged-in user's order is converted to XML and sent at once.
                            model.setNodes(objectMap);
                            objXml = ObjectParse.ObjectToXml(model);
                            new DataThread(1,objXml).start(); //保存订单
                        }  
                    } else {
                        SeldavikApp.getInstance().ShowToast("没有选择产品，不能支付...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one row per kept trip to the list container and then shows the total. Each item count
     * must parse as an integer and each price as a float, or the exception escapes from onCreate.
     */
    public void initCustom() {
        Log.i("tripsBean", "======" + (tripsBean == null ? 0 : tripsBean.size()));
        if (tripsBean != null) {
            for (int i = 0; i < tripsBean.size(); i++) {
                View views = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_custom_room_items,
                                null);
                views.findViewById(R.id.cartLayout1).setVisibility(View.VISIBLE);
                TextView name = (TextView) views.findViewById(R.id.name);
                TextView price = (TextView) views.findViewById(R.id.prices);
                TextView num = (TextView) views.findViewById(R.id.numbers);
                name.setTextSize(18);
                name.setText(tripsBean.get(i).getSztickettypename());
                price.setText(StringUtils.getCurrencySymbol(this, "CNY")+tripsBean.get(i).getMactualsaleprice());
                num.setText("X"+tripsBean.get(i).getItemNum());
                // numberText counts the tickets across all rows, for example 2 plus 3 gives 5.
                numberText+=Integer.parseInt(tripsBean.get(i).getItemNum());
                Log.i(TAG, tripsBean.get(i).getItemNum()+"====="+tripsBean.get(i).getMactualsaleprice());
                float  f=Integer.parseInt(tripsBean.get(i).getItemNum());
                // The row subtotal is count times price cast to int, which drops any fraction. For
                // example, count "2" and price "35.5" give 71.0, stored as 71.
                total= (int)(f*Float.parseFloat(tripsBean.get(i).getMactualsaleprice()));
                priceList.add(total);
                Log.i(TAG,"总价是："+total);
                // Every row except the last shows a divider line.
                if(i<tripsBean.size()-1){
                    views.findViewById(R.id.lines).setVisibility(View.VISIBLE);
                }
                listView.addView(views);
            }
            // The total is the sum of the row subtotals from countPrice, shown in two colors
            // through the HTML font tags.
            totalMoney_textView.setText(Html.fromHtml("<font color='#5C8DAB' size='20px'>"+ getString(R.string.linefillorder_money) +"</font><font  color='#FF0000' size='14px'>"+StringUtils.getCurrencySymbol(this, "CNY")+countPrice()+"</font>"));
        }
    }
    
    @Override
    public void onClick(View v) {
        Intent intent;
        // Both payment images call selected(), which switches the mode whichever image is tapped.
        switch (v.getId()) {
        case R.id.onLocalPay://提交订单
            selected();
            break;
        case R.id.linefillorder_pay://在线支付
            selected();
            break;
        case R.id.isFlag://是否添加成联系人
            
            isAddSelected();
            break;
        case R.id.addContacts:
            // Guests cannot pick contacts; for logged-in users the contact list opens with request
            // code 2, and onActivityResult handles a result code of 1 from it.
            if(SeldavikApp.getInstance().getUserBean()==null){
                showDialogs("由于您当前是免登陆预订,故暂时无法使用添加联系人操作!");   
            }else{
            intent=new Intent(this,ContactListActivity.class);
            intent.putExtra("titleName", "选择联系人");
            intent.putExtra("mode", 2);
            startActivityForResult(intent, 2);
            }
            break;
        case R.id.product_qupiaoZjtype_view:
            intent = new Intent(this, GlobalSelectActivity.class);
            intent.putExtra("titleName", "请选择证件类型");
            // idcardList is still null if the id-type load has not finished or has failed.
            intent.putExtra("_idcardList", idcardList);
            startActivityForResult(intent, 10);
            break;
        default:
            break;
        }
    }
    
    /**
     * 确认是否放弃填写订单
     */
    private void showDialog() {
        // OK opens the host screen and finishes this one, which drops the form; Cancel only closes
        // the dialog.
        new AlertDialog.Builder(BookFillOrderActivity.this)
                .setTitle("温馨提示")
                .setMessage("您将要放弃本次填写订单，是否继续?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(BookFillOrderActivity.this,
                                HostActivity.class);
                        startActivity(intent);
                        BookFillOrderActivity.this.finish();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, so backing out of a picker leaves the form unchanged.
        if (data != null) {
            if(requestCode == 2 && resultCode == 1){
                // Fills the name, phone and id number fields from the picked contact and marks it
                // as the contact that "更新" will change.
                selectedContact=(ContactsBean)data.getExtras().getSerializable("contactsBean");
                tag=data.getExtras().getInt("tag");
                
                qupiao_name_editText.setText(selectedContact.getName());
                qupiao_phone_editText.setText(selectedContact.getPhone());
                // A contact the hotel form added has no id type (null): the id type shown stays.
                String idcardtypes []=String.valueOf(selectedContact.getIdcardtype()).split(":");
                if (idcardtypes.length > 1) {
                idCbean=new IdCardBean();
                idCbean.setPmcd(idcardtypes[0]);
                idCbean.setPmva(idcardtypes[1]);
                qupiao_zjtype_spinner.setText(idCbean.getPmva());
                }
                qupiao_cardNum_editText.setText(selectedContact.getIdcardnumber());
                
                isAddContact=true;
            }else if (resultCode == 10) {
                idCbean = (IdCardBean) data.getExtras().getSerializable(
                        "idCradBean");
                if (idCbean == null) {
                    idCbean = idcardList.get(0);
                    qupiao_zjtype_spinner.setText(idCbean.getPmva());
                } else {
                    qupiao_zjtype_spinner.setText(idCbean.getPmva());
                }
                
            }
        }
    }
    
    /**
     * 监听回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the leave-confirmation dialog and returns false; every other key gets
        // the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {            
            showDialog();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Background worker for the two network calls: what 0 loads the id types and what 1 saves the
     * order from xml. Each posts DataHandler 0 before its call, then 1 or 2 on success and -1 on
     * failure.
     */
    private class DataThread extends Thread {
        private int what;
        private String xml;

        private DataThread(int what) {
            this.what = what;
        }
        
        private DataThread(int what,String xml) {
            this.what = what;
            this.xml=xml;
        }

        @Override
        public void run() {
            switch (what) {
            case 0:
                handler.post(new DataHandler(0));
                // A null result counts as failure, while an empty list still posts 1; DataHandler
                // checks for that case.
                idcardList = Parse.ParseIdCard(UrlAddr.GetIdCard("34"));
                if (idcardList != null) {
                    handler.post(new DataHandler(1));
                } else {
                    handler.post(new DataHandler(-1));
                }
                break;
            case 1: // 保存订单
                handler.post(new DataHandler(0));
                orderBean = Parse.ParseOrderResult(UrlAddr.SaveOrder("10", userName, userPass, xml));
                // The save counts as successful only when the parsed result has a non-empty order
                // id.
                if (orderBean != null && orderBean.getOrid() != null
                        && !"".equals(orderBean.getOrid())) {
                    Log.i(TAG, orderBean.getIsSync()+"==="+orderBean.getMont()+"==="+orderBean.getOrid()+"==="+orderBean.getUsid());
                    handler.post(new DataHandler(2));
                } else {
                    handler.post(new DataHandler(-1));
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and the DataHandler runnables run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Applies a DataThread step on the UI thread: 0 shows a progress dialog, 1 finishes the
     * id-type load, 2 handles a saved order and -1 reports failure.
     */
    private class DataHandler implements Runnable {
        private int what;

        private DataHandler(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            switch (what) {
            case 0:
                // Each request makes a new progress dialog and stores it in the same field, so
                // only the latest one can be dismissed through it.
                dialog = new ProgressDialog(BookFillOrderActivity.this);
                dialog.setMessage("正在加載.....");
                dialog.show();
                break;
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (idcardList.isEmpty()) break; // the id types did not load (the parser gives an empty list)
                // Preselects the first id type, so the form starts with a type already chosen.
                idCbean = idcardList.get(0);
                qupiao_zjtype_spinner.setText(idCbean.getPmva());
                break;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Online payment opens the payment screen with state 0 and the saved order, then
                // finishes this screen.
                if(payMode==1){                    
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(BookFillOrderActivity.this,
                                OrderPayActivity.class);
                        intent.putExtra("state", 0);
                        intent.putExtra("orderListBean", orderBean);
                        startActivity(intent);
                        BookFillOrderActivity.this.finish();   
                }else if(payMode==-1){
                    new AlertDialog.Builder(BookFillOrderActivity.this)
                    .setTitle("溫馨提示")
                    .setMessage("订单保存成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (BookFillOrderActivity.this.dialog != null) {
                                BookFillOrderActivity.this.dialog.dismiss();
                            }
                            Intent intent = new Intent(BookFillOrderActivity.this,
                                    BookTicketActivity.class);
                            intent.putExtra("titleName", "门票预订");
                            startActivity(intent);
                            BookFillOrderActivity.this.finish();
                        }
                    })
                    .create().show();
                }
                break;
            case -1:
                // Both threads post -1 on failure, so this one message covers a failed id-type
                // load as well as a failed save.
                showDialogs("保存订单失败");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
