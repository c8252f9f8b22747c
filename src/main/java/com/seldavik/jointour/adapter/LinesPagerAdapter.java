package com.seldavik.jointour.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seldavik.jointour.bean.LineDetailBean;
import com.velnovex.widget.LinesPagerItemView;

import java.util.ArrayList;

/**
 * 详情页图片轮播：每个 LineDetailBean.PicurlBean 一页 LinesPagerItemView。
 */
public class LinesPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<LineDetailBean.PicurlBean> picList;

	public LinesPagerAdapter(Context context, ArrayList<LineDetailBean.PicurlBean> picList) {
		this.mContext = context;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinesPagerItemView view = new LinesPagerItemView(mContext);
		view.setData(picList.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LinesPagerItemView) object).recycle();
		container.removeView((View) object);
	}
}
