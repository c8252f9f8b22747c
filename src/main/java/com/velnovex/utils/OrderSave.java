package com.velnovex.utils;

import java.util.List;
import java.util.Map;

import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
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
		UserBean user = SeldavikApp.getInstance().getUser_2();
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
}
