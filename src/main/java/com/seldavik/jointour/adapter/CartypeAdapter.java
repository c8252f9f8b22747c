package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CarBean;
import com.velnovex.utils.StringUtils;

import java.util.ArrayList;

/**
 * Car model picker rows: name, seats and starting fee.
 * The row carries its bean under R.id.text_row, where the picker reads it.
 */
public class CartypeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CarBean.Cartype> list;

	public CartypeAdapter(Context context, ArrayList<CarBean.Cartype> list) {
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
		CarBean.Cartype bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_row)).setText(bean.getSzscenicname() + "(" + bean.getSzgrade() + "座) "
				+ StringUtils.getCurrencySymbol(mContext, "CNY") + bean.getMnominalfee() + "元起");
		convertView.setTag(R.id.text_row, bean);
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<CarBean.Cartype> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
