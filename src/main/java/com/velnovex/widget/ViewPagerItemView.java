/*
 * Pager page for one AdBean. setData takes the title from getTitle and the image URL from
 * getPicurl, shows the title at once, and loads the image on a new thread through SyncImageLoader,
 * putting the returned drawable into the image view. Unlike the line and hotel items, it inflates
 * app_aditem_verpager and leaves the title visible. reload repeats the request from the stored
 * bean, and recycle clears the image.
 */
package com.velnovex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.AdBean;

public class ViewPagerItemView extends FrameLayout {
	private Bitmap mBitmap;
	private ImageView mZixunPagerItemImageView;
	private TextView mZixunPagerItemTextView;
	private String mImageUrl = "";
	private String mImageName = "";
	/**
	 * Kept so reload can read getPicurl again.
	 */
	private AdBean mObject;
	private SyncImageLoader syncImageLoader ;
	public ViewPagerItemView(Context context) {
		super(context);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	public ViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	private void setupViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.app_aditem_verpager, null);

		mZixunPagerItemImageView = (ImageView) view.findViewById(R.id.viewPagerImage);
		mZixunPagerItemTextView = (TextView) view.findViewById(R.id.viewPagerTitle);
		// Alpha 145 of 255 over grey 105 gives a translucent caption band.
		mZixunPagerItemTextView.setBackgroundColor(Color.argb(145, 105, 105, 105));
		addView(view);
	}
	
	public void setData(AdBean object) {
		
		mObject = object;
		
		// A null bean is stored first and then fails at getTitle; the exception is printed and no
		// load starts.
		try {
			mImageName = object.getTitle();
			mImageUrl = object.getPicurl();
			 new Thread(){
				 @Override
				 public void run() {
					 super.run();
					 // The thread reads mImageUrl only when it runs, so a second setData before
					 // then can make this thread load the newer URL.
					 syncImageLoader.loadImage(0,mImageUrl, new SyncImageLoader.OnImageLoadListener(){

						@Override
						public void onImageLoad(Integer t, Drawable drawable) {
							
							mZixunPagerItemImageView.setImageDrawable(drawable); 
							
						}

						@Override
						public void onError(Integer t) {
							
						}
					 });
					
				 }
			 }.start();
			
			mZixunPagerItemTextView.setText(mImageName);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the image, then recycles mBitmap only when it is live and drops the reference, so a
	 * second call does nothing more.
	 */
	public void recycle() {
		mZixunPagerItemImageView.setImageBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public void reload() {
		try {
			new Thread(){
	             @Override
	             public void run() {
	            	 super.run();
	 					try {
	 						 
	 						// If setData never ran, this throws inside the thread, and the inner
	 						// try catches and prints the exception.
	 						String url = mObject.getPicurl();
	 				
	 						 syncImageLoader.loadImage(0,url, new SyncImageLoader.OnImageLoadListener(){

	 							@Override
	 							public void onImageLoad(Integer t, Drawable drawable) {
	 								
	 								mZixunPagerItemImageView.setImageDrawable(drawable); 
	 								
	 							}

	 							@Override
	 							public void onError(Integer t) {
	 								 
	 							}
	 						 });
	 						
	 					} catch (Exception e) {
	 						e.printStackTrace();
	 					}
	 				}
	         	 }.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
