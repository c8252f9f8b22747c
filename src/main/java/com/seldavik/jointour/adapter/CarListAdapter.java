/*
 * Backs a list of car products, one app_carlist_item row each. A row shows a network picture
 * loaded through the app-wide Universal-Image-Loader options, plus price, name, mileage, time and
 * region text. Rows reuse their inflated views through a ViewHolder kept as the view tag, and the
 * whole list can be swapped and redrawn.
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
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CarBean> carList;
	protected ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener;

	public CarListAdapter(Context context, ArrayList<CarBean> carList) {
		this.mContext = context;
		this.carList = carList;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new SeldavikApp.AnimateFirstDisplayListener();
	}

	public int getCount() {
		return carList.size();
	}

	public Object getItem(int position) {
		return carList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; its child lookups are
			// cached once in the holder so later binds skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_carlist_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.catTime = (TextView) convertView
					.findViewById(R.id.aboutTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 使用Universal-Image-Loader加载网络图片
		imageLoader.displayImage(carList.get(position).getPic(), holder.pic,
				SeldavikApp.getInstance().getDisplayImageOptions());

		// The price is the CNY currency symbol from StringUtils followed by the nominal fee
		// exactly as the bean returns it, with no formatting here.
		holder.price.setText(StringUtils.getCurrencySymbol(mContext, "CNY")
				+ carList.get(position).getMnominalfee());
		holder.title.setText(carList.get(position).getSztickettypename());
		holder.distance.setText("參考里程："
				+ carList.get(position).getMileage()+ "KM");
		holder.catTime.setText("用时参考:" + carList.get(position).getUsetime()+ "小时");
		holder.area.setText("区域路线：" + carList.get(position).getRegion());
		// A keyed tag keeps the row's CarBean on the view apart from the holder tag, so code
		// holding the view can read the bean back.
		convertView.setTag(R.id.pic, carList.get(position));

		return convertView;
	}

	protected class ViewHolder {
		private ImageView pic;
		private TextView price, title, distance, catTime,area;
	}

	/**
	 * Replaces the backing list reference instead of copying its items, then asks the list view to
	 * rebind every visible row.
	 */
	public void notifyDataSetChanged(ArrayList<CarBean> carList) {
		this.carList = carList;
		this.notifyDataSetChanged();
	}
}
