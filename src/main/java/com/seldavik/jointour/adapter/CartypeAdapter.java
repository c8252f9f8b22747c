/*
 * Labels each car model row with its name, seat count and starting fee, while DownItemAdapter does
 * the inflating, reuse and tagging.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.CarBean;
import com.velnovex.utils.StringUtils;

import java.util.ArrayList;

/**
 * Car model picker rows: name, seats and starting fee.
 */
public class CartypeAdapter extends DownItemAdapter<CarBean.Cartype> {

	public CartypeAdapter(Context context, ArrayList<CarBean.Cartype> list) {
		super(context, list);
	}

	protected String label(CarBean.Cartype bean) {
		// For example, szscenicname "Van", szgrade "7" and mnominalfee "300" give "Van(7座) ", then
		// the CNY symbol from StringUtils, then "300元起"; a null field shows as "null".
		return bean.getSzscenicname() + "(" + bean.getSzgrade() + "座) "
				+ StringUtils.getCurrencySymbol(mContext, "CNY") + bean.getMnominalfee() + "元起";
	}
}
