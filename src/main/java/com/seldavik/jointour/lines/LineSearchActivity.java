/*
 * Collects line search filters and returns them to the caller. Keyword, day count and type all
 * start as "不限". Tapping the type or day row opens LinesSelectedActivity in mode 1 or 2, and its
 * result fills that field. On query, "不限" becomes an empty string and a chosen type is replaced by
 * its type id. The values then go back as a three-element array of day, type and keyword under
 * result code 1, and the screen finishes.
 */
package com.seldavik.jointour.lines;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LineTypeBean;
import com.seldavik.jointour.configs.SeldavikApp;

/**
 * 线路搜索
 *
 */
@SuppressLint("NewApi") 
public class LineSearchActivity extends Activity implements View.OnClickListener{

	private String titleName;
	// 关键字
	private EditText searchKey;
	// 天数
	private TextView searchDay;
	// 类型
	private TextView searchType;
	/**
	 * Set only by a mode 1 pick; the query reads its type id whenever the type field shows
	 * anything other than "不限".
	 */
	private LineTypeBean lineTypeBean;
	// 查询
	private Button queryBtn;

	// 存放查询条件
	private String[] data = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lines_search);

		initConfig();
		initView();
	}

	private void initConfig() {
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		// One drawable instance with 32 by 32 bounds serves as the right-side arrow on all three
		// fields, since setCompoundDrawables needs its bounds set.
		Drawable nav_up = getResources().getDrawable(R.drawable.right_arrow);
		nav_up.setBounds(0, 0, 32, 32);

		searchKey = (EditText) findViewById(R.id.searchKey);
		searchDay = (TextView) findViewById(R.id.searchdate);
		searchType = (TextView) findViewById(R.id.searchType);

		// Each field starts as "不限", which the query turns into an empty string meaning no filter;
		// a keyword typed as "不限" is treated the same way.
		searchKey.setText("不限");
		searchDay.setText("不限");
		searchType.setText("不限");

		queryBtn = (Button) findViewById(R.id.queryBtn);

		searchType.setCompoundDrawables(null, null, nav_up, null);
		searchDay.setCompoundDrawables(null, null, nav_up, null);
		searchKey.setCompoundDrawables(null, null, nav_up, null);
		queryBtn.setOnClickListener(LineSearchActivity.this);

		findViewById(R.id.searchTypeLayout).setOnClickListener(this);
		findViewById(R.id.searchDateLayout).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queryBtn:
			String searchK = searchKey.getText().toString().trim();
			String searchD = searchDay.getText().toString().trim();
			String searchT = searchType.getText().toString().trim();

			// Day and type must be non-empty, while the keyword may be empty.
			if ("".equals(searchT) || "".equals(searchD)) {
				SeldavikApp.getInstance().ShowToast("查詢条件不能为空！");
			} else {
				
				if (searchK != null && searchD != null && searchT != null) {

					if ("不限".equals(searchK)) {
						searchK = "";
					}
					if ("不限".equals(searchD)) {
						searchD = "";
					}
					if ("不限".equals(searchT)) {
						searchT = "";
					} else {
						// The type field shows a name, but the result carries the id of the bean
						// picked for it.
						searchT = lineTypeBean.getTypeid();
					}

					// The index order of day, type and keyword must match the indexes
					// LineListActivity reads.
					data[0] = searchD;
					data[1] = searchT;
					data[2] = searchK;
					Intent intent = new Intent();
					intent.putExtra("searchContent", data);
					// Result code 1 is the value LineListActivity checks before it reloads.
					setResult(1, intent);
					finish();
					

				} else
					SeldavikApp.getInstance().ShowToast("查詢条件不能为空！");
			}
			break;

		case R.id.searchTypeLayout:
			Intent searchTypeintent = new Intent(LineSearchActivity.this,
					LinesSelectedActivity.class);
			searchTypeintent.putExtra("titleName", "选择类型");
			// Mode 1 makes the picker list types and return a LineTypeBean with result code 1;
			// mode 2 lists days and returns a string with result code 2.
			searchTypeintent.putExtra("mode", 1);
			startActivityForResult(searchTypeintent, 1);
			break;
		case R.id.searchDateLayout:
			Intent searchDayintent = new Intent(LineSearchActivity.this,
					LinesSelectedActivity.class);
			searchDayintent.putExtra("titleName", "选择天数");
			searchDayintent.putExtra("mode", 2);
			startActivityForResult(searchDayintent, 2);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code is paired with its own result code, so a picker closed with the back
		// button, which sets no result, leaves the field unchanged.
		if (requestCode == 1 && resultCode == 1) {
			if (data != null) {
				lineTypeBean = (LineTypeBean) data.getExtras()
						.getSerializable("lineTypeBean");
				searchType.setText(lineTypeBean.getTypename());
			}

		} else if (requestCode == 2 && resultCode == 2) {
			if (data != null) {
				// A result without a days extra puts back "不限".
				String day = data.getExtras().getString("days", "不限");
				searchDay.setText(day);
			}
		}
	}

}
