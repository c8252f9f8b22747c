/*
 * Drives a sign-up form through two server requests, each sent on a new thread via MyHandleThread.
 * The first asks for a verification code and the second registers the account. Their XML replies
 * arrive as msg.obj on handlers created on the main thread. There ObjectParse turns each reply
 * into a BaseBean, and the "result" of its first node picks a toast. Both requests share
 * registerDialog, which is shown before the thread starts and dismissed by whichever handler
 * answers. When the code is sent, a countdown thread feeds ButtonHandler to lock and relabel the
 * code button until the countdown ends.
 */
package com.seldavik.jointour.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.MyHandleThread;
import com.velnovex.conn.ObjectParse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends Activity {

	EditText register_userName_view, register_passWord_view,
			register_passWord2_view, register_yanzhengma_view;
	Button register_button_view;
	Button yanzhengma_button_view;
	ImageView register_back_ImageView;
	boolean isValidate = false;

	/**
	 * Holds the current progress dialog so either reply handler can dismiss it.
	 */
	Dialog registerDialog;

	public Thread activatecodeThread;

	public Thread ButtonTimeThread;

	public Thread registerThread;

	/**
	 * Handles the verification-code reply. A null or empty reply, a reply with an error text and a
	 * result other than 1 to 3 each get their own failure toast. A parse error or a missing
	 * "result" is caught and gets its own failure toast too.
	 */
	public Handler activatecodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (registerDialog != null && registerDialog.isShowing()) {
				registerDialog.dismiss();

			}
			System.out.println("activatecodeHandler ----- " + msg.obj.toString());

			try {
				if (msg.obj != null && !"".equals(msg.obj.toString())) {
					BaseBean model = ObjectParse.XmlToObject(msg.obj.toString());
					if (model.getError() == null
							|| "".equals(model.getError())) {
						List<Map> modelList = model.getNodes();
						if (modelList != null && modelList.size() > 0) {
							Iterator<Map> iterator = modelList.iterator();
							if (iterator.hasNext()) {
								// Only the first node is read; any further nodes are ignored.
								String result = iterator.next().get("result").toString();

								// 1：激活码发送成功；
								// 2：该用户名已被使用；
								// 3：用户名不符合命名规定
								if ("1".equals(result)) {
									Toast.makeText(RegisterActivity.this, "验证已发送，请注意查收!",
											Toast.LENGTH_SHORT).show();

									ButtonTimeThread = new Thread(
											new Runnable() {

												@Override
												public void run() {
													// The count is decremented before it is checked. The
													// button therefore shows 59, 58, ... 1, one per
													// second. At 0 it sends message 2 with no further
													// sleep and the thread ends. An interrupt during a
													// sleep drops that tick's message and the loop
													// carries on.
													int time = 60;
													while (true) {
														time--;
														try {
															if (time == 0) {
																Message message = new Message();
																message.what = 2;
																ButtonHandler
																		.sendMessage(message);
																break;
															} else {
																Thread.sleep(1000);
																Message message = new Message();
																message.what = 1;
																message.obj = time;
																ButtonHandler
																		.sendMessage(message);
															}

														} catch (InterruptedException e) {
															e.printStackTrace();
														}
													}
												}
											});
									// Disabled now, not at the first tick a second later, so no second countdown starts.
									yanzhengma_button_view.setEnabled(false);
									ButtonTimeThread.start();
								} else if ("2".equals(result)) {
									Toast.makeText(RegisterActivity.this,
											"用户名已经注册过,请重新输入!", Toast.LENGTH_SHORT)
											.show();
								} else if ("3".equals(result)) {
									Toast.makeText(RegisterActivity.this,
											"用户名不符合命名规则,请重新输入!", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(RegisterActivity.this,
											"验证不成功1！", Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						Toast.makeText(RegisterActivity.this, "验证不成功2！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "获取验证不成功！",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(RegisterActivity.this, "验证不成功3！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public Handler ButtonHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows the remaining seconds and greys out the button. Message 2 restores
			// the enabled state, label and rounded background.
			switch (msg.what) {
			case 1:
				// 倒计时时间
				yanzhengma_button_view.setText("" + msg.obj);
				yanzhengma_button_view.setEnabled(false);
				yanzhengma_button_view.setBackgroundColor(Color.GRAY);
				break;
			case 2:
				// 恢复原来按钮状态
				yanzhengma_button_view.setEnabled(true);
				yanzhengma_button_view.setText("获取验证码");
				yanzhengma_button_view
						.setBackgroundResource(R.drawable.bg_button_cricleshape);
				break;
			}
		};
	};

	/**
	 * Handles the registration reply with result codes 1 to 4 as listed below. Any other code, an
	 * error text, an empty reply or an exception shows a failure toast. Unlike the code handler,
	 * it prints no stack trace.
	 */
	public Handler registerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (registerDialog != null && registerDialog.isShowing()) {
				registerDialog.dismiss();
			}
			System.out.println("registerHandler ----- " + msg.obj.toString());
			try {
				if (msg.obj != null && !"".equals(msg.obj.toString())) {
					BaseBean model = ObjectParse.XmlToObject(msg.obj.toString());
					if (model.getError() == null
							|| "".equals(model.getError())) {
						List<Map> modelList = model.getNodes();
						if (modelList != null && modelList.size() > 0) {
							Iterator<Map> iterator = modelList.iterator();
							if (iterator.hasNext()) {
								String result = iterator.next().get("result").toString();

								// 1：注册成功；<result>1</result>
								// 2：该用户名已被使用；<result>2</result>
								// 3：用户名不符合命名规定；<result>3</result>
								// 4：激活码错误；<result>4</result>
								if ("1".equals(result)) {

									Toast.makeText(RegisterActivity.this,
											"注册成功,返回登录!", Toast.LENGTH_SHORT)
											.show();

									// 注册成功
									Intent intent = new Intent(
											RegisterActivity.this,
											LoginActivity.class);
									startActivity(intent);
									finish();

								} else if ("2".equals(result)) {
									Toast.makeText(RegisterActivity.this,
											"用户名已经注册过,请重新输入!", Toast.LENGTH_SHORT)
											.show();
								} else if ("3".equals(result)) {
									Toast.makeText(RegisterActivity.this,
											"用户名不符合命名规则,请重新输入!", Toast.LENGTH_SHORT)
											.show();
								} else if ("4".equals(result)) {
									Toast.makeText(RegisterActivity.this,
											"激活码错误,请重新验证!", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(RegisterActivity.this,
											"注册失败！", Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						Toast.makeText(RegisterActivity.this, "注册不成功！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "注册不成功！",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(RegisterActivity.this, "注册不成功！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_register);

		register_userName_view = ((EditText) this
				.findViewById(R.id.register_userName_view));
		register_passWord_view = ((EditText) this
				.findViewById(R.id.register_passWord_view));
		register_passWord2_view = ((EditText) this
				.findViewById(R.id.register_passWord2_view));
		register_yanzhengma_view = ((EditText) this
				.findViewById(R.id.register_yanzhengma_view));

		register_button_view = ((Button) this
				.findViewById(R.id.register_button_view));
		yanzhengma_button_view = ((Button) this
				.findViewById(R.id.yanzhengma_button_view));

		register_back_ImageView = (ImageView) this.findViewById(R.id.topBack);

		register_back_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		yanzhengma_button_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = register_userName_view.getText().toString();
				
				// Only an exactly empty name is rejected; a name of spaces is sent to the server.
				if ("".equals(userName)) {
					Toast.makeText(RegisterActivity.this, "用户名不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {

					registerDialog = ProgressDialog.show(
							RegisterActivity.this, "温馨提示", "正在验证...", true);
					registerDialog.show();

					// 请求发送验证码
					activatecodeThread = new Thread(new MyHandleThread(
							activatecodeHandler, 2, "getMessInfo", "36",
							new String[] { userName + "|12" }, ""));
					activatecodeThread.start();

				}

			}
		});

		register_button_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = register_userName_view.getText().toString();
				String password = register_passWord_view.getText().toString();
				String password2 = register_passWord2_view.getText().toString();
				String yanzhengma = register_yanzhengma_view.getText()
						.toString();
				// All four fields must be filled. The two passwords are not compared here; both
				// are sent.
				if ("".equals(userName) || "".endsWith(password)
						|| "".equals(password2) || "".equals(yanzhengma)) {
					Toast.makeText(RegisterActivity.this, "填写内容不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {

					registerDialog = ProgressDialog.show(
							RegisterActivity.this, "温馨提示", "正在注册...", true);
					registerDialog.show();
					// Request "37" sends the name, both passwords and the code in that order, and
					// its reply goes to registerHandler.
					registerThread = new Thread(new MyHandleThread(
							registerHandler, 2, "getMessInfo", "37",
							new String[] { userName, password, password2,
									yanzhengma }, ""));
					registerThread.start();

				}

			}
		});
	}

}
