/*
 * Holds a summary row for a tour line as thirteen String fields with getters and setters. Eight of
 * the field names (iscenicid, itickettypeid, datanumber, departure, destination, linenotb,
 * numbers, youngprice) also appear in LineDetailBean. No code here copies values between the two
 * beans.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 线路
 *
 */
public class LinesBean implements Serializable {
	/**
	 * The fixed UID keeps older serialized forms matching even after fields change; fields missing
	 * from an old stream read back as null.
	 */
	private static final long serialVersionUID = 1L;
	private String bycategorytype;
	private String datanumber;
	private String departure;
	private String destination;
	private String iscenicid;
	private String itickettypeid;
	private String linenotb;
	private String numbers;
	/**
	 * picurl here is a single String, unlike the picture list of the same name in LineDetailBean,
	 * so moving data between the two beans needs an explicit conversion.
	 */
	private String picurl;
	/**
	 * startingdata is stored as text with no date parsing or format check.
	 */
	private String startingdata;
	private String startingmethod;
	private String sztickettypename;
	/**
	 * youngprice is text; any numeric comparison must parse it and deal with null or non-numeric
	 * values.
	 */
	private String youngprice;

	public String getBycategorytype() {
		return bycategorytype;
	}

	public void setBycategorytype(String bycategorytype) {
		this.bycategorytype = bycategorytype;
	}

	public String getDatanumber() {
		return datanumber;
	}

	public void setDatanumber(String datanumber) {
		this.datanumber = datanumber;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getIscenicid() {
		return iscenicid;
	}

	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}

	public String getItickettypeid() {
		return itickettypeid;
	}

	public void setItickettypeid(String itickettypeid) {
		this.itickettypeid = itickettypeid;
	}

	public String getLinenotb() {
		return linenotb;
	}

	public void setLinenotb(String linenotb) {
		this.linenotb = linenotb;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getStartingdata() {
		return startingdata;
	}

	public void setStartingdata(String startingdata) {
		this.startingdata = startingdata;
	}

	public String getStartingmethod() {
		return startingmethod;
	}

	public void setStartingmethod(String startingmethod) {
		this.startingmethod = startingmethod;
	}

	public String getSztickettypename() {
		return sztickettypename;
	}

	public void setSztickettypename(String sztickettypename) {
		this.sztickettypename = sztickettypename;
	}

	public String getYoungprice() {
		return youngprice;
	}

	public void setYoungprice(String youngprice) {
		this.youngprice = youngprice;
	}
}
