/*
 * Supplies picker rows from an ArrayList of beans. Subclasses only turn a bean into its label.
 * getView inflates a row or reuses one, sets that label and tags the row with the bean. New data
 * goes through notifyDataSetChanged(list), which swaps the list and redraws.
 */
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
 * Rows of the drop-down pickers (layout app_line_downitem): each shows its label and carries its
 * bean under R.id.text_row, where the pickers read it.
 */
public abstract class DownItemAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private ArrayList<T> list;

	public DownItemAdapter(Context context, ArrayList<T> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * Called on every bind of every row; it only builds the text, and the tag always holds the
	 * whole bean.
	 */
	protected abstract String label(T bean);

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A reused row gets both its text and its tag overwritten, so a row never keeps an earlier
	 * bean.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the parent does not apply the layout params of the
			// row's root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_line_downitem, null);
		}
		T bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_row)).setText(label(bean));
		convertView.setTag(R.id.text_row, bean);
		return convertView;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
	 * next redraw.
	 */
	public void notifyDataSetChanged(ArrayList<T> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
