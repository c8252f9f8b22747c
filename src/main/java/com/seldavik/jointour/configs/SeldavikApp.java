/*
 * Process-wide application object whose onCreate registers the instance returned by getInstance
 * and configures the image loader before any screen runs. It opens one writable SQLite database
 * through DbHelper on first request and keeps it cached. It holds user, order, parameter and
 * car-type values in memory behind plain accessors and shows toasts on the main thread. It also
 * keeps a first-launch flag per version code in SharedPreferences, serializes objects into
 * SharedPreferences, chooses an image cache directory, and adds, removes or looks up launcher
 * shortcuts through launcher broadcasts and the launcher's favorites provider.
 */
package com.seldavik.jointour.configs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.bean.TripsBean;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.db.DbHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;

public class SeldavikApp extends Application {
	private static final String TAG = "SeldavikApp";
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * Assigned in onCreate; getInstance returns it.
	 */
	private static SeldavikApp instance;
	private Handler handler = new Handler();
	private Toast toast;
	private ArrayList<TripsBean> orderList;
	private Map<String, Object> paramTemp;
	private Map<String, Object> paramTime;
	private Map<String, Object> tripsParam;
	private ArrayList<CarBean.Cartype> cartypeList;
	private boolean Console;
	private ExecutorService ImageLoadThreadPool;
	/**
	 * Holds soft references, so the garbage collector may clear cached bitmaps under memory
	 * pressure.
	 */
	public HashMap<String, SoftReference<Bitmap>> ImageCache = new HashMap<String, SoftReference<Bitmap>>();
	private SQLiteDatabase db;
	private DbHelper dbHelper;
	
	public static SeldavikApp getInstance(){
		if(instance == null){
			instance = new SeldavikApp();
		}
		return instance;
	}

