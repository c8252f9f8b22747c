/*
 * Holds a user's order details: login status, user name and user id at the top level, plus a list
 * of Nodes, each a row of ticket and payment data held as Strings. Nodes is a non-static inner
 * class, so each entry is made through an OrderDetailBean instance and keeps a reference to it.
 * The list and its entries serialize together with the bean. Values are stored as given, and no
 * method computes totals or checks that fields agree.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 *
 * 
 */
public class OrderDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logonstatus;
	private String username;

	/**
	 * This bean-level usid and each node's usid are separate fields, and nothing here keeps them
	 * equal.
	 */
	private String usid;
	private ArrayList<Nodes> nodesList;

	public String getLogonstatus() {
		return logonstatus;
	}

	public void setLogonstatus(String logonstatus) {
		this.logonstatus = logonstatus;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	/**
	 * Returns the stored list itself, null until set, so edits through the returned list change
	 * this bean.
	 */
	public ArrayList<Nodes> getNodesList() {
		return nodesList;
	}

	public void setNodesList(ArrayList<OrderDetailBean.Nodes> nodesList) {
		this.nodesList = nodesList;
	}

	/**
	 * Nodes has its own fixed UID of 1L, checked separately from the outer class's UID when a
	 * stream is read.
	 */
	public class Nodes implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * amnt, numb, pric, yhamnt, yhnumb and zfmont hold amounts and counts as text. Any
		 * arithmetic, such as checking amnt against numb times pric, must first parse each value
		 * and handle null or non-numeric strings.
		 */
		private String amnt;
		private String cardno;
		/**
		 * dtstartdate and dtenddate are plain Strings, so nothing ensures the start comes before
		 * the end or that either is a valid date.
		 */
		private String dtenddate;
		private String dtstartdate;
		private String holdername;
		private String icrowdkindid;
		private String iscenicid;
		private String ish;
		private String isi;
		private String itickettypeid;
		private String numb;
		/**
		 * orid shares its name with OrderBean's orid, but nothing in this code links a node to an
		 * OrderBean instance.
		 */
		private String orid;
		private String pric;
		private String szcrowdkindname;
		private String sztickettypename;
		/**
		 * telphone and cardno are stored exactly as given, with no format check on either.
		 */
		private String telphone;

		private String usid;
		private String yhamnt;
		private String yhnumb;
		private String zfmont;
		/**
		 * stdt is declared last but its accessors come first among the Nodes methods; member order
		 * has no effect on behaviour or serialization.
		 */
		private String stdt;

		public String getStdt() {
			return stdt;
		}

		public void setStdt(String stdt) {
			this.stdt = stdt;
		}

		public String getAmnt() {
			return amnt;
		}

		public void setAmnt(String amnt) {
			this.amnt = amnt;
		}

		public String getCardno() {
			return cardno;
		}

		public void setCardno(String cardno) {
			this.cardno = cardno;
		}

		public String getDtenddate() {
			return dtenddate;
		}

		public void setDtenddate(String dtenddate) {
			this.dtenddate = dtenddate;
		}

		public String getDtstartdate() {
			return dtstartdate;
		}

		public void setDtstartdate(String dtstartdate) {
			this.dtstartdate = dtstartdate;
		}

		public String getHoldername() {
			return holdername;
		}

		public void setHoldername(String holdername) {
			this.holdername = holdername;
		}

		public String getIcrowdkindid() {
			return icrowdkindid;
		}

		public void setIcrowdkindid(String icrowdkindid) {
			this.icrowdkindid = icrowdkindid;
		}

		public String getIscenicid() {
			return iscenicid;
		}

		public void setIscenicid(String iscenicid) {
			this.iscenicid = iscenicid;
		}

		public String getIsh() {
			return ish;
		}

		public void setIsh(String ish) {
			this.ish = ish;
		}

		public String getIsi() {
			return isi;
		}

		public void setIsi(String isi) {
			this.isi = isi;
		}

		public String getItickettypeid() {
			return itickettypeid;
		}

		public void setItickettypeid(String itickettypeid) {
			this.itickettypeid = itickettypeid;
		}

		public String getNumb() {
			return numb;
		}

		public void setNumb(String numb) {
			this.numb = numb;
		}

		public String getOrid() {
			return orid;
		}

		public void setOrid(String orid) {
			this.orid = orid;
		}

		public String getPric() {
			return pric;
		}

		public void setPric(String pric) {
			this.pric = pric;
		}

		public String getSzcrowdkindname() {
			return szcrowdkindname;
		}

		public void setSzcrowdkindname(String szcrowdkindname) {
			this.szcrowdkindname = szcrowdkindname;
		}

		public String getSztickettypename() {
			return sztickettypename;
		}

		public void setSztickettypename(String sztickettypename) {
			this.sztickettypename = sztickettypename;
		}

		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public String getUsid() {
			return usid;
		}

		public void setUsid(String usid) {
			this.usid = usid;
		}

		public String getYhamnt() {
			return yhamnt;
		}

		public void setYhamnt(String yhamnt) {
			this.yhamnt = yhamnt;
		}

		public String getYhnumb() {
			return yhnumb;
		}

		public void setYhnumb(String yhnumb) {
			this.yhnumb = yhnumb;
		}

		public String getZfmont() {
			return zfmont;
		}

		/**
		 * Like every setter here, this stores the argument unchanged, so a null or empty value
		 * passes through to any code that reads the node.
		 */
		public void setZfmont(String zfmont) {
			this.zfmont = zfmont;
		}
	}

}
