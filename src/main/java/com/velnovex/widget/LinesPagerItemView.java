/*
 * Pager page for one LineDetailBean.PicurlBean. setData takes the title from getUpname and the
 * image URL from getUpadder, then loads the image on a new thread through SyncImageLoader and
 * shows it. When the listener receives null, the list_pic drawable is shown instead. reload
 * repeats the request from the stored bean, and recycle clears the image.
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
import com.seldavik.jointour.bean.LineDetailBean;

public class LinesPagerItemView extends FrameLayout {
	private Bitmap mBitmap;
	private ImageView mZixunPagerItemImageView;
	private TextView mZixunPagerItemTextView;
	private String mImageUrl = "";
	private String mImageName = "";
	/**
	 * Kept for reload, which reads the URL from the bean again rather than from mImageUrl.
	 */
	private LineDetailBean.PicurlBean mObject;
	private SyncImageLoader syncImageLoader ;
	public LinesPagerItemView(Context context) {
		super(context);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	public LinesPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
		syncImageLoader =new SyncImageLoader();
	}

	private void setupViews() {
		// Shares its page layout with the hotel pager item.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.app_linesviewpage_item, null);

		mZixunPagerItemImageView = (ImageView) view.findViewById(R.id.viewPagerImage);
		mZixunPagerItemTextView = (TextView) view.findViewById(R.id.viewPagerTitle);
		mZixunPagerItemTextView.setBackgroundColor(Color.argb(145, 105, 105, 105));
		// The title starts hidden, so the text set in setData is not visible until the title's
		// visibility is changed.
		mZixunPagerItemTextView.setVisibility(View.GONE);
		addView(view);
	}

	public void setData(final LineDetailBean.PicurlBean object) {
		
		// The bean is stored before it is read, so a null bean still replaces the old one; the
		// NullPointerException from getUpname is then caught and printed, and no load starts.
		mObject = object;
		
		try {
			mImageName = object.getUpname();
			mImageUrl = object.getUpadder();
			 new Thread(){
				 @Override
				 public void run() {
					 super.run();
					 
					 syncImageLoader.loadImage(0,mImageUrl, new SyncImageLoader.OnImageLoadListener(){

						@Override
						public void onImageLoad(Integer t, Drawable drawable) {
							
							// A null drawable from the loader is replaced by list_pic, so a null
							// result still shows a picture.
							mZixunPagerItemImageView.setImageDrawable(drawable==null?getResources().getDrawable(R.drawable.list_pic):drawable); 
							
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
	 						 
	 						// If setData never ran, mObject is null and the inner try catches and
	 						// prints the exception; unlike setData, this path passes a null
	 						// drawable straight to the view.
	 						String url = mObject.getUpadder();
	 				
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
