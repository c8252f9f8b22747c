package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.WeatherBean;

import java.util.ArrayList;

/**
 * Scenic-area picker rows for the weather page.
 * The row carries its bean under R.id.text_row, where the picker reads it.
 */
public class WeatherBeanAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<WeatherBean> list;

	public WeatherBeanAdapter(Context context, ArrayList<WeatherBean> list) {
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
		WeatherBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_row)).setText(bean.getTripsName() + "（" + bean.getCityName() + "）");
		convertView.setTag(R.id.text_row, bean);
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<WeatherBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
