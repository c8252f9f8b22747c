package com.seldavik.jointour.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.ObjectParse;
import com.velnovex.utils.UrlAddr;

import java.util.Map;

/**
 * 订单支付: "state" 0 brings a just saved ticket order (OrderBean), 1 an order of the order list
 * (OrderListBean), both under "orderListBean". Pays from the account through method "12".
 */
public class OrderPayActivity extends Activity {

	/**
	 * Created while the activity is constructed on the main thread, so runnables that PayThread
	 * posts here run on that thread and may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Set once in onCreate, then read by PayThread on its own thread and by PayHandler on the main
	 * thread.
	 */
	private String orid, cost, payment, userName, userPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_order_pay);
		String titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? "订单支付" : titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		UserBean user = SeldavikApp.getInstance().getUserBean();
		String name;
		// A missing "state" extra counts as 0, the OrderBean case.
		if (getIntent().getIntExtra("state", 0) == 1) {
			OrderListBean bean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
			orid = bean.getOrid();
			cost = bean.getZfmont();
			payment = bean.getZf();
			name = bean.getSzscenicname() + "\n";
		} else {
			OrderBean bean = (OrderBean) getIntent().getSerializableExtra("orderListBean");
			orid = bean.getOrid();
			cost = bean.getMont();
			payment = "在线支付";
			name = "";
			if (user == null) {
				// a guest order made an account for the phone, with the initial password its dialog names
				userName = bean.getUsid();
				userPass = "123456";
			}
		}
		// Only the guest branch sets userName above; every other case pays with the signed-in
		// user's name and password.
		if (userName == null) {
			userName = user.getUserName();
			userPass = user.getUserPass();
		}
		((TextView) findViewById(R.id.name)).setText(name + "订单号:" + orid);
		((TextView) findViewById(R.id.price)).setText("支付金额:" + cost);
		((TextView) findViewById(R.id.username)).setText("支付账户:" + userName);
		findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button stays disabled until the reply, so a second tap cannot send a second
				// payment; only the failure path enables it again.
				v.setEnabled(false);
				new PayThread().start();
			}
		});
	}

	private class PayThread extends Thread {
		@Override
		public void run() {
			String error;
			String balance = null;
			try {
				BaseBean model = ObjectParse.XmlToObject(UrlAddr.PayOrder("12", orid, userName, userPass, cost, payment));
				error = model.getError();
				// Success means an absent or empty error together with a node list; if there are
				// several nodes, the loop keeps the balance of the last one.
				if ((error == null || "".equals(error)) && model.getNodes() != null) {
					for (Map node : model.getNodes()) {
						balance = (String) node.get("balance");
					}
				}
			} catch (Exception e) {
				// Any exception, from the network or the parse, becomes this one message, so
				// PayHandler handles it like a server error.
				error = "支付失败";
			}
			handler.post(new PayHandler(error, balance));
		}
	}

	private class PayHandler implements Runnable {
		private String error, balance;

		private PayHandler(String error, String balance) {
			this.error = error;
			this.balance = balance;
		}

		public void run() {
			if (error == null || "".equals(error)) {
				UserBean user = SeldavikApp.getInstance().getUserBean();
				// The new balance is stored only when the payer is the signed-in user, so paying
				// for a guest account never overwrites that user's balance.
				if (user != null && balance != null && userName.equals(user.getUserName())) {
					user.setBlanced(balance);
				}
				Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(OrderPayActivity.this, error, Toast.LENGTH_SHORT).show();
				findViewById(R.id.btnPay).setEnabled(true);
			}
		}
	}
}
