/*
 * Shows a network image in an ImageView: the default drawable appears at once, then the image
 * comes from an in-memory cache of soft references, a file cache on disk, or an HTTP download on a
 * shared thread pool. setParams fixes the view's target size, and the background worker later uses
 * it to pick a decode sample size. Each load creates an ImageLoader whose cancel flag is raised by
 * any later image or background setter on this view, so a stale result is dropped. The decoded
 * bitmap comes back to the view through a Handler.
 */
package com.velnovex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.seldavik.jointour.configs.SeldavikApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 此类仅用来加载网络图片，网络缓存、本地图片、其他资源等请不要使用该类
 */
public class AsyncImageView extends ImageView {
	private static final String Tag = "AsyncImageView";
	public static final int MODE_DEFAULT_FILL_WIDTH = 1;
	public static final int MODE_DEFAULT = 2;
	/**
	 * Screen metrics, read once in init; setParams uses widthPixels as the target width in
	 * fill-width mode.
	 */
	private DisplayMetrics dm;
	/**
	 * Resource id of the default image; it stays 0 until setParams runs.
	 */
	private int drawable;
	/**
	 * Target size set by setParams and read on the worker thread to choose inSampleSize.
	 */
	private int width;
	private int height;
	/**
	 * Loader of the latest load call; this class only ever changes its cancel flag.
	 */
	private ImageLoader loader;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * PostExecute runs there.
	 */
	private Handler handler = new Handler();
	
