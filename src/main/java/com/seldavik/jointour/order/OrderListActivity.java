/*
 * Top-level order menu that opens OrderActivity for one order category. Each entry maps to an int
 * mode and a title string. Before opening OrderActivity it checks that the app holds a user bean,
 * and if not it offers to open LoginActivity. Only the tickets, hotel and route entries stay
 * visible.
 */
package com.seldavik.jointour.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.user.LoginActivity;

/**
 * 订单列表主页
 * 
 */
public class OrderListActivity extends Activity implements View.OnClickListener {
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_order_list);
		initConfig();
		onViewlistener();
	}

	private void initConfig() {
		// The back button is hidden, so the finish listener set below cannot be reached from the
		// screen.
		findViewById(R.id.topBack).setVisibility(View.GONE);
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void onViewlistener() {
		findViewById(R.id.itemTickets).setOnClickListener(this);
		findViewById(R.id.itemHotel).setOnClickListener(this);
		findViewById(R.id.itemLines).setOnClickListener(this);
		findViewById(R.id.itemCar).setOnClickListener(this);
		// The car and flight entries and the "lines" view are hidden, so only three categories can
		// be opened, though all five entries keep listeners.
		findViewById(R.id.itemCar).setVisibility(View.GONE);
		findViewById(R.id.lines).setVisibility(View.GONE);
		findViewById(R.id.itemPlain).setOnClickListener(this);
		findViewById(R.id.itemPlain).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		// These mode values must match the cases in OrderActivity's DataThread: 1 tickets, 7
		// routes, 6 hotels, 10 car hire, 11 flights.
		switch (arg0.getId()) {
		case R.id.itemTickets:
			UserControl(1, getString(R.string.ticket_order));
			break;
		case R.id.itemLines:
			UserControl(7, getString(R.string.line_order));
			break;
		case R.id.itemHotel:
			UserControl(6, getString(R.string.hotel_order));
			break;
		case R.id.itemCar:
			UserControl(10, getString(R.string.car_order));
			break;
		case R.id.itemPlain:
			UserControl(11, getString(R.string.plain_order));
			break;
		}
	}

	/**
	 * Login is judged only by whether a user bean exists; OrderActivity reads the user id and
	 * password from it on its worker thread.
	 */
	private void UserControl(int mode, String titleName) {
		if (SeldavikApp.getInstance().getUserBean() == null) {
			showUserDialog();
		} else {
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("mode", mode);
			intent.putExtra("titleName", titleName);
			startActivity(intent);
		}
	}

	private void showUserDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登陆")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(OrderListActivity.this,
								LoginActivity.class);
						// This mode extra is the string "11", unlike the int modes passed to
						// OrderActivity.
						intent.putExtra("mode", "11");
						intent.putExtra("titleName", "用户登陆");
						startActivityForResult(intent, 11);
						dialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * The login result is not acted on; the user taps a category again after logging in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
