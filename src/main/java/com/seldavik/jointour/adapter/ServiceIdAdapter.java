package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ServiceBean;

import java.util.ArrayList;

/**
 * 景区选择列表：每行显示景区名称，行视图以 R.id.text_row 为键带上 ServiceBean。
 */
public class ServiceIdAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ServiceBean> serviceBeans;

	public ServiceIdAdapter(Context context, ArrayList<ServiceBean> serviceBeans) {
		this.mContext = context;
		this.serviceBeans = serviceBeans;
	}

	@Override
	public int getCount() {
		return serviceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_line_downitem, null);
		}
		((TextView) convertView.findViewById(R.id.text_row)).setText(serviceBeans.get(position).getSzscenicname());
		convertView.setTag(R.id.text_row, serviceBeans.get(position));
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<ServiceBean> list) {
		this.serviceBeans = list;
		notifyDataSetChanged();
	}
}
