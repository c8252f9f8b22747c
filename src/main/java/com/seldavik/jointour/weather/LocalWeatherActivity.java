/*
 * Shows today's weather and a three-day forecast for a chosen scenic area. On start, readProduct
 * looks for a cached CityweatherBean kept in SharedPreferences as a Base64 string of a serialized
 * object. If there is none, or it is not from the current day, a dialog sends the user to
 * LocationSelectedActivity. The picked WeatherBean returns through onActivityResult, which sets
 * cityId and the area name and starts a DataThread. That thread fetches and parses the weather and
 * posts DataHandler step 0, then 1 or -1, to the main thread; step 1 fills the views and saves the
 * bean through the app object.
 */
package com.seldavik.jointour.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CityweatherBean;
import com.seldavik.jointour.bean.WeatherBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.DateUtils;
import com.velnovex.utils.Parse;
import com.velnovex.utils.StringUtils;
import com.velnovex.utils.UrlAddr;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * 天气预报
 * 
 */
public class LocalWeatherActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "LocalWeatherActivity";
	private TextView templutrue,// 温度
			content,// 提示语
			rainText,// 阴、晴
			windText,// 风
			oneDate, twoDate, thridDate,// 日期
			oneRain, twoRain, thridRain,// 阴、晴
			oneTemplutrue, twoTemplutrue, thridTemplutrue,// 温度
			oneWind, twoWind, thridWind,// 风
			title, today;
	private ImageView topBtn;// 景区选择按钮
	// DataHandler
	private Handler handler = new Handler();
	/**
	 * Created by step 0 and dismissed by step 1 or -1; each load shows a new dialog and overwrites
	 * this field.
	 */
	private ProgressDialog dialog;
	// 获取天气数据bean
	private WeatherBean weatherBean;
	// 城市id
	private String cityId;
	// title
	private String titleName;
	private String titleNameStr;
	private CityweatherBean cityWeatherBean;
	private String lastTimeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_tripsweather);
		initConfig();
		initView();
	}

	/* 配置信息 */
	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titleName == null ? getString(R.string.hotelTitle)
				: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/* 初始化视图 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);

		topBtn = (ImageView) findViewById(R.id.topBtns);
		topBtn.setVisibility(View.VISIBLE);
		topBtn.setBackgroundResource(R.drawable.default_weather_setuparrow);
		topBtn.setOnClickListener(this);

		today = (TextView) findViewById(R.id.today);
		templutrue = (TextView) findViewById(R.id.templutrue);
		content = (TextView) findViewById(R.id.content);
		// 阴、晴
		rainText = (TextView) findViewById(R.id.rainText);
		windText = (TextView) findViewById(R.id.windText);

		// 日期
		twoDate = (TextView) findViewById(R.id.twoDate);
		thridDate = (TextView) findViewById(R.id.thridDate);
		oneDate = (TextView) findViewById(R.id.oneDate);
		// 阴、晴
		oneRain = (TextView) findViewById(R.id.oneRain);
		thridRain = (TextView) findViewById(R.id.thridRain);
		twoRain = (TextView) findViewById(R.id.twoRain);
		// 温度
		oneTemplutrue = (TextView) findViewById(R.id.oneTemplutrue);
		twoTemplutrue = (TextView) findViewById(R.id.twoTemplutrue);
		thridTemplutrue = (TextView) findViewById(R.id.thridTemplutrue);
		// 风
		oneWind = (TextView) findViewById(R.id.oneWind);
		twoWind = (TextView) findViewById(R.id.twoWind);
		thridWind = (TextView) findViewById(R.id.thridWind);

		// Alpha 100 out of 255 makes the three forecast panel backgrounds partly transparent.
		findViewById(R.id.oneday_layout).getBackground().setAlpha(100);
		findViewById(R.id.twoday_layout).getBackground().setAlpha(100);
		findViewById(R.id.thridday_layout).getBackground().setAlpha(100);

		// readProduct runs from onCreate, so the cached weather or the selection prompt appears as
		// the screen opens.
		readProduct(weatherInfo);

	}

	/**
	 * These initializers run at construction, before onCreate, so readProduct already sees the
	 * names. weatherInfo is both the preferences file name and the key of the cached bean;
	 * saveTime is the key of the cached time.
	 */
	private String weatherInfo = "weatherInfo";
	private String saveTime = "lastTime";

	/**
	 * Today's block uses the first temperature, weather and wind values, and the three forecast
	 * columns take values 2, 3 and 4. A null bean only shows a failure toast and leaves the views
	 * as they were.
	 */
	private void setViewText(CityweatherBean weatherBean) {
		if (weatherBean == null) {
			SeldavikApp.getInstance().ShowToast("获取城市天气失败");
		} else {
			title.setText(titleNameStr);
			today.setText(weatherBean.getDate_y());
			templutrue.setText(weatherBean.getTemp1());
			rainText.setText(weatherBean.getWeather1());
			windText.setText(weatherBean.getWind1());
			content.setText(weatherBean.getIndex_d() + "\n"
					+ weatherBean.getIndex48_d());
			// The column dates come from StringUtils offsets 1 to 3, not from the bean.
			oneDate.setText(StringUtils.getDateTodayTommow3(1));
			twoDate.setText(StringUtils.getDateTodayTommow3(2));
			thridDate.setText(StringUtils.getDateTodayTommow3(3));
			oneTemplutrue.setText(weatherBean.getTemp2());
			twoTemplutrue.setText(weatherBean.getTemp3());
			thridTemplutrue.setText(weatherBean.getTemp4());

			oneRain.setText(weatherBean.getWeather2());
			twoRain.setText(weatherBean.getWeather3());
			thridRain.setText(weatherBean.getWeather4());

			oneWind.setText(weatherBean.getWind2());
			twoWind.setText(weatherBean.getWind3());
			thridWind.setText(weatherBean.getWind4());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBtns:
			Intent intent = new Intent(LocalWeatherActivity.this,
					LocationSelectedActivity.class);
			intent.putExtra("titleName", "选择景区");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used by both the top button and the prompt dialog.
		// LocationSelectedActivity returns result code 1 with the bean when a row is tapped; a
		// back press returns without that code and nothing changes.
		if (data != null && requestCode == 1 && resultCode == 1) {
			Bundle bundle = data.getExtras();
			weatherBean = (WeatherBean) bundle.getSerializable("weatherBean");
			if (weatherBean != null) {
				cityId = weatherBean.getCityId();
				titleNameStr = weatherBean.getTripsName();
				// weatherBean is non-null whenever a DataThread starts, since this is the only
				// place one is started; step 1 relies on it for the area name.
				new DataThread().start();
			}
		}
	}

	/* DataHandler */
	private class DataHandler implements Runnable {
		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 0:// 数据加载中
				dialog = ProgressDialog.show(LocalWeatherActivity.this, "温馨提示",
						"正在努力加载数据....");
				break;
			case -1:// 数据加载失败，网络原因
				if (dialog != null) {
					dialog.dismiss();
				}
				SeldavikApp.getInstance().ShowToast("获取天气失败");
				break;
			case 1:// 数据加载成功
				if (dialog != null) {
					dialog.dismiss();
				}
				setViewText(cityWeatherBean);
				// Passes the bean with the same weatherInfo name that readProduct uses, plus the
				// current time from StringUtils.getDateTimes and the area name.
				SeldavikApp
						.getInstance()
						.saveProduct(cityWeatherBean, weatherInfo,
								StringUtils.getDateTimes(),
								weatherBean.getTripsName());
				break;
			}
		}
	}

	/* DataThread */
	private class DataThread extends Thread {
		@Override
		public void run() {
			handler.post(new DataHandler(0));
			cityWeatherBean = Parse.ParseWeather(UrlAddr
					.getWeatherData(cityId));
			if (cityWeatherBean != null) {
				handler.post(new DataHandler(1));
			} else {
				handler.post(new DataHandler(-1));
			}
		}
	}

	/**
	 * The single button closes the dialog and opens the area picker with request code 1, so the
	 * choice returns to onActivityResult.
	 */
	private void showDialogs() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LocalWeatherActivity.this)
				.setMessage("您没有设置景区，请先设置").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										LocalWeatherActivity.this,
										LocationSelectedActivity.class);
								intent.putExtra("titleName", "选择景区");
								startActivityForResult(intent, 1);
							}
						});
		builder.create().show();
	}

	/* 加载缓存的天气数据 */
	public void readProduct(String fileName) {
		SharedPreferences sharedPreferences = getSharedPreferences(fileName, MODE_PRIVATE);
		lastTimeStr = sharedPreferences.getString(saveTime, "");
		// The cache is used only when a time is stored, DateUtils.beforeToday returns true for it,
		// and isSameDay matches it to the current time; any other case prompts for an area
		// instead.
		if ("".equals(lastTimeStr)) {
			showDialogs();
		} else {
			if (!DateUtils.beforeToday(lastTimeStr.toString())) {
				showDialogs();
			} else {
				if (!DateUtils.isSameDay(StringUtils.getDateTimes(),
						lastTimeStr.toString())) {
					showDialogs();
				} else {
					// The title shown is the stored area name, or empty if none was saved.
					titleNameStr = sharedPreferences.getString("titleName", "");
					final String productBase64 = sharedPreferences.getString(
							weatherInfo, "");
					if ("".equals(productBase64)) {
						showDialogs();
					} else {
						// 将base64的字符串信息转换为字节数组
						byte[] base64 = Base64
								.decodeBase64(productBase64.getBytes());
						ByteArrayInputStream bais = new ByteArrayInputStream(
								base64);
						try {
							// If reading fails, the stack trace is printed, the views stay
							// unfilled and no prompt is shown.
							ObjectInputStream bis = new ObjectInputStream(bais);
							try {
								cityWeatherBean = (CityweatherBean) bis
										.readObject();
								setViewText(cityWeatherBean);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

}
