/*
 * Labels line and hotel type rows with typename, while the whole LineTypeBean, typeid included,
 * stays on the row as its tag.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.LineTypeBean;

import java.util.ArrayList;

/**
 * Line and hotel type picker rows.
 */
public class DropdownTypeAdapter extends DownItemAdapter<LineTypeBean> {

	public DropdownTypeAdapter(Context context, ArrayList<LineTypeBean> list) {
		super(context, list);
	}

	protected String label(LineTypeBean bean) {
		return bean.getTypename();
	}
}
