/*
 * Backs a grid of scenic services; each cell shows a picture, a name and a CNY sale price, with a
 * progress bar tracking the picture download. Unlike the list adapters, it builds its own
 * Universal-Image-Loader options. It also attaches loading and progress listeners on every bind.
 * These show the bar at start, update it as data arrives, and hide it on success or failure.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ServiceBean;
import com.velnovex.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HotsTripsGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ServiceBean> serviceBeans;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	private int screenWidth;

	public HotsTripsGridAdapter(Context context,
			ArrayList<ServiceBean> serviceBeans, int screenWidth) {
		this.mContext = context;
		this.serviceBeans = serviceBeans;
		imageLoader = ImageLoader.getInstance();
		// Shows a placeholder while loading and an error image for an empty URI or a failure.
		// Images are cached in memory and on disk, EXIF orientation is respected, and RGB_565 uses
		// two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.error_photo)
				.showImageOnFail(R.drawable.error_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public int getCount() {
		return serviceBeans.size();
	}

	public Object getItem(int position) {
		return serviceBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New cells inflate app_hottrips_item and cache their child views; recycled cells read the
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_hottrips_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.pic);
			holder.textView = (TextView) convertView
					.findViewById(R.id.book_service_item_name);
			holder.book_service_item_price = (TextView) convertView.findViewById(R.id.book_service_item_price);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy is needed so the anonymous listeners below can reach this cell's progress
		// bar.
		final ViewHolder listenerHolder = holder;
		imageLoader.displayImage(serviceBeans.get(position).getPicaddr(),
				holder.imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Each load resets the bar to 0 and shows it before any data arrives.
						listenerHolder.progressBar.setProgress(0);
						listenerHolder.progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failure hides the bar, leaving the error image from the options in
						// place.
						listenerHolder.progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						listenerHolder.progressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Progress is a whole percentage; for example, 50 of 200 gives round(25.0)
						// = 25.
						listenerHolder.progressBar
								.setProgress(Math.round(100.0f * current / total));
					}
				});
		holder.textView.setText(serviceBeans.get(position).getSzscenicname()
				.toString());
		// The price is the CNY symbol plus the actual sale price as the bean returns it.
		holder.book_service_item_price.setText(StringUtils
				.getCurrencySymbol(mContext, "CNY")
				+ serviceBeans.get(position).getMactualsaleprice());
		holder.book_service_item_price.setVisibility(View.VISIBLE);
		// Keeps the bound ServiceBean under a separate key beside the holder tag.
		convertView.setTag(R.id.pic, serviceBeans.get(position));
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView textView;
		private TextView book_service_item_price;
		private ProgressBar progressBar;
	}

	/**
	 * Replaces the list reference and redraws the grid.
	 */
	public void notifyDataSetChanged(ArrayList<ServiceBean> list) {
		this.serviceBeans = list;
		this.notifyDataSetChanged();
	}
}
