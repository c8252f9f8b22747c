/*
 * Holds four String fields describing a car type, with plain accessors. It is Serializable, and
 * the static getSerialversionuid returns the fixed UID 1L.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 车型
 *
 */
public class CarTypeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String bycategorytype;
	private String cou;
	private String iscenicid;
	private String pmva;
	public String getBycategorytype() {
		return bycategorytype;
	}
	public void setBycategorytype(String bycategorytype) {
		this.bycategorytype = bycategorytype;
	}
	public String getCou() {
		return cou;
	}
	public void setCou(String cou) {
		this.cou = cou;
	}
	public String getIscenicid() {
		return iscenicid;
	}
	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}
	public String getPmva() {
		return pmva;
	}
	public void setPmva(String pmva) {
		this.pmva = pmva;
	}
	/**
	 * Static, so it is called on the class rather than on an instance, and it returns the constant
	 * without touching any object state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
