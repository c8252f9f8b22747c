/*
 * Shows the saved contacts from the local database and switches between loading, error and empty
 * panels. Each load runs a DataThread: it posts DataHandler(1) to reset the list and adapter,
 * reads DbManager.GetContacts off the main thread, then posts 3 on null or 5 with rows. Every view
 * change runs on the main thread through the shared handler. A load starts on create, on restart
 * and when the error panel is tapped. The top add button opens ContactAddActivity with request
 * code 1, and that result carries a refreshed list plus a tag that picks the toast.
 */
package com.seldavik.jointour.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.ContactsAdapter;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.db.DbManager;

import java.util.ArrayList;

public class ContactListActivity extends Activity {
    private final String TAG = "ContactListActivity";
    private RelativeLayout loading, error, nodata;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * contactsList backs the adapter. new_contactsList is written by the worker thread and read by
     * DataHandler(5).
     */
    private ArrayList<ContactsBean> contactsList, new_contactsList;
    private ContactsAdapter contactsAdapter;
    private ListView list;
    private String titleName;
    /**
     * Passed to ContactsAdapter; it is 0 when the extra is missing.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hotel_list);
        initConfig();
        initView();
    }

    private void initConfig() {
        titleName = getIntent().getStringExtra("titleName");
        mode = getIntent().getIntExtra("mode", 0);
        Log.i(TAG, "============mode+contactList==============" + mode);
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
        findViewById(R.id.topBtns).setVisibility(View.VISIBLE);
        findViewById(R.id.topBtns).setBackgroundResource(
                R.drawable.iconum_add_valid);
        findViewById(R.id.topBtns).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContactListActivity.this,
                                ContactAddActivity.class);
                        intent.putExtra("titleName", "联系人信息");
                        // No "mode" extra is sent, so ContactAddActivity opens in add mode.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    private void initView() {
        loading = (RelativeLayout) findViewById(R.id.loading);
        error = (RelativeLayout) findViewById(R.id.error);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        list = (ListView) findViewById(R.id.list);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataThread().start();
            }
        });
        new DataThread().start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        new DataThread().start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 1 && resultCode == 1) {
            // A missing tag gives -1, which matches neither branch, so no toast appears.
            int tag = data.getExtras().getInt("tag", -1);
            // This is the list ContactAddActivity.reback read from the database after its write.
            ArrayList<ContactsBean> contactsBean = (ArrayList<ContactsBean>) data.getExtras().getSerializable("contactsBean");
            if (tag == 0) {
                if (contactsAdapter != null) {
                    // The adapter's own overload takes the new list. If no adapter exists yet, a
                    // full reload runs instead.
                    contactsAdapter.notifyDataSetChanged(contactsBean);
                } else {
                    new DataThread().start();
                }
                SeldavikApp.getInstance().ShowToast("添加联系人成功");
            } else if (tag == 1) {
                SeldavikApp.getInstance().ShowToast("修改联系人成功");
                if (contactsAdapter != null) {
                    contactsAdapter.notifyDataSetChanged(contactsBean);
                } else {
                    new DataThread().start();
                }
            }
        }
    }

    private class DataThread extends Thread {
        @Override
        public void run() {
            // Posting 1 first means the panels and adapter are reset before 3 or 5 runs, because
            // the handler runs posts in order on one looper.
            handler.post(new DataHandler(1));
            new_contactsList = DbManager.GetContacts();
            // Null is the only failure signal. An empty list goes to case 5 and shows the empty
            // panel.
            if (new_contactsList == null) {
                handler.post(new DataHandler(3));
            } else {
                handler.post(new DataHandler(5));
            }
        }
    }

    /**
     * Codes: 1 shows loading and installs a fresh adapter, 3 shows the error panel, 5 shows the
     * loaded rows or the empty panel.
     */
    private class DataHandler implements Runnable {
        private int what;

        private DataHandler(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            switch (what) {
                case 1:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    error.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    // A new list and adapter on each load keep rows from being appended twice
                    // across reloads.
                    contactsList = new ArrayList<ContactsBean>();
                    contactsAdapter = new ContactsAdapter(ContactListActivity.this,
                            contactsList, mode);
                    list.setAdapter(contactsAdapter);
                    break;
                case 3:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    break;
                case 5:
                    // contactsList was emptied by case 1 of the same load, so it holds only the
                    // newly read rows.
                    contactsList.addAll(new_contactsList);
                    contactsAdapter.notifyDataSetChanged(contactsList);
                    // With no rows the list stays GONE from case 1 and only the empty panel shows.
                    if (contactsList.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                    }
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
