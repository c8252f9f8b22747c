/*
 * Lets the user pick an id card type and returns it to the caller. The type list comes from
 * Parse.ParseIdCard on UrlAddr.GetIdCard("34") and is fetched on a DataThread. DataHandler
 * runnables posted to the main thread show the loading, error or empty panels in the same way as
 * the contact list. Tapping a row returns its IdCardBean under "itemCardBean" with result code 1,
 * which is what ContactAddActivity checks for.
 */
package com.seldavik.jointour.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.IdcardDownAdapter;
import com.seldavik.jointour.bean.IdCardBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

public class IdcardListActivity extends Activity {
    private RelativeLayout loading, error, nodata;
    private Handler handler = new Handler();
    private ArrayList<IdCardBean> idcardList, new_idcardList;
    private IdcardDownAdapter idcardAdapter;
    private ListView list;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hotel_list);
        initConfig();
        initView();
    }

    private void initConfig() {
        findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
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
        findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
        loading = (RelativeLayout) findViewById(R.id.loading);
        error = (RelativeLayout) findViewById(R.id.error);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The bean is taken from the tapped row's tag keyed by R.id.text_row, not looked
                // up in idcardList by position.
                IdCardBean itemCardBean = (IdCardBean) view.getTag(R.id.text_row);
                Intent intent = new Intent();
                intent.putExtra("itemCardBean", itemCardBean);
                // Result code 1 matches the check in ContactAddActivity.onActivityResult.
                setResult(1, intent);
                IdcardListActivity.this.finish();
            }
        });
        // Tapping the error panel retries the fetch.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataThread().start();
            }
        });
        new DataThread().start();
    }

    private class DataThread extends Thread {
        @Override
        public void run() {
            // Case 1 runs first because the handler runs posts in order, so the panels reset
            // before any result appears.
            handler.post(new DataHandler(1));
            // Fetching and parsing run on this worker thread. Null means failure and leads to the
            // error panel.
            new_idcardList = Parse.ParseIdCard(UrlAddr.GetIdCard("34"));
            if (new_idcardList == null) {
                handler.post(new DataHandler(3));
            } else {
                handler.post(new DataHandler(5));
            }
        }
    }

    private class DataHandler implements Runnable {
        /**
         * 1 means loading, 3 means error, 5 means data ready.
         */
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
                    // A fresh list and adapter on each load keep retries from duplicating rows.
                    idcardList = new ArrayList<IdCardBean>();
                    idcardAdapter = new IdcardDownAdapter(
                            IdcardListActivity.this, idcardList);
                    list.setAdapter(idcardAdapter);
                    break;
                case 3:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    break;
                case 5:
                    idcardList.addAll(new_idcardList);
                    // The no-argument notify is used because rows were added to the same list
                    // instance given to the adapter in case 1.
                    idcardAdapter.notifyDataSetChanged();
                    // An empty result shows the empty panel and leaves the list hidden.
                    if (idcardList.size() == 0) {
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
