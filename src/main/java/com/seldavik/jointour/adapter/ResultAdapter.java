package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.Result;

import java.util.ArrayList;

/**
 * Drop-down rows of order states; each row carries its Result under R.id.text_row.
 */
public class ResultAdapter extends BaseAdapter {
	private ArrayList<Result> results;

	private Context mContext;

	public ResultAdapter(Context context, ArrayList<Result> results) {
		this.mContext = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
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
		((TextView) convertView.findViewById(R.id.text_row)).setText(results
				.get(position).getMsg());
		convertView.setTag(R.id.text_row, results.get(position));
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<Result> results) {
		this.results = results;
		notifyDataSetChanged();
	}
}
