/*
 * Describes one tour line in detail: String fields for prices, counts, places and descriptions,
 * plus a list of picture entries of the inner PicurlBean type. PicurlBean is non-static, so
 * entries are created through a LineDetailBean instance and each keeps a reference to that
 * enclosing bean. Every setter stores its argument as given, and no method derives or validates a
 * value.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路详情
 *
 * 
 */
public class LineDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String childcount;
	private String youngprice;
	/**
	 * tel is declared, with its accessors, ahead of the other fields. Default Java serialization
	 * orders fields by name, not by declaration, so this position does not matter.
	 */
	private String tel;
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * childprice, youngprice and childcount are all text. Nothing parses them, so any fare
	 * calculation must convert each value and handle null.
	 */
	private String childprice;
	private String cukuway;
	private String datanumber;
	private String daynum;
	private String departure;
	private String deposit;
	private String desnomn;
	private String destination;
	private String iscenicid;
	private String itickettypeid;
	private String linedescript;
	private String linenotb;
	private String linetype;
	
	private String numbers;
	/**
	 * PicurlBean is Serializable too (an inner class: each element is written with its
	 * LineDetailBean), so the bean serializes with its pictures.
	 */
	private ArrayList<PicurlBean> picurl;
	private String pricedescript;
	

	
	
	
	
	
	

	public String getChildcount() {
		return childcount;
	}

	public String getYoungprice() {
		return youngprice;
	}

	public void setYoungprice(String youngprice) {
		this.youngprice = youngprice;
	}

	public void setChildcount(String childcount) {
		this.childcount = childcount;
	}

	public String getChildprice() {
		return childprice;
	}

	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this bean. It
	 * is null until setPicurl is called.
	 */
	public ArrayList<PicurlBean> getPicurl() {
		return picurl;
	}

	/**
	 * LineDetailBean.PicurlBean is the same class as PicurlBean above, written with its qualified
	 * name; any list returned by getPicurl can be passed straight back.
	 */
	public void setPicurl(ArrayList<LineDetailBean.PicurlBean> picurl) {
		this.picurl = picurl;
	}

	public String getCukuway() {
		return cukuway;
	}

	public void setCukuway(String cukuway) {
		this.cukuway = cukuway;
	}

	public String getDatanumber() {
		return datanumber;
	}

	public void setDatanumber(String datanumber) {
		this.datanumber = datanumber;
	}

	public String getDaynum() {
		return daynum;
	}

	public void setDaynum(String daynum) {
		this.daynum = daynum;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getDesnomn() {
		return desnomn;
	}

	public void setDesnomn(String desnomn) {
		this.desnomn = desnomn;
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

	public String getLinedescript() {
		return linedescript;
	}

	public void setLinedescript(String linedescript) {
		this.linedescript = linedescript;
	}

	public String getLinenotb() {
		return linenotb;
	}

	public void setLinenotb(String linenotb) {
		this.linenotb = linenotb;
	}

	public String getLinetype() {
		return linetype;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	public String getPricedescript() {
		return pricedescript;
	}

	public void setPricedescript(String pricedescript) {
		this.pricedescript = pricedescript;
	}

	/**
	 * PicurlBean declares no serialVersionUID, so Java computes one from the class's shape.
	 * Changing its fields or methods changes that computed number, and a stream written before the
	 * change would then fail to deserialize.
	 */
	public class PicurlBean implements Serializable {
		private String iscenicid;
		private String itickettypeid;
		/**
		 * upadder and upname are stored as given; nothing checks that either one forms a usable
		 * address or name.
		 */
		private String upadder;
		private String upname;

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

		public String getUpadder() {
			return upadder;
		}

		public void setUpadder(String upadder) {
			this.upadder = upadder;
		}

		public String getUpname() {
			return upname;
		}

		public void setUpname(String upname) {
			this.upname = upname;
		}
	}

}
