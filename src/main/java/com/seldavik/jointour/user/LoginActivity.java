/*
 * Runs the login screen and hands the outcome back to a parent activity, or finishes when there is
 * none. A tap on login checks that both fields are filled, then starts a LoginThread. That thread
 * posts LoginHandler runnables to the main-thread handler, which show the progress dialog and
 * later leave the screen. Between those posts it calls UrlAddr and Parse.ParseLogin on the worker
 * thread. A successful login stores the user bean in SeldavikApp, then a second request copies the
 * balance onto that stored bean. The shared login_flag, read under the activity's lock, lets only
 * one thread per value do the work.
 */
package com.seldavik.jointour.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.tickets.BookFillOrderActivity;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

public class LoginActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	/**
	 * Read from the "mode" extra, default 0; only the value -6 leaves the not_vip_login button
	 * visible.
	 */
	private int mode;
	private EditText username;
	private EditText pwd;
	private AlertDialog dialog;
	/**
	 * Created at field initialisation on the main thread, so runnables posted from LoginThread run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	private InputMethodManager imm;

	/**
	 * A ticket for login attempts. If login is tapped twice quickly, both threads capture 1. The
	 * first runs under the lock and raises the flag to 2. The second then finds 1 != 2 and does
	 * nothing.
	 */
	private int login_flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_login);

		mode = getIntent().getIntExtra("mode", 0);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);

		// A missing "titleName" extra leaves this null, and the title falls back to
		// R.string.uc_center.
		titleName = getIntent().getStringExtra("titleName");

		TextView title1 = (TextView) findViewById(R.id.title);

		title1.setText((titleName == null ? getString(R.string.uc_center)
				: titleName));
		findViewById(R.id.topBack).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.layout01).setOnClickListener(this);
		findViewById(R.id.layout02).setOnClickListener(this);
		findViewById(R.id.not_vip_login).setOnClickListener(this);
		if (mode != -6) {
			findViewById(R.id.not_vip_login).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen leaves the foreground, using the password field's
		// window token.
		imm.hideSoftInputFromWindow(pwd.getApplicationWindowToken(), 0);

	}

	/**
	 * A step posted to the main thread: 1 shows the loading dialog, 2 calls UserControl, and any
	 * other value does nothing.
	 */
	private class LoginHandler implements Runnable {
		private int what;

		private LoginHandler(final int what) {
			this.what = what;
		}

		public void run() {
			switch (what) {
			case 1:// 弹出加载框
				// Cancels an earlier dialog first, so the field only ever refers to the one on
				// screen.
				if (dialog != null) {
					dialog.cancel();
				}
				dialog = new AlertDialog.Builder(LoginActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title)
						.setMessage(R.string.login_dialog_msg)
						.setPositiveButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										dialog.cancel();
									}
								}).create();
				// Touching outside does not close it; only its cancel button or the back key does.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;

			case 2:// 加载结束，返回原页面
				UserControl();
				break;

			default:
				break;
			}
		}
	}

	private class LoginThread extends Thread {
		private int my_flag = 0;

		private LoginThread(int i) {
			my_flag = i;
		}

		public void run() {
			Looper.prepare();
			// Locking on the activity serialises attempts, so the login_flag check and increment
			// happen together.
			synchronized (LoginActivity.this) {
				if (my_flag == login_flag) {
					handler.post(new LoginHandler(1));
					UserBean user;
					String url = UrlAddr.UserLogin("0002", username.getText()
							.toString(), pwd.getText().toString());
					user = Parse.ParseLogin(url, 0);
					// On failure only a toast is shown and no LoginHandler(2) is posted, so the
					// screen stays open for another try.
					if (!user.isLogin()) {
						SeldavikApp
								.getInstance()
								.ShowToast(
										getResources().getString(
												R.string.login_failed));
					} else {
						// The entered credentials go onto the bean before it is stored in
						// SeldavikApp.
						user.setUserName(username.getText().toString());
						user.setUserPass(pwd.getText().toString());
						SeldavikApp.getInstance().setUser(user);

						if (user != null && user.isLogin()) {
							// The second request takes the credentials back out of the bean just
							// stored in SeldavikApp.
							String userInfoReply = UrlAddr.UserInfo(
									"0003",
									SeldavikApp.getInstance().getUserBean()
											.getUserName(),
									SeldavikApp.getInstance().getUserBean()
											.getUserPass(), "1");
							// The info reply replaces the local reference, but only its balance is
							// copied across. The stored bean keeps the entered name, password and
							// login state.
							user = Parse.ParseLogin(userInfoReply, 1);
							if (user == null) {
								SeldavikApp
										.getInstance()
										.ShowToast(
												getResources().getString(
														R.string.login_failed));
							} else {
								SeldavikApp.getInstance().getUserBean()
										.setBlanced(user.getBlanced());
								handler.post(new LoginHandler(2));
							}
						}
					}
					// 加载过程结束，移除加载框: posted after LoginHandler(1), so the dialog it shows is
					// the one cancelled, on the main thread
					handler.post(new Runnable() {
						public void run() {
							if (dialog != null) {
								dialog.cancel();
							}
						}
					});
					// Raised after every attempt, success or failure. The next tap therefore
					// passes the new value and its thread runs.
					login_flag++;
				}
			}
			// Nothing is posted to this thread's looper, so it ends here instead of looping forever.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	private String titleName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			toFirstPage();
			break;
		case R.id.layout01:
			username.requestFocus();
			imm.showSoftInput(username, InputMethodManager.SHOW_IMPLICIT);
			break;
		case R.id.layout02:
			pwd.requestFocus();
			imm.showSoftInput(pwd, InputMethodManager.SHOW_IMPLICIT);
			break;
		case R.id.login:
			// The user name is trimmed before the empty check but the password is not, so a
			// password of spaces passes.
			if (username.getText().toString().trim().equals("")) {
				SeldavikApp.getInstance().ShowToast("用户名不同为空");
				return;
			}
			if (pwd.getText().toString().equals("")) {
				SeldavikApp.getInstance().ShowToast("密码不能为空");
				return;
			}
			// Passes the flag as it is at tap time; a thread started while another holds the lock
			// will skip its work.
			new LoginThread(login_flag).start();
			break;
		case R.id.register:
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			break;
		// This button is reachable only in mode -6. It opens BookFillOrderActivity with the string
		// extra "mode" = "1" and closes the login screen.
		case R.id.not_vip_login:
			Log.i(TAG, "没有登陆");
			Intent intent2 = new Intent(this, BookFillOrderActivity.class);
			intent2.putExtra("mode", "1");
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * After a successful login, an embedded activity reports result code 2 to its parent through a
	 * pending result, ignoring any send failure. A standalone one simply finishes.
	 */
	private void UserControl() {
		if (getParent() != null) {
			PendingIntent p = getParent().createPendingResult(0, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				p.send(getParent(), 2, new Intent());
			} catch (Exception e) {
			}
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toFirstPage();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends result code 1 to the parent. When the activity is not embedded, getParent() is null
	 * and the thrown exception falls through to finish().
	 */
	private void toFirstPage() {
		try {
			PendingIntent p = getParent().createPendingResult(0, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			p.send(getParent(), 1, new Intent());
		} catch (Exception e) {
			finish();
		}
	}
}
