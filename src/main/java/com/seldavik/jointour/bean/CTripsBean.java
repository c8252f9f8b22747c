/*
 * Holds one scenic-spot record as plain String fields, each with a getter and a setter, and
 * implements Serializable so an instance can be written out whole. No method checks or converts a
 * value: whatever a setter receives, including null, is what the matching getter returns.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 景区
 *
 */
public class CTripsBean implements Serializable {
	/**
	 * The UID is fixed, so adding or removing fields does not change it. A stream written before
	 * such a change still deserializes: fields absent from the stream get null, and stream fields
	 * no longer declared are ignored.
	 */
	private static final long serialVersionUID = 1L;
	private String imaxdata;
	private String iscenicid;
	private String longitude;
	private String picaddr;
	/**
	 * price is kept as text like every other field and nothing here parses it, so a caller that
	 * needs a number must convert it and handle null or non-numeric values itself.
	 */
	private String price;
	private String szaddress;
	private String szgrade;
	private String szlasttime;
	private String szscenicname;
	private String szsimpleintroduction;
	/**
	 * url is a String rather than a URL object, so no format check happens when it is set.
	 */
	private String url;
	public String getImaxdata() {
		return imaxdata;
	}
	public void setImaxdata(String imaxdata) {
		this.imaxdata = imaxdata;
	}
	public String getIscenicid() {
		return iscenicid;
	}
	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getPicaddr() {
		return picaddr;
	}
	public void setPicaddr(String picaddr) {
		this.picaddr = picaddr;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSzaddress() {
		return szaddress;
	}
	public void setSzaddress(String szaddress) {
		this.szaddress = szaddress;
	}
	public String getSzgrade() {
		return szgrade;
	}
	public void setSzgrade(String szgrade) {
		this.szgrade = szgrade;
	}
	public String getSzlasttime() {
		return szlasttime;
	}
	public void setSzlasttime(String szlasttime) {
		this.szlasttime = szlasttime;
	}
	public String getSzscenicname() {
		return szscenicname;
	}
	public void setSzscenicname(String szscenicname) {
		this.szscenicname = szscenicname;
	}
	public String getSzsimpleintroduction() {
		return szsimpleintroduction;
	}
	public void setSzsimpleintroduction(String szsimpleintroduction) {
		this.szsimpleintroduction = szsimpleintroduction;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
