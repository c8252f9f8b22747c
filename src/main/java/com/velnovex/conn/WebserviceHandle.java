/*
 * Static helpers that turn a method name and its arguments into a SOAP call through a newly built
 * MyWebService. They return the response's toString. One form takes name/value pairs, and the
 * other packs a method code, pipe-joined parameters and md5str into three fixed properties.
 */
package com.velnovex.conn;

import android.util.Log;

import org.ksoap2.SoapEnvelope;

public class WebserviceHandle {
	private static final String Tag = "WebserviceHandle";
	
	/**
	 * These are copied from Sysconfig once at class initialization, so later changes to Sysconfig
	 * are not seen, though these public fields can be reassigned directly.
	 */
	public static String urlWebString = Sysconfig._urlWebString;
	public static String url = Sysconfig._url;
	public static String nameSpace = Sysconfig._nameSpace;
	public static String soap_action = Sysconfig._soap_action;
	public static String webXml = "";
	
	/**
	 * 从接口中读取后台数据方法
	 * @param method
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public static String getWebserviceXml(String method, Object[][] param) throws Exception {
		
		// A new client is built on every call, so calls share no transport state.
		MyWebService myWebService = new MyWebService(nameSpace, soap_action, url);
		WebserviceProperty [] pro = new WebserviceProperty[param.length];
		// Each row of param needs at least two entries: [0] is turned into the name with toString,
		// and [1] becomes the value.
		for(int i = 0; i < param.length; i++) {
			WebserviceProperty property = new WebserviceProperty();
			property.setName(param[i][0].toString());
			property.setValue(param[i][1]);
			pro[i] = property;
		}
		// Both the dotNet and debug flags are on for this call.
		return myWebService.invoke(method, SoapEnvelope.VER11, true,true, pro).toString();
	}
	
	/**
	 * 从接口中读取后台数据方法
	 * @param method
	 * @param methodCode
	 * @param param
	 * @param md5str
	 * @return
	 * @throws Exception
	 */
	public static String getWebserviceXml(String method, String methodCode, String[] param,String md5str) throws Exception {
		Log.i(Tag, "url --- " + url);
		Log.i(Tag, "nameSpace --- " + nameSpace);
		Log.i(Tag, "soap_action --- " + soap_action);
		MyWebService myWebService = new MyWebService(nameSpace, soap_action, url);
		WebserviceProperty [] pro = new WebserviceProperty[3];
		
		// The property order is always method, params, md5str.
		pro[0] = new WebserviceProperty("method", methodCode);
		
		StringBuffer paramter = new StringBuffer();
		// For example, {"a","b","c"} becomes "a|b|c" and an empty array becomes "". A null element
		// is appended as the text "null".
		for (int i = 0; i < param.length; i++) {
			paramter.append(param[i]);
			if (i < param.length - 1) {
				paramter.append("|");
			}
		}
		
		pro[1] = new WebserviceProperty("params", paramter.toString());
		
		pro[2] = new WebserviceProperty("md5str", md5str);
		
		return myWebService.invoke(method, SoapEnvelope.VER11, true,true, pro).toString();
		
	}
	

	
}
