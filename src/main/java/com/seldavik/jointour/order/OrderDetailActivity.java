/*
 * Loads and shows the detail of one order passed in as an OrderListBean extra. A DataThread posts
 * a loading step that fills a header row from that bean and binds an empty adapter. It then
 * fetches and parses the detail on its own thread and posts either the error step or a step that
 * appends the detail's node list to the adapter. All three steps run as DataHandler runnables on
 * the main thread, and they share the orders, new_orders and header fields with the thread.
 */
package com.seldavik.jointour.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.OrderDetailAdapter;
import com.seldavik.jointour.bean.OrderDetailBean;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import java.util.ArrayList;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends Activity {
	private static final String TAG = "LineListActivity";
	private RelativeLayout loading;// 加载中
	private ListView list;
	private RelativeLayout error, nodata;
	private LinearLayout item_top;
	private String titleName;
	private ArrayList<OrderDetailBean.Nodes> orders, new_orders;
	private OrderDetailAdapter orderDetailAdapter;
	/**
	 * Must be supplied by the caller: DataThread reads its ids and the loading step reads its
	 * header values without a null check.
	 */
	private OrderListBean orderlistBean;
	private OrderDetailBean orderdetails;

	// 列表头部控件
	private TextView orderNo, providerName, orderTime, udate, orderState, totalAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_scope);
		initConfig();
		initView();

	}

	private void initConfig() {
		orderlistBean = (OrderListBean) getIntent().getSerializableExtra(
				"orderlistBean");
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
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
		// The thread starts before item_top and the header views are assigned. This works because
		// the loading step runs on the main thread, which cannot take it until onCreate returns.
		new DataThread().start();

		item_top = (LinearLayout) (LayoutInflater.from(this).inflate(
				R.layout.app_scopelist_item, null));
		orderNo = (TextView) item_top.findViewById(R.id.time);
		totalAmount = (TextView) item_top.findViewById(R.id.desc);
		providerName = (TextView) item_top.findViewById(R.id.getscope);
		orderTime = (TextView) item_top.findViewById(R.id.userscope);
		udate = (TextView) item_top.findViewById(R.id.udate);
		orderState = (TextView) item_top.findViewById(R.id.from);

	}

	private class DataThread extends Thread {
		/**
		 * Built in the field initializer while the thread object is constructed on the main
		 * thread, so the posted steps run on the UI thread.
		 */
		private Handler handler = new Handler();

		@Override
		public void run() {
			handler.post(new DataHandler(1));
			// The detail is requested by the order id and the getIscenicid value from the list
			// bean; a null result shows the error panel, and tapping that panel starts a new
			// DataThread.
			orderdetails = Parse.ParseOrderDetail(UrlAddr.getOrderDetail("11",
					SeldavikApp.getInstance().getUserBean().getUsid(),
					SeldavikApp.getInstance().getUserBean().getUserPass(),
					orderlistBean.getOrid(), orderlistBean.getIscenicid()));

			if (orderdetails == null) {
				handler.post(new DataHandler(3));
				return;
			}
			// The node list may itself be null even when the detail parsed; case 5 then shows the
			// no-data panel.
			new_orders = orderdetails.getNodesList();
			handler.post(new DataHandler(5));
		}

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
					// A new list is made on each load, so a retry does not repeat earlier nodes.
					orders = new ArrayList<OrderDetailBean.Nodes>();

					// Header text comes from the list bean, not from the fetched detail, so it is
					// filled even when the fetch fails.
					orderNo.setText("订单编号:" + orderlistBean.getOrid());
					providerName.setText("服务商名称:" + orderlistBean.getSzscenicname());
					orderTime.setText("下单时间:" + orderlistBean.getOrda());
					orderState.setText("订单状态:" + orderlistBean.getPmva());
					totalAmount.setText("订单总金额:" + orderlistBean.getZfmont());
					udate.setVisibility(View.GONE);

					// The header is added once, before the first setAdapter; older ListView versions
					// reject addHeaderView after an adapter is set, so a retry keeps the header.
					if (list.getHeaderViewsCount() == 0)
						list.addHeaderView(item_top);
					orderDetailAdapter = new OrderDetailAdapter(
							OrderDetailActivity.this, orders);
					list.setAdapter(orderDetailAdapter);
					break;
				case 3:
					list.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					error.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					break;
				case 5:
					// An empty or null node list shows the no-data panel; a non-empty list is
					// appended and the list view shown.
					if (new_orders != null && new_orders.size() > 0) {
						orders.addAll(new_orders);
						orderDetailAdapter.notifyDataSetChanged(orders);
					} else
						nodata.setVisibility(View.VISIBLE);
					if (orders.size() == 0)
						nodata.setVisibility(View.VISIBLE);
					else
						list.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					error.setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}
		}
	}
}
