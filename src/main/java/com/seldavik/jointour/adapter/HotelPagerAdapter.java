package com.seldavik.jointour.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velnovex.widget.HotelPagerItemView;

import java.util.ArrayList;

/**
 * 详情页图片轮播：每个图片地址一页 HotelPagerItemView。
 */
public class HotelPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> strList;

	public HotelPagerAdapter(Context context, ArrayList<String> strList) {
		this.mContext = context;
		this.strList = strList;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		HotelPagerItemView view = new HotelPagerItemView(mContext);
		view.setData(strList.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((HotelPagerItemView) object).recycle();
		container.removeView((View) object);
	}
}
