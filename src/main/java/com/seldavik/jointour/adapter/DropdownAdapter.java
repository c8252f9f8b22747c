package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;

import java.util.ArrayList;

/**
 * 下拉选择列表（文字项）：每行显示一个字符串，行视图以 R.id.text_row 为键带上该字符串。
 */
public class DropdownAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> items;

	public DropdownAdapter(Context context, ArrayList<String> items) {
		this.mContext = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		((TextView) convertView.findViewById(R.id.text_row)).setText(items.get(position));
		convertView.setTag(R.id.text_row, items.get(position));
		return convertView;
	}
}
