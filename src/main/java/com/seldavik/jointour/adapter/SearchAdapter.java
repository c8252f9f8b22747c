package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.SearchBean;

import java.util.ArrayList;

/**
 * Destination picker rows (hotel search).
 * The row carries its bean under R.id.text_row, where the picker reads it.
 */
public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SearchBean> list;

	public SearchAdapter(Context context, ArrayList<SearchBean> list) {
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
		SearchBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_row)).setText(bean.getSzreginalname());
		convertView.setTag(R.id.text_row, bean);
		return convertView;
	}
}
