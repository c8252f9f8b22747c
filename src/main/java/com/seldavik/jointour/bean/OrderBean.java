/*
 * Holds an order's four String fields, plus a static getSerialversionuid that returns the fixed
 * UID 1L.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 订单
 *
 * 
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orid;
	private String mont;
	/**
	 * isSync is a String rather than a boolean, so callers compare its value as text, and a null
	 * value is a third possible state.
	 */
	private String isSync;

	private String usid;

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public String getOrid() {
		return orid;
	}

	public void setOrid(String orid) {
		this.orid = orid;
	}

	public String getMont() {
		return mont;
	}

	public void setMont(String mont) {
		this.mont = mont;
	}

	public String getIsSync() {
		return isSync;
	}

	public void setIsSync(String isSync) {
		this.isSync = isSync;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
