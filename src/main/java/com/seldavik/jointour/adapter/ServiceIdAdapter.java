/*
 * Labels scenic spot rows with szscenicname, leaving the whole ServiceBean tagged on the row for
 * the picker to read.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.ServiceBean;

import java.util.ArrayList;

/**
 * Scenic spot picker rows.
 */
public class ServiceIdAdapter extends DownItemAdapter<ServiceBean> {

	public ServiceIdAdapter(Context context, ArrayList<ServiceBean> list) {
		super(context, list);
	}

	protected String label(ServiceBean bean) {
		return bean.getSzscenicname();
	}
}
