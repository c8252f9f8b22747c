/*
 * Shows a list of rental cars loaded from a server and lets the user narrow it through a search
 * screen or open a car's detail screen. Each load runs on a DataThread that posts DataHandler
 * runnables to the main-thread handler. The first runnable is a reset that shows the loading view
 * and installs an empty list with a fresh adapter; the second shows either the error view or the
 * parsed cars appended to that list. A search result from CarSearchActivity changes the route and
 * scenic filters and the parse flag, then starts a new load. Tapping the error view retries with
 * the current filters.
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
import com.seldavik.jointour.adapter.CarListAdapter;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.bean.CarTypeBean;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/***
 * 租车信息查询列表
 *
 */
@SuppressLint("NewApi")
public class CarListActivity extends Activity {
    private final String TAG = "CarListActivity";
    private ListView list;//显示租车信息
    private RelativeLayout loading, error, nodata;//显示加载数据时、加载错误、无数据返回
    private CarListAdapter adapter;//租车列表数据适配器

    private String titleName;
    private ArrayList<CarBean> carBeans;//首次加载的数据
    private ArrayList<CarBean> new_carBeans;//刷新或加载更多时的数据
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * looper; it is also the lock that keeps loads from overlapping.
     */
    private Handler handler = new Handler();//通知主线程显示数据
    private CarTypeBean cartypeBean;//查询得到的路线数据实体
    /**
     * Passed to Parse.ParseCarList on every load; once a search result sets it to 1 it never
     * returns to 0, so later retries also send 1.
     */
    private int flag = 0;//0为首次加载数据，1为搜索后返回的数据
    /**
     * These start as an empty route and "1", only onActivityResult changes them, and each load
     * sends them after the fixed first argument "48".
     */
    private String bycategorytype = "", iscenicid = "1";//路线ID(bycategorytype),是否包含景点(iscenicid)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hotel_list);

        initConfig();//初始化

        initView();//控件初始化及获取数据

    }

    /**
     * 初始化控件
     */
    private void initConfig() {
        findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
        // titleName为为抬头显示的名称
        titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelDetail) : titleName);
        findViewById(R.id.topBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 监听topbar返回按钮，返回上一活动
                Log.i(TAG, "======我执行了==initConfig====");
                finish();
            }
        });
        findViewById(R.id.topBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 监听topbar右边按钮 ，进入租车查询活动
                Intent i = new Intent(CarListActivity.this, CarSearchActivity.class);
                i.putExtra("titleName", "租车查询");
                // Request code 1 is what onActivityResult checks, together with result code 1,
                // which CarSearchActivity sets when a query is confirmed.
                startActivityForResult(i, 1);

            }

        });
    }

    /**
     * 根据传递的数据显示相应的控件，并获取数据
     */
    private void initView() {
        findViewById(R.id.topBtn).setVisibility(View.VISIBLE);
        loading = (RelativeLayout) findViewById(R.id.loading);
        error = (RelativeLayout) findViewById(R.id.error);
        nodata = (RelativeLayout) findViewById(R.id.nodata);

        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The car comes from the tapped row view's tag under key R.id.pic rather than from
                // the position, so rows must carry a CarBean under that key.
                CarBean itemCarBean = (CarBean) arg1.getTag(R.id.pic);//传递itemCarBean
                Intent i = new Intent(CarListActivity.this, CarDetailActivity.class);
                i.putExtra("titleName", "租車详情");
                i.putExtra("itemCarBean", itemCarBean);
                startActivity(i);

            }
        });
        // A retry reuses the current filters and flag; if a load is still running, the new thread
        // waits on the handler lock.
        error.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new DataThread().start();
            }

        });
        new DataThread().start();
    }


    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Backing out of the search gives null data or another result code, so the list and
        // filters stay as they were.
        if (data != null && request == 1 && result == 1) {
            cartypeBean = (CarTypeBean) data.getExtras().getSerializable("cartypeBean");
            if (cartypeBean != null) {
                bycategorytype = cartypeBean.getBycategorytype();//路线ID
                iscenicid = cartypeBean.getIscenicid();//是否包含景点
                flag = 1;
                new DataThread().start();
            }
        }
    }

    /**
     * 加载数据
     */
    private class DataThread extends Thread {
        @Override
        public void run() {
            // One load at a time (a search result or a retry can start one mid-load), so each
            // load's reset and result are posted together and no other load writes new_carBeans
            // in between.
            synchronized (handler) {
                // Posted before the network call so the loading view appears at once and carBeans
                // is replaced before this load's result is appended to it.
                handler.post(new DataHandler(1));
                String rtnStr = UrlAddr.getCarList("48", bycategorytype, iscenicid);
                new_carBeans = Parse.ParseCarList(rtnStr, flag);
                // A null parse result shows the error view; any non-null list, even an empty one,
                // goes to case 5, which shows the no-data view when nothing was added.
                if (new_carBeans == null) {
                    handler.post(new DataHandler(3));
                } else {
                    handler.post(new DataHandler(5));
                }
            }
        }
    }

    /**
     * 在主线程中根据加载状态更新界面
     */
    private class DataHandler implements Runnable {
        private int what;
        // The result of the load that posts this; a later load writes new_carBeans anew.
        private ArrayList<CarBean> result = new_carBeans;

        private DataHandler(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            // Codes: 1 resets to the loading state, 3 shows the error view, 5 shows the appended
            // result; other values do nothing.
            switch (what) {
                case 1:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    error.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    carBeans = new ArrayList<CarBean>();
                    adapter = new CarListAdapter(CarListActivity.this, carBeans);
                    list.setAdapter(adapter);
                    break;
                case 3:
                    list.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    break;
                case 5:
                    // This appends rather than replaces, but carBeans is empty here because this
                    // load's case 1 ran first; a second search returning 4 cars shows 4, not the
                    // earlier count plus 4.
                    carBeans.addAll(result);
                    adapter.notifyDataSetChanged(carBeans);
                    // With no cars the list stays hidden from case 1 and only the no-data view
                    // shows.
                    if (carBeans.size() == 0) {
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
