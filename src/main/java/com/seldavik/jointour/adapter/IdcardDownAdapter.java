package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.IdCardBean;

import java.util.ArrayList;

/**
 * Drop-down rows of id card types; each row carries its IdCardBean under R.id.text_row.
 */
public class IdcardDownAdapter extends BaseAdapter {
	private ArrayList<IdCardBean> idcardList;

	private Context mContext;

	public IdcardDownAdapter(Context context, ArrayList<IdCardBean> idcardList) {
		this.mContext = context;
		this.idcardList = idcardList;
	}

	@Override
	public int getCount() {
		return idcardList.size();
	}

	@Override
	public Object getItem(int position) {
		return idcardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_line_downitem, null);
		}
		((TextView) convertView.findViewById(R.id.text_row)).setText(idcardList
				.get(position).getPmva());
		convertView.setTag(R.id.text_row, idcardList.get(position));
		return convertView;
	}
}
