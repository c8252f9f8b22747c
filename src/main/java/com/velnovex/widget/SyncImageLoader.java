package com.velnovex.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image on the calling thread (callers run it on their own worker thread) and delivers
 * the result to the listener on the main thread, so the listener may touch views.
 */
public class SyncImageLoader {

	private static final String TAG = "SyncImageLoader";
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	/**
	 * A null or empty url, a failed download or undecodable data calls onError.
	 */
	public void loadImage(final Integer t, String imageUrl, final OnImageLoadListener listener) {
		Drawable drawable = null;
		if (imageUrl != null && !"".equals(imageUrl)) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				try {
					drawable = Drawable.createFromStream(in, imageUrl);
				} finally {
					in.close();
					conn.disconnect();
				}
			} catch (Exception e) {
				Log.e(TAG, "图片加载失败 " + imageUrl, e);
			}
		}
		final Drawable result = drawable;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					listener.onError(t);
				} else {
					listener.onImageLoad(t, result);
				}
			}
		});
	}
}