	public AsyncImageView(Context context) {
		super(context);
		init();
	}
	
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Each image and background setter below also cancels the pending loader, so an image set by
	 * other code is not overwritten when an older download finishes.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		onCancelled();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		onCancelled();
	}
	
	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		onCancelled();
	}
	
	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		onCancelled();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		onCancelled();
	}
	
	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		onCancelled();
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		onCancelled();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		onCancelled();
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		onCancelled();
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		onCancelled();
	}
	
	/**
	 * Does nothing when load has never started a loader; otherwise the flag is checked before
	 * downloading, before posting and again before display.
	 */
	private void onCancelled(){
		if(loader!=null){
			loader.cancel = true;
		}
	}
	
	private void init(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);
	}
	
	/**
	 * 设置参数，必须在load之前调用，否则没有效果
	 * @param drawable 默认显示的图片资源，未读取到网络图片时显示该图，为必须参数
	 * @param mode 设置该控件的显示模式，注意，当设置模式为MODE_DEFAULT_FILL_WIDTH时，
	 * 会根据默认图片大小，以横向拉伸为屏幕宽度的假设条件进行调整，所以当模式为MODE_DEFAULT_FILL_WIDTH时，此控件最好于线性布局时使用
	 */
	public void setParams(int drawable,int mode){
		// Ids of 0 or below are rejected, so the default image stored here is a real resource id.
		if(drawable<=0)throw new RuntimeException("Your AsyncImageView must have a default image.");
		this.drawable = drawable;
		Drawable default_img = getResources().getDrawable(drawable);
		int dw = default_img.getIntrinsicWidth();
        int dh = default_img.getIntrinsicHeight();
		switch(mode){
		case MODE_DEFAULT_FILL_WIDTH:
			//默认填充宽度
			float ratio = dm.widthPixels/((float)dw);
	        width = dm.widthPixels;
			height = (int) (dh*ratio);
			break;
		case MODE_DEFAULT:
			//默认边框，使用原来的大小
			width = dw;
	        height = dh;
			break;
		default:
			throw new RuntimeException("The mode which you set is not exist.");
		}
		// Existing layout params are reused so their other fields are kept; without them, plain
		// ViewGroup params carrying only width and height are created.
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params==null){
			params = new ViewGroup.LayoutParams(width, height);
		}else{
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}
	
	/**
	 * 开始加载图片
	 * @param url 图片地址
	 * @param reload 是否重新加载图片，true：重新获取，false：优先从缓存中获取
	 */
	public void load(String url,boolean reload){
		// A null or empty URL shows only the default image and starts no loader.
		if(url==null||url.equals("")){
			setImageResource(drawable);
			return;
		}
		if(!reload){
			// With reload false, a cached bitmap is shown directly; both null checks are needed
			// because the SoftReference, or the bitmap it holds, may be gone after garbage
			// collection.
			SoftReference<Bitmap> softReference = SeldavikApp.getInstance().ImageCache.get(url);
			if(softReference!=null&&softReference.get()!=null){
				setImageBitmap(softReference.get());
				return;
			}
		}
		// Setting the default image goes through the overridden setImageResource, which cancels
		// the previous loader before the new one replaces it in the field.
		setImageResource(drawable);
		loader = new ImageLoader(url);
		SeldavikApp.getInstance().getImageLoadThreadPool().execute(loader);
	}
	
	/**
	 * Runs on the app's image thread pool. It resolves a cache file from the URL, downloads the
	 * file if absent, decodes it subsampled to the view's size, stores it in the memory cache and
	 * posts it to the view.
	 */
	private class ImageLoader implements Runnable{
		private String img_url;
		private boolean cancel = false;
		
		private ImageLoader(String img_url){
			this.img_url = img_url;
		}
		public void run() {
			if(cancel) return;
			// The name keeps the leading slash: for a URL ending in /img/a.jpg it is /a.jpg, which
			// File resolves inside the cache directory.
			String fileName = img_url.substring(img_url.lastIndexOf("/"),img_url.length());
			Bitmap img = null;
			if(fileName==null||fileName.equals("")||fileName.equals("null")){
				Log.d(Tag, "网络图片的URL地址为空");
			}else{
				Log.d(Tag, "网络图片的URL地址为："+img_url);
				File file = new File(SeldavikApp.getInstance().AdCache(), fileName);
				Log.d(Tag, "图片保存的目录为："+file.getPath());
				BitmapFactory.Options op = new BitmapFactory.Options();
				// The first decode pass reads only the image's width and height, without
				// allocating pixels.
				op.inJustDecodeBounds = true;
				if(!file.exists()){
					//若本地缓存文件中不存在，则从网络获取
					try {
						URL url = new URL(img_url);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						// Only a 200 response is written to the file; any other code leaves no
						// file, so nothing is decoded and the view keeps its default image.
						if(conn.getResponseCode()==200){
							InputStream is = conn.getInputStream();
							FileOutputStream fos = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = 0;
							while((len = is.read(buffer))!=-1){
								fos.write(buffer, 0, len);
							}
							is.close();
							fos.close();
						}
					} catch (Exception e) {
						// A failed or partial download is deleted so the next attempt does not
						// decode a broken file.
						file.delete();
						Log.e(Tag, "网络图片获取失败", e);
					}
				}
				if(file.exists()){
					// Refreshes the file's modification time on every decode, whether the file was
					// just downloaded or already on disk.
					file.setLastModified(System.currentTimeMillis());
					BitmapFactory.decodeFile(file.getPath(),op);
					int old_width = op.outWidth;
					int old_height = op.outHeight;
					int sample_size = 0;
					// Scales by the side closer to its target, rounding half down. A 1000x600
					// image for a 480x300 view has differences 520 and 300, so height is used and
					// 600/300 gives 2; a result of 0 or 1 decodes at full size.
					if(Math.abs(old_width-width)<Math.abs(old_height-height)){
						sample_size = new BigDecimal((float)old_width/width).setScale(0,BigDecimal.ROUND_HALF_DOWN).intValue();
					}else{
						sample_size = new BigDecimal((float)old_height/height).setScale(0,BigDecimal.ROUND_HALF_DOWN).intValue();
					}
					op.inJustDecodeBounds = false;
					op.inSampleSize = sample_size;
					img = BitmapFactory.decodeFile(file.getPath(),op);
					// The bitmap is cached under its URL before the cancel check, so a later load
					// with reload false can reuse it even after a cancelled run.
					SeldavikApp.getInstance().ImageCache.put(img_url, new SoftReference<Bitmap>(img));
				}
			}
			// Posts only a decoded bitmap that is still wanted; the flag is read again on the
			// handler's side because a setter may run between this check and the post.
			if(img!=null&&!cancel)handler.post(new PostExecute(img,this));
		}
	}
	
	/**
	 * Applies a loaded bitmap on the handler's thread unless its loader was cancelled in the
	 * meantime.
	 */
	private class PostExecute implements Runnable{
		private Bitmap img;
		private ImageLoader owner;
		
		private PostExecute(Bitmap img,ImageLoader owner){
			this.img = img;
			this.owner = owner;
		}
		public void run() {
			if(!owner.cancel)setImageBitmap(img);
		}
	}
}
