/*
 * Shows a first-run guide: worker threads read images from the app's assets, scale them to the
 * screen, and post the finished views to the UI thread, ending by opening HostActivity. DataThread
 * runs first: it lists the page and dot images, makes the two lists the same length, finds the
 * tallest page image, and sets the shared scale factor radio. It then starts four threads that
 * build the background, the close button, the pages and the page-position dot. Each of these reads
 * radio, texts, dots and max_height, so they must start only after DataThread has set them.
 * HostActivity is opened from the close button, a tap on the last page, or any failure to load the
 * lists or pages.
 */
package com.seldavik.jointour.mall01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity{
	
	private static final String TAG = "GuideActivity";
		
	/**
	 * Scale factor applied to every page, dot and button size; it stays 0 when the scale
	 * computation fails.
	 */
	private float radio = 0.f;//图片缩放比例
	//路径
	private static final String guide_path = "guide";
	private static final String texts_path = guide_path + File.separator + "texts";
	private static final String dots_path = guide_path + File.separator + "dots";
	
	/**
	 * Index into texts of the tallest page image and that height in pixels; the dot's bottom
	 * margin is based on max_height.
	 */
	private int biggest_img_id = 0;
	private int max_height = 0;
	
	/**
	 * One bitmap per dot image, looked up by page index when the page changes, so it needs as many
	 * entries as there are pages.
	 */
	private Bitmap[] dots_bitmap;
	
	//文件列表
	private String[] texts,dots;
	//屏幕尺寸
	private DisplayMetrics dm;
	
	//布局文件
	private RelativeLayout guide_bg;
	private ImageView close,dot;
	private ViewPager intro_page;
	
	/**
	 * Created while the activity is built on the main thread, so the Runnables that the worker
	 * threads post here run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Finds the views, reads the screen size into dm, and hands all asset loading to DataThread so
	 * no image is decoded during onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_guide);
		
		//找到布局文件
		guide_bg = (RelativeLayout) findViewById(R.id.guide_bg);
		close = (ImageView) findViewById(R.id.close);
		dot = (ImageView) findViewById(R.id.dot);
		intro_page = (ViewPager) findViewById(R.id.viewPager);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		new DataThread().start();
	}
	
	/**
	 * The isFinishing check stops a second call from opening HostActivity again once finish() has
	 * run, because several paths can call this.
	 */
	private void startHost(){
		if(!isFinishing()){
			Intent intent = new Intent(GuideActivity.this,HostActivity.class);
			startActivity(intent);
			SeldavikApp.getInstance().setOpenTime();
			finish();
		}
	}
	
	/** Decodes one asset file with opt and closes its stream. */
	private Bitmap decodeAsset(String path, BitmapFactory.Options opt) throws IOException {
		InputStream in = getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			in.close();
		}
	}

	/**
	 * Loads the lists and the scale factor that every other loader thread reads, then starts those
	 * threads.
	 */
	private class DataThread extends Thread{

		@Override
		public void run() {
			try{
				texts = getAssets().list(texts_path);
				dots = getAssets().list(dots_path);
				
				// An empty page or dot folder throws here, so the catch below opens HostActivity
				// and the guide is skipped.
				if((texts.length==0) || (dots.length==0)){
					throw new RuntimeException();
				}
				
				int text_length = texts.length;
				int dot_length = dots.length;

				// Cuts the longer list down to the length of the shorter one, so each page has
				// exactly one dot. For example, 5 pages and 3 dots keep the first 3 of each.
				if(text_length > dot_length) {
					String[] new_text = new String[dot_length];
					for(int i=0;i<new_text.length;i++) {
						new_text[i] = texts[i];
					}
					texts = new_text;
				}else if(text_length < dot_length) {
					String[] new_dot = new String[text_length];
					for(int i=0;i<new_dot.length;i++) {
						new_dot[i] = dots[i];
					}
					dots = new_dot;
				}
				
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeAsset only fills outWidth and outHeight, so
				// the heights are measured without loading the pixels.
				opt.inJustDecodeBounds = true;
				
				for(int i=0;i<(texts.length);i++) {
					decodeAsset(texts_path+File.separator+texts[i], opt);
					if(opt.outHeight > max_height){
						biggest_img_id = i;
						max_height = opt.outHeight;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "获取引导图及位置图列表失败", e);
				GuideActivity.this.startHost();
				return;
			}
			if(texts.length > biggest_img_id) {
				try{
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					decodeAsset(texts_path+File.separator+texts[biggest_img_id], opt);
					// Uses the smaller of width/800 and height/1280, since the outHeight factors
					// on each side cancel. On 720x1280 that gives 0.9 against 1.0, so 0.9 is kept;
					// on 1080x1600 it gives 1.35 against 1.25, so 1.25 is used.
					radio = dm.widthPixels/800.f;
					if(opt.outHeight*radio >= dm.heightPixels*(float)opt.outHeight/1280.f){
						radio  = dm.heightPixels/1280.f;
					}
				}catch(Exception e){
					Log.e(TAG, "计算缩放比例失败", e);
				}
			}

			//设置整体版面
			new BackgroundThread().start();
			//设置关闭图按钮
			new CloseThread().start();
			// These loaders run at the same time, and each posts its own result to handler when it
			// is ready.
			new TextThread().start();
			new DotThread().start();
		}

	}
	
	/**
	 * Decodes the full-screen background, subsampled to roughly the screen size, and posts it to
	 * guide_bg.
	 */
	private class BackgroundThread extends Thread{

		/**
		 * 设置背景图
		 */
		@Override
		public void run() {
			try{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				
				decodeAsset(guide_path+File.separator+"guide_bg.png", opt);
				// Scales by the dimension that differs more from the screen. The quotient is
				// integer division, so for example a 2560-high image on a 1920-high screen gives
				// an inSampleSize of 1.
				if(Math.abs(opt.outHeight - dm.heightPixels) > Math.abs(opt.outWidth - dm.widthPixels)){
					opt.inSampleSize = (new BigDecimal(opt.outHeight/dm.heightPixels)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
				}else{
					opt.inSampleSize = (new BigDecimal(opt.outWidth/dm.widthPixels)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
				}
				opt.inJustDecodeBounds = false;
				Bitmap guidebg = decodeAsset(guide_path+File.separator+"guide_bg.png", opt);
				handler.post(new BackgroundHanler(new BitmapDrawable(guidebg)));
			}catch(Exception e){
				Log.e(TAG, "设置背景图失败", e);
			}
		}
	}
	
	/**
	 * Builds the close button's two images, with pressed and focused states, at the scaled size,
	 * and sets the click action that opens HostActivity.
	 */
	private class CloseThread extends Thread{

		/**
		 * 设置关闭图
		 */
		@Override
		public void run() {
			try{
				int close_width,close_height;
				Drawable[] close_drawable = new Drawable[2];
				//getAssets使用AssetManager直接获得
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				decodeAsset(guide_path+File.separator+"guide_button_default.png", opt);
				//修改布局
				close_width = (int)(opt.outWidth*radio);
				// The size is taken from the default image only, and the selected image is drawn
				// inside that same size.
				close_height = (int)(opt.outHeight*radio);
				//设置默认按钮
				opt.inJustDecodeBounds = false;
				// Rounds 1/radio half down to a whole subsample step. With radio 0.4 that is 2.5,
				// which becomes 2; with radio 0.9 or above 1 the result is 1. If radio is 0,
				// 1/radio is infinite, BigDecimal throws, and the catch logs it.
				opt.inSampleSize = (new BigDecimal(1/radio)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
				close_drawable[0] = new BitmapDrawable(decodeAsset(guide_path+File.separator+"guide_button_default.png", opt));
				//设置点击
				close_drawable[1] = new BitmapDrawable(decodeAsset(guide_path+File.separator+"guide_button_selected.png", opt));
				
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) close.getLayoutParams();
				params.width = close_width;
				params.height = close_height;
				
				// StateListDrawable uses the first entry that matches, so the pressed and focused
				// entries must come before the plain enabled entry or the selected image would
				// never show.
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, close_drawable[1]);
				drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, close_drawable[1]);
				drawable.addState(new int[]{android.R.attr.state_enabled}, close_drawable[0]);
				drawable.addState(new int[]{android.R.attr.state_focused}, close_drawable[1]);
				drawable.addState(new int[]{android.R.attr.state_window_focused}, close_drawable[0]);
				drawable.addState(new int[]{}, close_drawable[0]);

				handler.post(new CloseHanler(params,drawable));
				
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GuideActivity.this.startHost();
					}
				});
			}catch(Exception e){
				Log.e(TAG, "设置关闭图失败", e);
			}
		}
	}
	
	/**
	 * Decodes every dot at its scaled size, places the dot view below the page images, and shows
	 * the dot for the current page.
	 */
	private class DotThread extends Thread{

		/**
		 * 设置位置图
		 */
		@Override
		public void run() {
			try{
				dots_bitmap = new Bitmap[dots.length];
				
				int dot_width=0,dot_height=0;	
				for(int i=0;i<dots.length;i++) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					// This bounds-only decode returns no bitmap, and the entry is replaced by the
					// full decode below.
					dots_bitmap[i] = decodeAsset(dots_path+File.separator+dots[i], opt);

					// After the loop, dot_width and dot_height hold the size of the last dot, and
					// that size is used for the dot view.
					dot_width = (int)(opt.outWidth*radio);
					dot_height = (int)(opt.outHeight*radio);
					
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = (new BigDecimal(1/radio)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
					dots_bitmap[i] = decodeAsset(dots_path+File.separator+dots[i], opt);
				}
				
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) dot.getLayoutParams();
				params.width = dot_width;
				params.height = dot_height;
				// Centres the dot in the space below the tallest page image, which is itself
				// centred on screen. With a 1280 px screen, a 900 px scaled page and a 30 px dot:
				// (1280-900)/2 = 190, then (190-30)/2 = 80 px bottom margin.
				params.setMargins(0,0,0,(((dm.heightPixels-(int)(max_height*radio))/2-dot_height)/2));

				// The dot for the page shown at this moment, which is normally page 0 because the
				// adapter may not be set yet.
				handler.post(new DotHandler(params,new BitmapDrawable(dots_bitmap[intro_page.getCurrentItem()])));
			}catch(Exception e){
				Log.e(TAG, "设置位置图失败", e);
			}
		}
	}
	
	/**
	 * Builds one page per text image, each a RelativeLayout holding a centred ImageView at the
	 * scaled size; a failure here skips the guide.
	 */
	private class TextThread extends Thread {

		/**
		 * 设置介绍图
		 */
		@Override
		public void run() {
			try{
				List<View> views = new ArrayList<View>();
				//获取说明图像
				for(int i=0;i<texts.length;i++) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					ImageView img = new ImageView(GuideActivity.this);
					
					decodeAsset(texts_path+File.separator+texts[i], opt);
					int width = (int)(opt.outWidth*radio);
					int height = (int)(opt.outHeight*radio);
					
					// The explicit scaled size decides how big the page appears, whatever size the
					// subsampled bitmap has.
					android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					img.setLayoutParams(params);
					
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = (new BigDecimal(1/radio)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
					Bitmap guide = decodeAsset(texts_path+File.separator+texts[i], opt);
					img.setBackgroundDrawable(new BitmapDrawable(guide));
					
					//最后一页设置点击开始使用
					if(i == (texts.length-1)){
						// Only the last page acts as the exit: tapping it opens HostActivity.
						img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GuideActivity.this.startHost();
						}
					});
					}
					// Each image gets its own wrapper layout so that CENTER_IN_PARENT centres it
					// within a full page.
					RelativeLayout layout = new RelativeLayout(GuideActivity.this);
					layout.addView(img);
					views.add(layout);
				}
				
				handler.post(new TextHandler(views));
			}catch(Exception e){
				Log.e(TAG, "设置介绍图失败", e);
				GuideActivity.this.startHost();
			}
		}
	}
	
	/**
	 * 设置引导图背景
	 */
	private class BackgroundHanler implements Runnable{
		/**
		 * The null checks in run() leave the background unchanged if decoding gave no drawable.
		 */
		private Drawable bg;
		
		private BackgroundHanler(Drawable bg){
			this.bg = bg;
		}

		@Override
		public void run() {
			if(guide_bg != null){
				if(bg != null){
					guide_bg.setBackgroundDrawable(bg);
				}
			}
		}
	}
	
	/**
	 * 设置关闭选择按钮
	 */
	private class CloseHanler implements Runnable{
		private RelativeLayout.LayoutParams params;
		private Drawable bg;
		
		private CloseHanler(RelativeLayout.LayoutParams params, Drawable bg){
			this.params = params;
			this.bg = bg;
		}

		@Override
		public void run() {
			if(close != null){
				if(params != null){
					close.setLayoutParams(params);
				}
				if(bg != null){
					close.setBackgroundDrawable(bg);
				}
			}
		}
	}
	
	/**
	 * 设置位置图
	 */
	private class DotHandler implements Runnable{
		private RelativeLayout.LayoutParams params;
		private Drawable bg;
		
		private DotHandler(RelativeLayout.LayoutParams params, Drawable bg){
			this.params = params;
			this.bg = bg;
		}

		@Override
		public void run() {
			if(dot != null){
				if(params != null){
					dot.setLayoutParams(params);
				}
				if(bg != null){
					dot.setBackgroundDrawable(bg);
				}
			}
		}
	}
	
	/**
	 * Installs the built pages in the ViewPager and keeps the dot image in step with the selected
	 * page.
	 */
	private class TextHandler implements Runnable{
		private List<View> views;
		private TextHandler(List<View> views){
			this.views = views;
		}

		@Override
		public void run() {
			IntroducePageAdapter adapter = new IntroducePageAdapter(views);
			intro_page.setAdapter(adapter);
			intro_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					try{
						// Any exception here is ignored, so if the dot bitmaps are not ready or
						// too few, the previous dot image stays on screen.
						dot.setBackgroundDrawable(new BitmapDrawable(dots_bitmap[arg0]));
					}catch(Exception e){
						
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				
			});
		}
	}
	
	/**
	 * Serves a fixed list of prebuilt page views; each page object is its view, so
	 * isViewFromObject compares identity.
	 */
	private class IntroducePageAdapter extends PagerAdapter{
		private List<View> views;
		public IntroducePageAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return this.views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing by position works because each position always maps to the same view
			// instance in the list.
			container.removeView(this.views.get(position));
		}

		@Override
		public Object instantiateItem(View v, int pos) {
			((ViewPager)v).addView(views.get(pos));
			return views.get(pos);
		}

		/**
		 * Returning null means the pager saves no adapter state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
