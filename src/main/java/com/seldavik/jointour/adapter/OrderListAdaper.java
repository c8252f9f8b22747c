/*
 * Shows a list of orders with title, date text, total and state. Each row has a pay button, a
 * delete button and a clickable item area. The ordertype given at construction picks the date
 * text: type "06" shows check-in and check-out dates, and any other type shows the booking time.
 * Whether the pay button appears depends on the order's status and its zf value. One listener
 * class serves all clickable views. Using the clicked view's id, it starts either OrderPayActivity
 * or OrderDetailActivity with the row's bean as an extra.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.order.OrderDetailActivity;
import com.seldavik.jointour.order.OrderPayActivity;

import java.util.ArrayList;

public class OrderListAdaper extends BaseAdapter {

	private ArrayList<OrderListBean> list;

	private Context context;

	/**
	 * Fixed for the adapter's lifetime, so every row takes the same branch in getView.
	 */
	private String ordertype = "";

	public OrderListAdaper(Context context, ArrayList<OrderListBean> list,String ordertype) {
		this.context = context;
		this.ordertype = ordertype;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.app_orderlist_item, null);
			holder = new ViewHolder();

			holder.order_title = (TextView) arg1.findViewById(R.id.order_title);
			holder.order_time = (TextView) arg1.findViewById(R.id.order_time);
			holder.order_total = (TextView) arg1.findViewById(R.id.order_total);
			holder.order_state = (TextView) arg1.findViewById(R.id.order_state);
			holder.order_pay = (Button) arg1.findViewById(R.id.order_pay);
			holder.order_del = (Button) arg1.findViewById(R.id.order_del);
			holder.order_times = (TextView) arg1.findViewById(R.id.order_times);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		// The pay button is hidden when the status is "已支付" or when zf is null or empty, and shown
		// otherwise, so a recycled row gets it back.
		if ("已支付".equals(list.get(arg0).getPmva()) || (list.get(arg0).getZf() == null || "".equals(list.get(arg0).getZf()))) {
			holder.order_pay.setVisibility(View.GONE);
		} else holder.order_pay.setVisibility(View.VISIBLE);

		// Because ordertype never changes, no recycled row can carry order_times visibility from a
		// row of a different type.
		if ("06".equals(ordertype)) {// 宾馆

			holder.order_time.setText("入住时间:" + list.get(arg0).getDtstartdate());
			holder.order_times.setText("离店时间" + list.get(arg0).getDtenddate());
			holder.order_times.setVisibility(View.VISIBLE);
		} else {
			holder.order_time.setText("订票时间:" + list.get(arg0).getOrda());
		}
		holder.order_title.setText(list.get(arg0).getSzscenicname());
		holder.order_total.setText("总计金额:" + list.get(arg0).getZfmont());
		holder.order_state.setText("订单状态:" + list.get(arg0).getPmva());

		// A new listener is made on every bind so each one captures the bean of the row's current
		// position, not the one the recycled view showed before.
		holder.order_pay.setOnClickListener(new btnPayclickListener(list.get(arg0)));
		holder.order_del.setOnClickListener(new btnPayclickListener(list.get(arg0)));

		// The item area is looked up on each bind because it is not cached in the holder.
		arg1.findViewById(R.id.items).setOnClickListener(new btnPayclickListener(list.get(arg0)));

		arg1.setTag(R.id.order_title, list.get(arg0));

		return arg1;
	}

	public void notifyDataSetChanged(ArrayList<OrderListBean> list2) {
		this.list = list2;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView order_title;
		private TextView order_time;
		private TextView order_total;
		private TextView order_state;
		private Button order_pay;
		private Button order_del;
		private TextView order_times;
	}

	/**
	 * Dispatches on the id of the clicked view; any id other than order_pay or items falls to the
	 * default branch and does nothing.
	 */
	private class btnPayclickListener implements View.OnClickListener {
		private OrderListBean orderlistBean;

		private btnPayclickListener(OrderListBean orderListBean) {
			this.orderlistBean = orderListBean;
		}

		private btnPayclickListener() {
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.order_pay:
				// The same zf test that hides the button in getView is repeated here; an empty or
				// null zf shows a toast and returns without opening payment.
				if (orderlistBean.getZf() == null || "".equals(orderlistBean.getZf())) {
					SeldavikApp.getInstance().ShowToast("订单异常");
					return;
				}
				intent = new Intent(context, OrderPayActivity.class);
				// The pay screen reads the bean under "orderListBean", while the detail screen
				// below uses "orderlistBean", so each receiver must use its own exact casing.
				intent.putExtra("titleName", "支付界面");
				intent.putExtra("state", 1);
				// The bean goes into the Intent as an extra, so OrderListBean must be Serializable
				// or Parcelable.
				intent.putExtra("orderListBean", orderlistBean);
				context.startActivity(intent);

				break;
			case R.id.items:

				intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("titleName", "订单详情");
				intent.putExtra("orderlistBean", orderlistBean);
				context.startActivity(intent);
				break;

			default:
				break;
			}

		}

	}
}
