/*
 * Backs a list of scenic spots using the shared app_list_items row. Each row shows a picture
 * loaded by Universal-Image-Loader with the app-wide display options, the scenic name, a CNY price
 * and the address. Recycled rows keep their child views in a ViewHolder on the tag, and the whole
 * list can be replaced and redrawn.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CTripsBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CtripslListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CTripsBean> tripsList;
	protected ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener;

	public CtripslListAdapter(Context context, ArrayList<CTripsBean> tripsList) {
		this.mContext = context;
		this.tripsList = tripsList;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new SeldavikApp.AnimateFirstDisplayListener();
	}

	public int getCount() {
		return tripsList.size();
	}

	public Object getItem(int position) {
		return tripsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list_items, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			// The layout's marketprice and vipprice views are used here for the price and the
			// address text.
			holder.price = (TextView) convertView.findViewById(R.id.marketprice);
			holder.address = (TextView) convertView.findViewById(R.id.vipprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One bean fetch feeds every field bound below.
		CTripsBean trip = tripsList.get(position);
		// 使用Universal-Image-Loader加载网络图片
		imageLoader.displayImage(trip.getPicaddr(), holder.pic,
				SeldavikApp.getInstance().getDisplayImageOptions());
		
		holder.title.setText(trip.getSzscenicname());
		// The price text is the CNY symbol followed by the bean's price exactly as returned.
		holder.price.setText(StringUtils.getCurrencySymbol(mContext, "CNY")
				+ trip.getPrice());
		holder.address.setText("地址："+trip.getSzaddress());
		// Keeps the bound CTripsBean on the view under a separate key, leaving the holder tag in
		// place.
		convertView.setTag(R.id.pic, tripsList.get(position));
		return convertView;
	}

	protected class ViewHolder {
		private ImageView pic;
		private TextView price, title, address;
	}
	
	/**
	 * Replaces the list reference and triggers a rebind of the visible rows.
	 */
	public void notifyDataSetChanged(ArrayList<CTripsBean> tripsList) {
		this.tripsList = tripsList;
		this.notifyDataSetChanged();
	}
}
