/*
 * Holds the service URL, namespace and SOAP action that WebserviceHandle copies into its own
 * fields when that class loads. It also holds login and method-name constants.
 */
package com.velnovex.conn;

public class Sysconfig {

	public static  String  _urlWebString = "/services/androidBook?wsdl";
	public static  String  _url = "http://www.booking.example/services/androidBook?wsdl";
	public static  String  _nameSpace = "http://www.booking.example/";
	public static  String  _soap_action = "http://www.booking.example/";
	
	public final static String SYS_USERNAME = "YOUR_USERNAME";//	用户名
	public final static String SYS_USERPASS = "YOUR_PASSWORD";//	密码
	public final static String SYSMD5_STR = "";//	md5加密
	public final static String METHOD = "getMessInfo";

}
