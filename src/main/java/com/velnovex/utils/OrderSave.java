package com.velnovex.utils;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.order.OrderPayActivity;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.ObjectParse;

/**
 * Saves an order as BookFillOrderActivity does (BaseBean, ObjectParse.ObjectToXml, code 10,
 * Parse.ParseOrderResult), for the order forms of other types. msgtp carries the order type
 * ("07" lines, "06" hotels, "10" cars). Without a signed-in user the order is a guest's, by phone.
 * Runs the request on the calling thread.
 */
public class OrderSave {
	public static OrderBean save(String msgtp, String phone, List<Map> nodes) {
		UserBean user = SeldavikApp.getInstance().getUserBean();
		String userName = user == null ? phone : user.getUserName();
		String userPass = user == null ? "12345678" : user.getUserPass();
		BaseBean model = new BaseBean();
		model.setPwd(userPass);
		model.setUsid(userName);
		model.setLogonstatus(user == null || user.isLogin() ? "true" : "false");
		model.setMsgtp(msgtp);
		model.setNodes(nodes);
		return Parse.ParseOrderResult(UrlAddr.SaveOrder("10", userName, userPass, ObjectParse.ObjectToXml(model)));
	}

	/**
	 * Saves on a plain thread, then goes on as the ticket form does after saving: OrderPayActivity
	 * with "state" 0 and the OrderBean, closing the form; or says that saving failed.
	 */
	public static void saveThenPay(final Activity form, final String msgtp, final String phone, final List<Map> nodes) {
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final OrderBean orderBean = save(msgtp, phone, nodes);
				handler.post(new Runnable() {
					public void run() {
						if (orderBean.getOrid() == null || "".equals(orderBean.getOrid())) {
							SeldavikApp.getInstance().ShowToast("保存订单失败");
							return;
						}
						Intent intent = new Intent(form, OrderPayActivity.class);
						intent.putExtra("state", 0);
						intent.putExtra("orderListBean", orderBean);
						form.startActivity(intent);
						form.finish();
					}
				});
			}
		}.start();
	}
}
