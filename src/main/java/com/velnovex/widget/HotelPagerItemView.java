/*
 * Pager page that shows one image loaded from a URL string, with a title view that starts hidden.
 * setData stores the URL and starts a thread that asks SyncImageLoader.loadImage for it; the
 * listener puts the returned drawable into the image view. reload repeats the same request for the
 * stored URL, and recycle clears the image.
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

public class HotelPagerItemView extends FrameLayout {
	/**
	 * Released by recycle when it holds a live bitmap.
	 */
	private Bitmap mBitmap;
	private ImageView mZixunPagerItemImageView;
	private TextView mZixunPagerItemTextView;
	private String mImageUrl = "";
	/**
	 * Stays empty in this class, so setData sets an empty title.
	 */
	private String mImageName = "";
	private String mObject;
	private SyncImageLoader syncImageLoader ;
	public HotelPagerItemView(Context context) {
		super(context);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	public HotelPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	private void setupViews() {
		// Inflates with a null parent, then adds the whole layout as this frame's child.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.app_linesviewpage_item, null);

		mZixunPagerItemImageView = (ImageView) view.findViewById(R.id.viewPagerImage);
		mZixunPagerItemTextView = (TextView) view.findViewById(R.id.viewPagerTitle);
		// Alpha 145 of 255 over grey 105 gives a translucent band behind the title.
		mZixunPagerItemTextView.setBackgroundColor(Color.argb(145, 105, 105, 105));
		mZixunPagerItemTextView.setVisibility(View.GONE);
		addView(view);
	}
	
	public void setData(String object) {
		
		mObject = object;
		
		try {
			mImageUrl = object;
			 // A new thread is started on each call, so setData returns at once; loadImage gets 0
			 // as its first argument, and the listener writes straight into the image view field.
			 new Thread(){
				 @Override
				 public void run() {
					 super.run();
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
	 * Clears the image first, then recycles mBitmap only when it is live and drops the reference,
	 * so a second call does nothing more.
	 */
	public void recycle() {
		mZixunPagerItemImageView.setImageBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Repeats the setData request on a new thread with the URL last given to setData; exceptions
	 * inside the thread are printed, not thrown.
	 */
	public void reload() {
		try {
			new Thread(){
	             @Override
	             public void run() {
	            	 super.run();
	 					try {
	 						 
	 						String url = mObject;
	 				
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
