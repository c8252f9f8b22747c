/*
 * Labels destination rows with szreginalname, while the full SearchBean stays tagged on each row
 * for the picker.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.SearchBean;

import java.util.ArrayList;

/**
 * Destination picker rows (hotel search).
 */
public class SearchAdapter extends DownItemAdapter<SearchBean> {

	public SearchAdapter(Context context, ArrayList<SearchBean> list) {
		super(context, list);
	}

	protected String label(SearchBean bean) {
		return bean.getSzreginalname();
	}
}
