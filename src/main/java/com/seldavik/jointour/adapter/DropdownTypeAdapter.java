package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LineTypeBean;

import java.util.ArrayList;

/**
 * 下拉选择列表（类型项）：每行显示 typename，行视图以 R.id.text_row 为键带上 LineTypeBean。
 */
public class DropdownTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LineTypeBean> types;

	public DropdownTypeAdapter(Context context, ArrayList<LineTypeBean> types) {
		this.mContext = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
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
		((TextView) convertView.findViewById(R.id.text_row)).setText(types.get(position).getTypename());
		convertView.setTag(R.id.text_row, types.get(position));
		return convertView;
	}
}
