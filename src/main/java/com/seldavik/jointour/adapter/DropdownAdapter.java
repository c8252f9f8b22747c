/*
 * Shows plain strings as picker rows; each string is both the label and the tag stored on its row.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;


import java.util.ArrayList;

/**
 * Text rows of the line pickers.
 */
public class DropdownAdapter extends DownItemAdapter<String> {

	public DropdownAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	protected String label(String bean) {
		return bean;
	}
}
