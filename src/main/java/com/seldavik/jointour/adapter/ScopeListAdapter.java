/*
 * Lists point records, one row per ScopeBean.jfsl entry, showing time, point source, a description
 * picked by the jflb value, points gained, and a consumed amount that is always "0". Rows are
 * recycled through a ViewHolder kept in the view's tag and fully rebound on each call. The row
 * layout is app_scopelist_item, which OrderDetailAdapter also uses; this adapter does not look up
 * its udate view. notifyDataSetChanged(ArrayList) swaps in a new list and refreshes.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ScopeBean;

import java.util.ArrayList;

public class ScopeListAdapter extends BaseAdapter {
	/**
	 * Held by reference; a null list makes getCount throw.
	 */
	private ArrayList<ScopeBean.jfsl> jfslList;

	private Context mContext;

	public ScopeListAdapter(Context context,
			ArrayList<ScopeBean.jfsl> jfslList) {
		super();
		this.mContext = context;
		this.jfslList = jfslList;
	}

	@Override
	public int getCount() {
		return jfslList.size();
	}

	@Override
	public Object getItem(int position) {
		return jfslList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_scopelist_item, null);
			holder = new ViewHolder();
			holder.ctime = (TextView) convertView.findViewById(R.id.time);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.scope = (TextView) convertView.findViewById(R.id.getscope);
			holder.uscope = (TextView) convertView.findViewById(R.id.userscope);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Time and source are rewritten on every bind, so recycled rows show no stale values.
		holder.ctime.setText("时间:" + jfslList.get(position).getSdate());

		holder.from.setText("积分来源:" + jfslList.get(position).getJfname());
		// Only jflb "1" and "-1" have a description; any other value clears the recycled row's text.
		if("1".equals(jfslList.get(position).getJflb())){
			holder.desc.setText("积分描述:".concat("增加"));
		}else if("-1".equals(jfslList.get(position).getJflb())){
			holder.desc.setText("积分描述:".concat("消息"));
		}else{
			holder.desc.setText("");
		}
		// points is shown as gained, while the consumed column is hard-coded to "0" for every
		// entry, including jflb "-1".
		holder.scope.setText("获取积分:" + jfslList.get(position).getPoints());
		holder.uscope.setText("消耗积分:".concat("0"));
		
		// The entry is stored under key R.id.time, separate from the holder kept in the untagged
		// slot.
		convertView.setTag(R.id.time, jfslList.get(position));
		return convertView;
	}

	/**
	 * The reference is replaced before the refresh so the new list's size is used.
	 */
	public void notifyDataSetChanged(ArrayList<ScopeBean.jfsl> jfslList) {
		this.jfslList = jfslList;
		notifyDataSetChanged();
	}

	protected class ViewHolder {
		private TextView ctime;
		private TextView desc;
		private TextView scope;
		private TextView uscope;
		private TextView from;

	}
}
