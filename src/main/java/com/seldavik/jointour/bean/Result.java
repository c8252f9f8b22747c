package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * An order state choice: state is the key sent to the server, msg the text shown.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String state;
	private String msg;

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
