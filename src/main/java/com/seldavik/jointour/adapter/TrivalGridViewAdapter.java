/*
 * Shows guide items in a grid. Each tile has an image loaded by ImageLoader, a title, the item url
 * and a status label. The tile image is sized from the screen width passed in, at two columns with
 * a 3:4 aspect. If external storage is mounted, the last path segment of the url is checked under
 * /jowong/jowongFile/ on that storage. The label then reads offline viewing in gray if the file
 * exists, or online browsing in yellow if not. Items are maps with the keys itemImage, itemTitle
 * and itemUrl.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.velnovex.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TrivalGridViewAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * screenWidth drives the tile size in getView.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * A single loader is built per adapter and reused for every tile.
	 */
	public ImageLoader imageLoader;
	
	/**
	 * Every map must hold non-null values for itemImage, itemTitle and itemUrl, because getView
	 * calls toString on each of them.
	 */
	private ArrayList<HashMap<String, Object>> mItemList;
	
	public TrivalGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> itemList,int w,int h){
		mContext = context;
		mItemList = itemList;
		screenWidth = w;
		screenHeight = h;
		imageLoader = new ImageLoader(context);
		
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizing for a 720-pixel width: (720 - 20) / 2 - 20 = 330 wide, and 330 * 4 / 3 = 440
		// high, with integer division throughout.
		int width = (screenWidth - 20)/2 - 20;
		int height = width*4/3;
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_trival_item, null);
			// The holder is stored empty; its views are looked up again on every bind below,
			// including for recycled views.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.gonglue_image_view);
		viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.gonglue_item_name);
		viewHolder.mUrlView = (TextView) convertView.findViewById(R.id.gonglue_item_id);
		viewHolder.mStatusView = (TextView) convertView.findViewById(R.id.gonglue_status_TextView);
		
		// The image view's existing layout params are changed in place and then reapplied so the
		// new size takes effect.
		ViewGroup.LayoutParams layout = viewHolder.mImageView.getLayoutParams();
		layout.width = width;
		layout.height = height;
		viewHolder.mImageView.setLayoutParams(layout);
		final String imgUrl = mItemList.get(position).get("itemImage").toString();
		
		imageLoader.DisplayImage(imgUrl, viewHolder.mImageView);
		viewHolder.mTitleView.setText(mItemList.get(position).get("itemTitle").toString());
		viewHolder.mUrlView.setText(mItemList.get(position).get("itemUrl").toString());
		String url = mItemList.get(position).get("itemUrl").toString();
		// When storage is not mounted the status label is not touched, so it keeps the layout
		// default or the text of the row it was recycled from.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			 String[] nameStr = url.split("/");
			if (nameStr.length > 0) {
				String fileName = nameStr[nameStr.length - 1];
				 String path = Environment.getExternalStorageDirectory()
						+ "/jowong/jowongFile/";
				 File file = new File(path+fileName);
				 if(file.exists()){//文件存在
					 viewHolder.mStatusView.setText("离线查看");
					 viewHolder.mStatusView.setBackgroundColor(mContext.getResources().getColor(R.color.gray2));
				 }else{
					 viewHolder.mStatusView.setText("在线浏览");
					 viewHolder.mStatusView.setBackgroundColor(mContext.getResources().getColor(R.color.yellow1));
				 }
			}
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView mImageView;
		TextView mTitleView;
		TextView mUrlView;
		TextView mStatusView;
	}

}
