/*
 * Collects hotel search criteria and hands them back to the calling screen as a result.
 * Destination, star rating and price each open HotelSelectedActivity with its own mode and request
 * code, while the two dates open CannerSelectedActivity. onActivityResult stores each returned
 * bean or date string in a field and shows its label. When the query button is pressed,
 * ToSelectedData packs the date texts, the keyword and the stored beans into a six-slot string
 * array, which is returned under result code 10 before the screen closes.
 */
package com.seldavik.jointour.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LineTypeBean;
import com.seldavik.jointour.bean.SearchBean;
import com.seldavik.jointour.mall01.CannerSelectedActivity;

/**
 * 酒店查询Activity
 * 
 */
public class HotelSearchActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the last array built by ToSelectedData; it is set only when the query button is
	 * pressed.
	 */
	private String[] queryContents;

	private TextView cityText, rentInText, rentOutText, startText, priceText;
	private EditText keyText;
	private String titleName;

	/**
	 * Selections returned by the picker screens; each stays null until a pick arrives, and
	 * ToSelectedData turns a null into an empty slot.
	 */
	private SearchBean cityBean;
	private LineTypeBean startBean, priceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hotel_selected);
		initConfig();
		initView();
	}

	private void initConfig() {
		// A missing titleName extra falls back to the hotelTitle string resource.
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		Drawable nav_up = getResources().getDrawable(R.drawable.right_arrow);
		// setCompoundDrawables draws nothing unless bounds are set, so the arrow gets a fixed
		// 32x32 box; the same Drawable instance is shared by all five labels.
		nav_up.setBounds(0, 0, 32, 32);
		cityText = (TextView) findViewById(R.id.cityText);
		rentInText = (TextView) findViewById(R.id.rentInDate);
		rentOutText = (TextView) findViewById(R.id.rentOutDate);
		startText = (TextView) findViewById(R.id.startText);
		priceText = (TextView) findViewById(R.id.priceText);
		keyText = (EditText) findViewById(R.id.KeyText);
		cityText.setCompoundDrawables(null, null, nav_up, null);
		rentInText.setCompoundDrawables(null, null, nav_up, null);
		rentOutText.setCompoundDrawables(null, null, nav_up, null);
		startText.setCompoundDrawables(null, null, nav_up, null);
		priceText.setCompoundDrawables(null, null, nav_up, null);
		// Fields start blank, so an unpicked criterion reads as an empty string in ToSelectedData.
		cityText.setText("");
		rentInText.setText("");
		rentOutText.setText("");
		startText.setText("");
		priceText.setText("");
		keyText.setText("");
		keyText.setHint("请输入关键字");
		findViewById(R.id.cityLayout).setOnClickListener(this);
		findViewById(R.id.queryBtn).setOnClickListener(this);
		findViewById(R.id.rentInLayout).setOnClickListener(this);
		findViewById(R.id.rentOutLayout).setOnClickListener(this);
		findViewById(R.id.startsLayout).setOnClickListener(this);
		findViewById(R.id.priceLayout).setOnClickListener(this);
	}

	/**
	 * Builds the query array with fixed positions: 0 destination id, 1 check-in text, 2 check-out
	 * text, 3 star type id, 4 price type id, 5 trimmed keyword. Any slot with no selection or a
	 * null id becomes "" rather than null, so picking only a price gives ["", "", "", "", priceId,
	 * ""]. Dates are taken as displayed text and are not parsed.
	 */
	private String[] ToSelectedData() {
		String rentIns = rentInText.getText().toString();
		String rentOuts = rentOutText.getText().toString();
		String keyWord = keyText.getText().toString().trim();

		// The array is sized for exactly these six slots, and the receiver must read them by
		// position.
		String[] queryContent = new String[6];
		queryContent[1] = rentIns;
		queryContent[2] = rentOuts;
		queryContent[5] = keyWord;

		if (cityBean != null) {
			queryContent[0] = cityBean.getSzregionalid() == null ? ""
					: cityBean.getSzregionalid();
		} else {
			queryContent[0] = "";
		}
		if (startBean != null) {
			queryContent[3] = startBean.getTypeid() == null ? "" : startBean
					.getTypeid();
		} else {
			queryContent[3] = "";
		}
		if (priceBean != null) {
			queryContent[4] = priceBean.getTypeid() == null ? "" : priceBean
					.getTypeid();
		} else {
			queryContent[4] = "";
		}
		return queryContent;
	}

	@Override
	public void onClick(View v) {
		// Each request code started here (10, 1, 2, 11, 12) is handled in onActivityResult.
		switch (v.getId()) {
		case R.id.queryBtn:
			queryContents = ToSelectedData();
			Intent intent = new Intent();
			intent.putExtra("queryContents", queryContents);
			// The caller receives result code 10 with the array under "queryContents"; no date or
			// selection is required before sending.
			setResult(10, intent);
			finish();
			break;
		case R.id.cityLayout:
			intent = new Intent(HotelSearchActivity.this,
					HotelSelectedActivity.class);
			intent.putExtra("titleName", "选择目的地");
			// HotelSelectedActivity reads "mode" with getInt, so these pickers pass ints 0, 1 or
			// 2; the date picker is given the string "5" instead.
			intent.putExtra("mode", 0);
			startActivityForResult(intent, 10);
			break;
		case R.id.rentInLayout:
			intent = new Intent(HotelSearchActivity.this,
					CannerSelectedActivity.class);
			intent.putExtra("titleName", "选择入住日期");
			// Both date pickers share mode "5" and are told apart only by request code 1 or 2.
			intent.putExtra("mode", "5");
			startActivityForResult(intent, 1);
			break;
		case R.id.rentOutLayout:
			intent = new Intent(HotelSearchActivity.this,
					CannerSelectedActivity.class);
			intent.putExtra("titleName", "选择离店日期");
			intent.putExtra("mode", "5");
			startActivityForResult(intent, 2);
			break;
		case R.id.startsLayout:
			intent = new Intent(HotelSearchActivity.this,
					HotelSelectedActivity.class);
			intent.putExtra("titleName", "选择星级");
			intent.putExtra("mode", 1);
			startActivityForResult(intent, 11);
			break;
		case R.id.priceLayout:
			intent = new Intent(HotelSearchActivity.this,
					HotelSelectedActivity.class);
			intent.putExtra("titleName", "选择价格");
			intent.putExtra("mode", 2);
			startActivityForResult(intent, 12);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A return without data leaves every field unchanged.
		if (data != null) {
			// Date results are matched by request code and need result code 5; any other result
			// code for these requests falls through to the resultCode switch below.
			if (requestCode == 1) {
				if (resultCode == 5) {
					String result = data.getExtras().getString("result");
					rentInText.setText(result);
					return;
				}
			} else if (requestCode == 2) {
				if (resultCode == 5) {
					String result = data.getExtras().getString("result");
					rentOutText.setText(result);
					return;
				}
			}
			// Bean results are matched by result code alone (10 city, 11 stars, 12 price), the
			// codes HotelSelectedActivity sets, whatever the request code.
			switch (resultCode) {
			case 10:
				cityBean = (SearchBean) data.getExtras().getSerializable(
						"searchBean");
				// A null bean clears the label as well, so ToSelectedData then sends "" for that
				// slot.
				if (cityBean != null) {
					cityText.setText(cityBean.getSzreginalname());
				} else {
					cityText.setText("");
				}
				break;
			case 11:
				startBean = (LineTypeBean) data.getExtras().getSerializable(
						"startBean");
				if (startBean != null) {
					startText.setText(startBean.getTypename());
				} else {
					startText.setText("");
				}
				break;
			case 12:
				priceBean = (LineTypeBean) data.getExtras().getSerializable(
						"priceBean");
				if (priceBean != null) {
					priceText.setText(priceBean.getTypename());
				} else {
					priceText.setText("");
				}
				break;
			}
		}
	}
}
