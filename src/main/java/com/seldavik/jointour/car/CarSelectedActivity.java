/*
 * Shows a pickable list in one of two modes, chosen by the "mode" extra, and returns the tapped
 * item to the caller. Mode 0 fetches routes from the server and returns a CarTypeBean with result
 * code 1. Mode 1 lists the CarBean.Cartype entries passed in the "cartypeList" extra and returns
 * the tapped one with result code 5; both modes use the key "cartypeBean". As in the car list, a
 * DataThread posts a reset runnable and then an error or result runnable to the main-thread
 * handler, and DataHandler picks the list and adapter that match the mode.
 */
package com.seldavik.jointour.car;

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
import com.seldavik.jointour.adapter.CarLinesAdapter;
import com.seldavik.jointour.adapter.CartypeAdapter;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.bean.CarTypeBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 选择路线，出发地id
 */

@SuppressLint("NewApi")
public class CarSelectedActivity extends Activity {
    private final String TAG = "CarSelectedActivity";
    private ListView list;//显示租车信息
    private RelativeLayout loading, error, nodata;//显示加载数据时、加载错误、无数据返回
    private CarLinesAdapter adapter;//路线列表数据适配器
    private CartypeAdapter cartypeAdapter;//出发地列表数据适配器
    private ArrayList<CarTypeBean> carBeans;//首次加载的路线数据
    private ArrayList<CarTypeBean> new_carBeans;//刷新或加载更多时的路线数据
    private String titleName;
    private Handler handler = new Handler();//通知主线程显示数据
    /**
     * Defaults to 0 when the extra is missing; DataThread and DataHandler handle only 0 and 1, so
     * any other value posts nothing, and the click handler treats it like mode 1.
     */
    private int mode;//根据传入的mode值加载相应的数据
    private ArrayList<CarBean.Cartype> cartypes;//首次加载的出发地数据
    private ArrayList<CarBean.Cartype> new_cartype;//刷新或加载更多时的出发地数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hotel_list);
        initConfig();//初始化

        initView();//加载布局

    }

    /**
     * 初始化控件
     */
    private void initConfig() {
        //mode一个标记参数，标记由哪个界面跳转而来，根据此加载相应的数据
        //titleName为为抬头显示的名称
        mode = getIntent().getIntExtra("mode", 0);
        titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelDetail) : titleName);
        findViewById(R.id.topBack).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 监听topbar返回按钮，返回上一活动
                        finish();
                    }
                });
    }

    /**
     * 加载视图
     */
    private void initView() {
        loading = (RelativeLayout) findViewById(R.id.loading);
        error = (RelativeLayout) findViewById(R.id.error);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        list = (ListView) findViewById(R.id.list);


        // 要出发的路线
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (mode == 0) {//选择路线界面
                    // Rows are read by their tag under R.id.text_row, so in each mode the rows
                    // must carry the type cast here, or the cast throws.
                    CarTypeBean itemCarTypeBean = (CarTypeBean) arg1.getTag(R.id.text_row);
                    Intent i = new Intent();
                    i.putExtra("cartypeBean", itemCarTypeBean);
                    setResult(1, i);
                    finish();
                } else {//选择出发地界面
                    CarBean.Cartype itemCartype = (CarBean.Cartype) arg1.getTag(R.id.text_row);
                    Intent i = new Intent();
                    // The key is the same as in mode 0 but holds a CarBean.Cartype, and the result
                    // code is 5 instead of 1, so a caller can tell the two apart by result code.
                    i.putExtra("cartypeBean", itemCartype);
                    setResult(5, i);
                    finish();
                }

            }
        });
        error.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry passes the current mode; a second tap while a load is running waits on
                // the handler lock.
                new DataThread(mode).start();
            }

        });
        // The thread's code is the mode itself, so DataThread and DataHandler branch on the same
        // value.
        new DataThread(mode).start();
    }


    /**
     * 加载数据
     */
    private class DataThread extends Thread {
        private int what;

        private DataThread(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            // One load at a time (two quick taps on the error view start two), so each load's
            // reset and result are posted together and no other load writes the results in between.
            synchronized (handler) {
                switch (what) {
                    case 0://加载路线
                        handler.post(new DataHandler(1));
                        // Routes are fetched with fixed arguments and parsed into CarTypeBean
                        // objects; a null result shows the error view.
                        String rtnStr = UrlAddr.getCarlineType("47", "", "1");
                        new_carBeans = Parse.ParseCartypeBean(rtnStr);
                        if (new_carBeans == null) {
                            handler.post(new DataHandler(3));
                        } else {
                            handler.post(new DataHandler(5));
                        }
                        break;
                    case 1://加载出发地
                        handler.post(new DataHandler(1));
                        // cartypeList为传递过来的数据
                        new_cartype = (ArrayList<CarBean.Cartype>) CarSelectedActivity.this.getIntent().getSerializableExtra("cartypeList");
                        Log.i(TAG, "==cartypeList of size===" + (new_cartype == null ? 0 : new_cartype.size()));
                        if (new_cartype == null) {
                            handler.post(new DataHandler(3));
                        } else {
                            handler.post(new DataHandler(5));
                        }
                        break;
                }
            }


        }
    }

    /**
     * 在主线程中根据加载状态更新界面
     */
    private class DataHandler implements Runnable {
        private int what;
        // The routes of the load that posts this; a later load writes new_carBeans anew.
        private ArrayList<CarTypeBean> result = new_carBeans;

        private DataHandler(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            // Codes match CarListActivity (1 reset, 3 error, 5 show result); the mode, not the
            // code, picks which list and adapter are used.
            switch (what) {
                case 1:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    error.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    // Only the list for the current mode is rebuilt, so case 5 appends to a list
                    // that this load's reset has just emptied.
                    if (mode == 0) {
                        carBeans = new ArrayList<CarTypeBean>();
                        adapter = new CarLinesAdapter(CarSelectedActivity.this, carBeans);
                        list.setAdapter(adapter);
                    } else if (mode == 1) {
                        cartypes = new ArrayList<CarBean.Cartype>();
                        cartypeAdapter = new CartypeAdapter(CarSelectedActivity.this, cartypes);
                        list.setAdapter(cartypeAdapter);
                    }


                    break;
                case 3:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                    break;
                case 5:
                    if (mode == 0) {
                        // This uses the routes captured when the runnable was built, after
                        // new_carBeans was assigned, so a later load cannot change what this one
                        // shows.
                        carBeans.addAll(result);
                        adapter.notifyDataSetChanged(carBeans);
                        if (carBeans.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            list.setVisibility(View.VISIBLE);
                        }
                        loading.setVisibility(View.GONE);
                        error.setVisibility(View.GONE);

                    } else if (mode == 1) {
                        // Reads new_cartype directly instead of a captured copy; every load reads
                        // the same intent extra, so the entries are the same either way.
                        cartypes.addAll(new_cartype);
                        cartypeAdapter.notifyDataSetChanged(cartypes);
                        if (cartypes.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            list.setVisibility(View.VISIBLE);
                        }
                        loading.setVisibility(View.GONE);
                        error.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
