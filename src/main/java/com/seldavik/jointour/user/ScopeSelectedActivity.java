/*
 * Collects a date range through the shared calendar screen and hands it back. Each date row starts
 * the calendar with its own tag, and onActivityResult writes the picked date into the matching
 * text view. The query button returns both texts once neither is empty.
 */
package com.seldavik.jointour.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.mall01.CannerSelectedActivity;

/**
 * 积分查询: picks a start and an end date and returns them to UserScopeActivity (result 0,
 * "startDate" and "endDate").
 */
public class ScopeSelectedActivity extends Activity implements View.OnClickListener {

	private TextView startDate;
	private TextView endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_scope_selected);
		String titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? "积分查询" : titleName);
		startDate = (TextView) findViewById(R.id.rentInDate);
		endDate = (TextView) findViewById(R.id.rentOutDate);
		findViewById(R.id.topBack).setOnClickListener(this);
		findViewById(R.id.rentInLayout).setOnClickListener(this);
		findViewById(R.id.rentOutLayout).setOnClickListener(this);
		findViewById(R.id.queryBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.rentInLayout:
			pickDate(0, "开始日期");
			break;
		case R.id.rentOutLayout:
			pickDate(1, "结束日期");
			break;
		case R.id.queryBtn:
			// Both texts start empty, so this stops the query until both dates are picked; the
			// code never checks whether the start comes before the end.
			if ("".equals(startDate.getText().toString()) || "".equals(endDate.getText().toString())) {
				SeldavikApp.getInstance().ShowToast("请选择开始和结束日期");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("startDate", startDate.getText().toString());
			intent.putExtra("endDate", endDate.getText().toString());
			// Result code 0 equals RESULT_CANCELED, so a caller must read the extras rather than
			// test for RESULT_OK.
			setResult(0, intent);
			finish();
			break;
		}
	}

	/** Mode 6 of the calendar allows past dates and echoes tag (0 start, 1 end). */
	private void pickDate(int tag, String titleName) {
		Intent intent = new Intent(this, CannerSelectedActivity.class);
		intent.putExtra("mode", "6");
		intent.putExtra("tag", tag);
		intent.putExtra("titleName", titleName);
		// Request code 1 is not checked when the result comes back; the echoed tag alone decides
		// which text is filled.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 6 carries a date. Leaving the calendar without picking gives no data,
		// so both texts stay as they were. Tag 0 fills the start date and any other tag fills the
		// end date.
		if (data != null && resultCode == 6) {
			(data.getIntExtra("tag", 0) == 0 ? startDate : endDate).setText(data.getStringExtra("result"));
		}
	}
}
