/*
 * Labels each car route picker row with the bean's pmva text, while DownItemAdapter does the
 * inflating, reuse and tagging.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.CarTypeBean;

import java.util.ArrayList;

/**
 * Car route picker rows.
 */
public class CarLinesAdapter extends DownItemAdapter<CarTypeBean> {

	public CarLinesAdapter(Context context, ArrayList<CarTypeBean> list) {
		super(context, list);
	}

	protected String label(CarTypeBean bean) {
		return bean.getPmva();
	}
}
