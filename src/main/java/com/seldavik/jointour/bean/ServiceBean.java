/*
 * Holds one listing entry as serializable String fields with plain accessors; prices and ids are
 * text and are never parsed here.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

public class ServiceBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String iscenicid;
	private String szscenicname;
	private String url;
	private String mactualsaleprice;
	private String szsimpleintroduction;
	private String szaddress;
	public String getSzaddress() {
		return szaddress;
	}
	public void setSzaddress(String szaddress) {
		this.szaddress = szaddress;
	}
	public String getmCharset() {
		return mCharset;
	}
	public void setmCharset(String mCharset) {
		this.mCharset = mCharset;
	}
	/**
	 * mCharset is the sort key PinyinComparator reads: equal keys tie, "@" sorts first, "#" sorts
	 * last, and other keys compare with String.compareTo, so "B", "#", "A" sort to A, B, #. A null
	 * key throws when sorting. Fields declared after their accessors, here and for picaddr, behave
	 * the same as ones declared first.
	 */
	private String mCharset;
	
	public String getMactualsaleprice() {
		return mactualsaleprice;
	}
	public void setMactualsaleprice(String mactualsaleprice) {
		this.mactualsaleprice = mactualsaleprice;
	}
	public String getSzsimpleintroduction() {
		return szsimpleintroduction;
	}
	public void setSzsimpleintroduction(String szsimpleintroduction) {
		this.szsimpleintroduction = szsimpleintroduction;
	}
	public String getPicaddr() {
		return picaddr;
	}
	public void setPicaddr(String picaddr) {
		this.picaddr = picaddr;
	}
	private String picaddr;

	public String getSzscenicname() {
		return szscenicname;
	}
	public void setSzscenicname(String szscenicname) {
		this.szscenicname = szscenicname;
	}
	public String getIscenicid() {
		return iscenicid;
	}
	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
