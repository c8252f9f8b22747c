package com.seldavik.jointour.user;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.contact.ContactListActivity;

/**
 * 用户中心: content of HostActivity's tab03 once signed in. Shows the user LoginActivity stored.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_center);
		String titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.uc_center) : titleName);
		findViewById(R.id.topBack).setVisibility(View.GONE);
		findViewById(R.id.item_scope).setOnClickListener(this);
		findViewById(R.id.item_contact).setOnClickListener(this);
		findViewById(R.id.item_order).setOnClickListener(this);
		findViewById(R.id.loginOut).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance may have changed since the last visit (OrderPayActivity stores the new one).
		UserBean user = SeldavikApp.getInstance().getUserBean();
		if (user != null) {
			((TextView) findViewById(R.id.username)).setText("用户名:" + user.getUserName());
			((TextView) findViewById(R.id.account)).setText("账户余额:" + (user.getBlanced() == null ? "0" : user.getBlanced()));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_scope:
			intent = new Intent(this, UserScopeActivity.class);
			intent.putExtra("titleName", "我的积分");
			startActivity(intent);
			break;
		case R.id.item_contact:
			intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("titleName", "常用联系人");
			intent.putExtra("mode", 0);
			startActivity(intent);
			break;
		case R.id.item_order:
			toParent(3);
			break;
		case R.id.loginOut:
			SeldavikApp.getInstance().setUser(null);
			toParent(2);
			break;
		}
	}

	/**
	 * Reports a result code to HostActivity as LoginActivity does: 2 shows the user tab again, 3
	 * the order tab. Standalone it just finishes.
	 */
	private void toParent(int code) {
		if (getParent() != null) {
			PendingIntent p = getParent().createPendingResult(0, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				p.send(getParent(), code, new Intent());
			} catch (Exception e) {
			}
		} else {
			finish();
		}
	}
}
