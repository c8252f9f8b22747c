/*
 * Shows each order state's msg as the row text, while the row's tagged Result still carries the
 * state key.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.Result;

import java.util.ArrayList;

/**
 * Order state picker rows.
 */
public class ResultAdapter extends DownItemAdapter<Result> {

	public ResultAdapter(Context context, ArrayList<Result> list) {
		super(context, list);
	}

	protected String label(Result bean) {
		return bean.getMsg();
	}
}
