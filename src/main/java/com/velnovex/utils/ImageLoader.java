package com.velnovex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.seldavik.jointour.configs.SeldavikApp;

/**
 * Shows images through the Universal Image Loader that SeldavikApp configures.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
				SeldavikApp.getInstance().getDisplayImageOptions());
	}
}
