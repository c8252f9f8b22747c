/*
 * Binds the nodes of an order detail to rows, one text line each for product name, category, unit
 * price, quantity, amount and consumption date. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. It rewrites every field on each bind, and makes the date line visible.
 * The row layout is app_scopelist_item, which ScopeListAdapter also inflates.
 * notifyDataSetChanged(ArrayList) replaces the list reference before refreshing.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.OrderDetailBean;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount throws if it is null.
	 */
	private ArrayList<OrderDetailBean.Nodes> nodesList;

	private Context mContext;

	public OrderDetailAdapter(Context context,
			ArrayList<OrderDetailBean.Nodes> nodesList) {
		super();
		this.mContext = context;
		this.nodesList = nodesList;
	}

	@Override
	public int getCount() {
		return nodesList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups run only for a freshly inflated row; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_scopelist_item, null);
			holder = new ViewHolder();
			holder.ctime = (TextView) convertView.findViewById(R.id.time);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.scope = (TextView) convertView.findViewById(R.id.getscope);
			holder.uscope = (TextView) convertView.findViewById(R.id.userscope);
			holder.udate=(TextView) convertView.findViewById(R.id.udate);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text field is reset on each bind, so a recycled row never shows a value from its
		// earlier position.
		holder.ctime.setText("产品名称:" + nodesList.get(position).getSztickettypename());

		holder.scope.setText("类别:" + nodesList.get(position).getSzcrowdkindname());
		holder.uscope.setText("单价:" + nodesList.get(position).getPric());
		holder.from.setText("数量" + nodesList.get(position).getNumb());
		holder.desc.setText("金额:" + nodesList.get(position).getAmnt());
		holder.udate.setText("消费日期:" + nodesList.get(position).getStdt());
		// ScopeListAdapter inflates the same layout without touching udate, while this adapter
		// makes it visible on every bind.
		holder.udate.setVisibility(View.VISIBLE);
		// The keyed tag under R.id.time holds the node and is separate from the holder tag.
		convertView.setTag(R.id.time, nodesList.get(position));
		return convertView;
	}

	/**
	 * Reassign before refreshing so getCount and getView read the new list.
	 */
	public void notifyDataSetChanged(ArrayList<OrderDetailBean.Nodes> nodesList) {
		this.nodesList = nodesList;
		notifyDataSetChanged();
	}

	protected class ViewHolder {
		private TextView ctime;
		private TextView desc;
		private TextView scope;
		private TextView uscope;
		private TextView udate;
		private TextView from;

	}
}
