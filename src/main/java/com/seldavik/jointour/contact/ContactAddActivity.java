/*
 * Form for adding a contact or editing one, saved in the local database. The "mode" extra picks
 * the path. With 0 the form starts empty and a new row is inserted. With 1 the fields are filled
 * from a serialized ContactsBean extra, and that bean's ec_id is carried into the update. The id
 * type is chosen in IdcardListActivity under request code 1, and its result replaces itemCardBean,
 * which onClick reads both to validate the number and to store the type as "code:name". After
 * saving, reback returns the full contact list with result code 1 and a tag that tells an insert
 * from an edit.
 */
package com.seldavik.jointour.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.bean.IdCardBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.db.DbManager;
import com.velnovex.utils.RegexUtils;
import com.velnovex.utils.StringUtils;

public class ContactAddActivity extends Activity implements View.OnClickListener {
    private EditText contact_tel;
    private EditText contact_name;
    private EditText contact_idcard;
    private TextView idcardtype;
    /**
     * Selected id type. It is set from the edited contact's stored type or from the picker's
     * result, and read again on save.
     */
    private IdCardBean itemCardBean;
    /**
     * 0 means add and 1 means edit. With any other value the save branch does nothing, even after
     * every check passes.
     */
    private int mode;
    private ContactsBean contactsBean;
    private InputMethodManager imm;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_editor_contacts);
        initConfig();
        initView();
    }

    private void initConfig() {
        // A missing extra gives 0, so the screen opens in add mode.
        mode = getIntent().getIntExtra("mode", 0);
        titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.title))
                .setText(titleName == null ? getString(R.string.hotelDetail)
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
        imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        contact_tel = (EditText) findViewById(R.id.contact_tel);
        contact_name = (EditText) findViewById(R.id.contact_name);
        contact_idcard = (EditText) findViewById(R.id.contact_idcard);
        idcardtype = (TextView) findViewById(R.id.idcardtype);
        findViewById(R.id.idcardLayout).setOnClickListener(this);
        findViewById(R.id.queryBtn).setOnClickListener(this);
        if (mode == 1) {
            // Edit mode needs this extra. The bean is kept in the field so its ec_id can be reused
            // when saving.
            contactsBean = (ContactsBean) getIntent().getSerializableExtra(
                    "contactsBean");
            contact_tel.setText(contactsBean.getPhone());
            contact_name.setText(contactsBean.getName());
            itemCardBean = new IdCardBean();
            // the id card type is stored as "code:name"
            String[] idcardtypes = String.valueOf(contactsBean.getIdcardtype()).split(":");
            // Any text after a second ':' is dropped. A contact without an id type (the hotel
            // form adds one so) shows none, and saving asks for one.
            if (idcardtypes.length > 1) {
            // For example, a stored "01:X" gives pmcd "01" and pmva "X", the same form that saving
            // writes back.
            itemCardBean.setPmcd(idcardtypes[0]);
            itemCardBean.setPmva(idcardtypes[1]);
            idcardtype.setText(itemCardBean.getPmva());
            }
            contact_idcard.setText(contactsBean.getIdcardnumber());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queryBtn:
                // The trimmed texts are what get validated and saved.
                String contact_telText = contact_tel.getText().toString().trim();
                String contact_nameText = contact_name.getText().toString()
                        .trim();
                String contact_idcardText = contact_idcard.getText().toString()
                        .trim();
                String idcardtypeText = idcardtype.getText().toString();

                // Each failed check shows a toast and breaks out of the switch, so nothing is
                // saved and the screen stays open. Checks run in the order phone, name, id number,
                // id type, so only the first problem is reported.
                if ("".equals(contact_telText)) {
                    SeldavikApp.getInstance().ShowToast("电话号码不能为空");
                    break;
                }

                if ("".equals(contact_nameText)) {
                    SeldavikApp.getInstance().ShowToast("用户名不能为空");
                    break;
                }

                if ("".equals(contact_idcardText)) {
                    SeldavikApp.getInstance().ShowToast("证件号不能为空");
                    break;
                }
                if ("".equals(idcardtypeText)) {
                    SeldavikApp.getInstance().ShowToast("请选择证件类型");
                    break;
                }

                // Only type code "01" gets extra checks: its number is length-checked against 18
                // and then passed to RegexUtils.checkIdCard. Any other type accepts any non-empty
                // number.
                if (itemCardBean.getPmcd().toString().equals("01")) {
                    if (contact_idcard.getText().toString().trim().length() > 18
                            || contact_idcard.getText().toString().length() < 18) {
                        SeldavikApp.getInstance().ShowToast("证件号不合法...");
                        break;
                    } else if (!RegexUtils.checkIdCard(contact_idcard.getText()
                            .toString())) {
                        SeldavikApp.getInstance().ShowToast("证件号不合法...");
                        break;
                    }
                }

                // The number must pass both checkMobile and checkPhone; otherwise an
                // invalid-number toast is shown and nothing is saved.
                if (RegexUtils.checkMobile(contact_telText) && RegexUtils.checkPhone(contact_telText)) {
                    if (mode == 0) {
                        ContactsBean contactsBean = new ContactsBean();
                        // The timestamp comes from StringUtils.getDateTimes on both insert and
                        // edit.
                        contactsBean.setEc_time(StringUtils.getDateTimes());
                        contactsBean.setName(contact_nameText);
                        contactsBean.setIdcardnumber(contact_idcardText);
                        contactsBean.setPhone(contact_telText);
                        // Joining code and name with ':' produces the form that initView splits
                        // when the contact is edited later.
                        contactsBean.setIdcardtype(itemCardBean.getPmcd() + ":"
                                + itemCardBean.getPmva());
                        DbManager.InsertContacts(contactsBean);
                        reback(0);
                    } else if (mode == 1) {
                        ContactsBean new_contactsBean = new ContactsBean();
                        new_contactsBean.setEc_time(StringUtils.getDateTimes());
                        new_contactsBean.setName(contact_nameText);
                        new_contactsBean.setIdcardnumber(contact_idcardText);
                        new_contactsBean.setPhone(contact_telText);
                        new_contactsBean.setIdcardtype(itemCardBean.getPmcd()
                                + ":" + itemCardBean.getPmva());
                        // Apart from ec_id, every field of the updated bean comes from the form,
                        // including a fresh timestamp.
                        new_contactsBean.setEc_id(contactsBean.getEc_id());
                        DbManager.ModifyContacts(new_contactsBean);
                        reback(1);
                    }
                } else {
                    SeldavikApp.getInstance().ShowToast("输入的号码不合法...");
                }
                break;
            case R.id.idcardLayout:
                // Request code 1 matches the check in onActivityResult.
                Intent intent = new Intent(this, IdcardListActivity.class);
                intent.putExtra("titleName", "选择证件类型");
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The tag is 0 after an insert and 1 after an edit. The list is read from the database after
     * the write, so the caller receives current rows. Result code 1 matches the check in
     * ContactListActivity.
     */
    private void reback(int tag) {
        Intent intent = new Intent();
        intent.putExtra("titleName", "联系人信息");
        intent.putExtra("contactsBean", DbManager.GetContacts());
        intent.putExtra("tag", tag);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 1 is accepted. Leaving the picker with back gives no data, so
        // the previous selection stays.
        if (data != null && requestCode == 1 && resultCode == 1) {
            itemCardBean = (IdCardBean) data.getExtras().getSerializable(
                    "itemCardBean");
            if (null != idcardtype) {
                idcardtype.setText(itemCardBean.getPmva());
            }else {
                idcardtype.setText("选择证件类型");
            }

        }
    }
}
