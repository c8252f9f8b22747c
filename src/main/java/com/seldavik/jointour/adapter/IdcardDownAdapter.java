/*
 * Labels id card type rows with pmva, while the tagged IdCardBean keeps pmcd for whatever reads
 * the selected row.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.IdCardBean;

import java.util.ArrayList;

/**
 * Id card type picker rows.
 */
public class IdcardDownAdapter extends DownItemAdapter<IdCardBean> {

	public IdcardDownAdapter(Context context, ArrayList<IdCardBean> list) {
		super(context, list);
	}

	protected String label(IdCardBean bean) {
		return bean.getPmva();
	}
}