	/**
	 * 获取数据库帮助对象
	 */
	private DbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(getApplicationContext());
		}
		return dbHelper;
	}

	/**
	 * 获取数据库对象
	 */
	public SQLiteDatabase getDb() {
		// The writable database is opened once, and the same handle is returned on later calls.
		if (db == null) {
			db = getDbHelper().getWritableDatabase();
		}
		return db;
	}

	/**
	 * 需要保存到内存中的用户对象
	 */
	private UserBean user;

	public void setUser(UserBean _user) {
		user = _user;
	}

	public UserBean getUserBean() {
		return user;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that getInstance returns the running application.
		instance = this;
		// The image loader must be initialized before any display call, so this is done at
		// startup.
		initImageLoader(getApplicationContext());
	}

	public boolean getConsole() {
		return Console;
	}

	/**
	 * The key includes the version code, so each new version reads true again until setOpenTime
	 * runs; for example, version 12 uses "open_app_first_12". If getVersion fails, the key uses 0.
	 */
	public boolean getOpenTime() {
		return getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("open_app_first_" + getVersion(),
				true);
	}

	public void setOpenTime() {
		getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
				.putBoolean("open_app_first_" + getVersion(), false).commit();
	}

	/**
	 * Returns 0 when the package lookup throws, and logs the error.
	 */
	public int getVersion() {
		int version = 0;
		try {
			version = this.getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.d(TAG, "获取应用版本失败", e);
		}
		return version;
	}

	public void ShowToast(String msg) {
		// Posting to the handler created on the main thread lets callers show a toast from any
		// thread.
		handler.post(new ToastHandler(msg));
	}

	private class ToastHandler implements Runnable {

		private String msg;

		private ToastHandler(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// One Toast is reused, so a new message replaces the text of the one showing instead
			// of queuing another.
			if (toast == null) {
				toast = Toast.makeText(SeldavikApp.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	public ExecutorService getImageLoadThreadPool() {
		if (ImageLoadThreadPool == null) {
			// The pool has five threads per core, so 4 cores give 20 threads. It is created once,
			// on the first call.
			ImageLoadThreadPool = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors() * 5));
		}
		return ImageLoadThreadPool;
	}
	
	public File AdCache(){
		String storageState = Environment.getExternalStorageState();
		String _catalog = File.separator+"ad_img";
		File file;
		// Uses an "ad_img" folder under external storage when it is mounted, otherwise under the
		// app's internal cache directory, and creates the folder if it is missing.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(android.os.Environment.getExternalStorageDirectory(), _catalog);
		} else {
			file = new File(getCacheDir(), _catalog);
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public ArrayList<TripsBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<TripsBean> orderList) {
		this.orderList = orderList;
	}

	public Map<String, Object> getParamTemp() {
		return paramTemp;
	}

	public void setParamTemp(Map<String, Object> paramTemp) {
		this.paramTemp = paramTemp;
	}

	public Map<String, Object> getParamTime() {
		return paramTime;
	}

	public void setParamTime(Map<String, Object> paramTemp) {
		this.paramTime = paramTemp;
	}

	public Map<String, Object> getTripsParam() {
		return tripsParam;
	}

	public void setTripsParam(Map<String, Object> tripsParam) {
		this.tripsParam = tripsParam;
	}

	public ArrayList<CarBean.Cartype> getCartypeList() {
		return cartypeList;
	}

	public void setCartypeList(ArrayList<CarBean.Cartype> cartypeList) {
		this.cartypeList = cartypeList;
	}

	public void saveProduct(Object obj, String filename, String lastTime, String titleName) {

		// Writes to a preferences file named filename and stores the object under a key of the
		// same name.
		SharedPreferences mShare = getInstance().getSharedPreferences(filename, Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// obj and everything it references must be Serializable; otherwise the IOException is
			// caught and printed, and no preference is written.
			oos.writeObject(obj);
			// Base64 turns the serialized bytes into text that a preference string can hold.
			String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));

			SharedPreferences.Editor editor = mShare.edit();// 取得编辑器
			editor.putString(filename, productBase64);
			editor.putString("lastTime", lastTime);
			editor.putString("titleName", titleName);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("ok", "存储成功");

	}
	
	public static void initImageLoader(Context context) {
		// Thread priority NORM_PRIORITY - 2, which is 3, keeps loading behind the UI. LIFO loads
		// the most recently requested images first, and MD5 hashes name the disk cache files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	public DisplayImageOptions getDisplayImageOptions() {
		// Uses the same placeholder drawable while loading, for an empty URI and on failure, and
		// caches results both in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_pic_bg).showImageForEmptyUri(R.drawable.list_pic_bg).showImageOnFail(R.drawable.list_pic_bg).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener for the life of the process and wrapped as synchronized so that
		 * concurrent lookups and adds stay consistent. It grows by one entry for each distinct URI
		 * shown.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first display of a URI fades in over 500 ms; later displays of the same
				// URI appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public void creatShortCut(Activity activity, String appName, int iconRes) {
	    /** 要创建快捷方式，先得有个Intent作为快捷方式的行为吧  */
	    Intent intent = new Intent();
	    // The shortcut relaunches the calling activity as a launcher main entry.
	    intent.setClass(activity, activity.getClass());
	    intent.setAction(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    /**  组装快捷方式，还差它的图标和名字  */
	    Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	 
	    // Paired with the existing comment: the duplicate flag of false asks the launcher not to
	    // add a second shortcut with this name.
	    shortcutintent.putExtra("duplicate", false); // 不允许重复创建
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName); // 快捷方式的标题
	    Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(),iconRes);// 快捷方式的图标
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
	    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 快捷方式的动作
	 
	    activity.sendBroadcast(shortcutintent);
	}

	public void deleteShortCut(Activity activity, String shortcutName) { 
	    // The launcher matches both the name and an intent built the same way as in creatShortCut,
	    // so both must agree with those used when the shortcut was created.
	    Intent shortcut = new Intent( "com.android.launcher.action.UNINSTALL_SHORTCUT"); 
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);  
	    Intent intent = new Intent();  
	    intent.setClass(activity, activity.getClass());  
	    intent.setAction(Intent.ACTION_MAIN);  
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
	    activity.sendBroadcast(shortcut);
	}

	public boolean hasShortcut(Activity activity, String cutName) {
	    boolean result = false;
	 
	    String uriStr = null;
	    // Launchers before Froyo use the com.android.launcher provider, and later ones use
	    // com.android.launcher2.
	    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
	        uriStr = "content://com.android.launcher.settings/favorites?notify=true";
	    } else {
	        uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
	    }
	    final Uri CONTENT_URI = Uri.parse(uriStr);
	    // Any row with a matching title counts as an existing shortcut; a null cursor leaves the
	    // result false.
	    final Cursor c = activity.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { cutName }, null);
	    if (c != null) {
	        if (c.moveToFirst()) {
	            result = true;
	        }
	        c.close();
	    }
	    
	    return result;
	}
}
