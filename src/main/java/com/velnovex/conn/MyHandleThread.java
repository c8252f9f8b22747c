/*
 * Runs one SOAP request away from the caller's thread and hands the result back through an Android
 * Handler. run() logs its inputs, fetches the reply string through
 * WebserviceHandle.getWebserviceXml and posts it as a Message whose what is the thread id. This
 * lets a single handler tell several concurrent requests apart.
 */
package com.velnovex.conn;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

public class MyHandleThread implements Runnable {
	
	private Handler handler;
	private String method;//从服务器获得数据
	private String methodCode;
	private String[] parameters;
	private String md5str;
	private int mThreadId;

	public MyHandleThread(){}
	
	/**
	 * With this constructor methodCode and md5str stay null, and they are passed on as null.
	 */
	public MyHandleThread(Handler handler,int mThreadId,String method,String[] parameters) {
		this.handler = handler;
		this.method = method;
		this.parameters = parameters;
		this.mThreadId = mThreadId;
	}
	public MyHandleThread(Handler handler,int mThreadId,String method,String methodCode,String[] parameters, String md5str) {
		this.handler = handler;
		this.method = method;
		this.parameters = parameters;
		this.mThreadId = mThreadId;
		this.methodCode = methodCode;
		this.md5str = md5str;
	}
	
	@Override
	public void run() {
		//create a objectItem
		Message msg = new Message();
		
		//send the tag(what) to distinguish other handler in activity
		msg.what = this.mThreadId;
		
		String webXml ;
		try {
			System.out.println("method -- " + method);
			System.out.println("methodCode -- " + methodCode);
			System.out.println("pramaters -- " + Arrays.toString(parameters));
			System.out.println("md5str -- " + md5str);
			webXml = WebserviceHandle.getWebserviceXml(method,methodCode,parameters,md5str);
			msg.obj = webXml;//get the xml string
		} catch (Exception e){
			// Any failure still yields exactly one message, with an empty string as obj, so the
			// handler always hears back.
			msg.obj = "";
		}

		//send the message
		handler.sendMessage(msg);

	}

}
