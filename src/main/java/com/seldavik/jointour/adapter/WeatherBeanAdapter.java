/*
 * Labels weather place rows as the trips name followed by the city in full-width parentheses:
 * tripsName "A" and cityName "B" give "A（B）".
 */
package com.seldavik.jointour.adapter;

import android.content.Context;

import com.seldavik.jointour.bean.WeatherBean;

import java.util.ArrayList;

/**
 * Weather place picker rows: scenic spot and city.
 */
public class WeatherBeanAdapter extends DownItemAdapter<WeatherBean> {

	public WeatherBeanAdapter(Context context, ArrayList<WeatherBean> list) {
		super(context, list);
	}

	protected String label(WeatherBean bean) {
		return bean.getTripsName() + "（" + bean.getCityName() + "）";
	}
}
