package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CarTypeBean;

import java.util.ArrayList;

/**
 * Car route picker rows.
 * The row carries its bean under R.id.text_row, where the picker reads it.
 */
public class CarLinesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CarTypeBean> list;

	public CarLinesAdapter(Context context, ArrayList<CarTypeBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_line_downitem, null);
		}
		CarTypeBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_row)).setText(bean.getPmva());
		convertView.setTag(R.id.text_row, bean);
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<CarTypeBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
