/*
 * Binds a list of LinesBean to rows built from app_linelist_item, showing name, price, day count
 * and a picture for each line. Row views are reused by keeping a ViewHolder in each view's tag, so
 * child lookups happen only when a row is first inflated. Pictures are loaded through the shared
 * Universal Image Loader instance using the app's display options. notifyDataSetChanged(list)
 * swaps in a new list and then refreshes the widget.
 */
package com.velnovex.http.asyncimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LinesBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class LinesDemoAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = null;

	private Context mContext;
	private ArrayList<LinesBean> linesList;
	private ImageLoadingListener animateFirstListener;

	public LinesDemoAdapter(Context context, ArrayList<LinesBean> linesList){
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new SeldavikApp.AnimateFirstDisplayListener();
		this.linesList = linesList;
	}

	@Override
	public int getCount() {
		return linesList.size();
	}

	@Override
	public Object getItem(int position) {
		return linesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids change when the list is replaced.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Inflation and findViewById run only for new rows, and a recycled view reuses the holder
		// already stored in its tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_linelist_item, null);
			
			holder = new ViewHolder();
			
			holder.pic = (ImageView) convertView.findViewById(R.id.list_image);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.days = (TextView) convertView.findViewById(R.id.days);
			holder.startGo = (TextView) convertView.findViewById(R.id.startGo);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		LinesBean item = linesList.get(position);
		
		holder.title.setText(item.getSztickettypename());
		// The price is the young price with the CNY currency symbol from StringUtils in front of
		// it.
		holder.price.setText(StringUtils.getCurrencySymbol(mContext, "CNY") + item.getYoungprice());
		holder.startGo.setText("出发班次：天天出发");
		// For example, a datanumber of 3 shows as "行程天数：3日游".
		holder.days.setText("行程天数：" + item.getDatanumber() + "日游");
		// The image loads asynchronously into the recycled ImageView, and the loader replaces any
		// earlier request made for that view.
		imageLoader.displayImage(item.getPicurl(), holder.pic, SeldavikApp.getInstance().getDisplayImageOptions());
		// A keyed tag stores the bean for this row without overwriting the ViewHolder kept in the
		// default tag.
		convertView.setTag(R.id.pic, linesList.get(position));
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so that getView does not search the layout again.
	 */
	protected class ViewHolder {
		private ImageView pic;
		private TextView tag;
		private TextView title;
		private TextView days;
		private TextView price;
		private TextView startGo;
	}
	
	/**
	 * linesList must not be null, because getCount() calls size() on it.
	 */
	public void notifyDataSetChanged(ArrayList<LinesBean> linesList) {

		// Only the reference is kept, so later changes to the caller's list show up after the next
		// refresh.
		this.linesList = linesList; // fresh

		notifyDataSetChanged();
	}

}
