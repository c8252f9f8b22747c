/*
 * Holds hotel data as six String fields, each with one getter and one setter, and is Serializable
 * with a fixed UID of 1L. Getters return exactly what the setters stored, or null if a field was
 * never set.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 酒店
 *
 * 
 */
public class HotelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaname ;
	private String iscenicid;
	/**
	 * lowprice stays text, so comparing prices requires parsing them first. Compared as Strings,
	 * "100" sorts before "20".
	 */
	private String lowprice;
	private String providername;
	private String szsimpleintroduction;
	/**
	 * upadder is declared last but its accessors come first in the class; member order has no
	 * effect on behaviour.
	 */
	private String upadder;

	public String getUpadder() {
		return upadder;
	}

	public void setUpadder(String upadder) {
		this.upadder = upadder;
	}

	public String getProvidername() {
		return providername;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public String getLowprice() {
		return lowprice;
	}

	public void setLowprice(String lowprice) {
		this.lowprice = lowprice;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getIscenicid() {
		return iscenicid;
	}

	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}

	public String getSzsimpleintroduction() {
		return szsimpleintroduction;
	}

	public void setSzsimpleintroduction(String szsimpleintroduction) {
		this.szsimpleintroduction = szsimpleintroduction;
	}
}
