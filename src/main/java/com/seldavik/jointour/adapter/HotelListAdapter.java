/*
 * Backs a list of hotels with the same app_list_items row as the scenic list. Each row shows a
 * picture from the bean's upadder address, the provider name, the lowest price in CNY and the area
 * name. Recycled rows keep their child lookups in a ViewHolder on the tag, and the list can be
 * replaced wholesale.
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
import com.seldavik.jointour.bean.HotelBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HotelListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HotelBean> hotelList;
	protected ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener;

	public HotelListAdapter(Context context, ArrayList<HotelBean> hotelList) {
		this.mContext = context;
		this.hotelList = hotelList;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new SeldavikApp.AnimateFirstDisplayListener();
	}

	public int getCount() {
		return hotelList.size();
	}

	public Object getItem(int position) {
		return hotelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches lookups only for a new row; otherwise the holder comes back from the
		// view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list_items, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.marketprice);
			// The layout's vipprice view holds the area-name address line, while marketprice holds
			// the price.
			holder.address = (TextView) convertView.findViewById(R.id.vipprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean for this position feeds every field below.
		HotelBean hotel = hotelList.get(position);
		// 使用Universal-Image-Loader加载网络图片
		imageLoader.displayImage(hotel.getUpadder(), holder.pic,
				SeldavikApp.getInstance().getDisplayImageOptions());
		holder.title.setText(hotel.getProvidername());
		// The lowest price is shown after the CNY symbol, exactly as the bean returns it.
		holder.price.setText(StringUtils.getCurrencySymbol(mContext, "CNY")
				+ hotel.getLowprice());
		holder.address.setText("地址："+hotel.getAreaname());
		// The bound HotelBean is kept under a separate tag key so the holder tag survives.
		convertView.setTag(R.id.pic, hotelList.get(position));
		return convertView;
	}

	protected class ViewHolder {
		private ImageView pic;
		private TextView price, title, address;
	}

	/**
	 * Swaps the list reference and redraws.
	 */
	public void notifyDataSetChanged(ArrayList<HotelBean> hotelList) {
		this.hotelList = hotelList;
		this.notifyDataSetChanged();
	}
}
