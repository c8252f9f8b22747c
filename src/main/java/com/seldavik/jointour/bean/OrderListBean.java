/*
 * Holds one order record as a serializable set of text fields, with a getter and setter for each
 * and no logic of its own. Every value, including amounts, dates and ids, is kept as a String
 * exactly as set, so nothing is parsed, range-checked or formatted here, and unset fields stay
 * null. The fixed serialVersionUID lets a stream written before a field was added still
 * deserialize, with the new field left null.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

public class OrderListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ddzt; //订单状态
	private String dtenddate; //结束时间
	/**
	 * Start and end dates are stored unchecked, and comparing them as Strings is lexical, so "9"
	 * sorts after "10" unless both sides use the same zero-padded format.
	 */
	private String dtstartdate; //开始时间
	private String iregionalid; //地点ID
	private String isallcp;
	private String iscenicid; //景区id
	private String isjfjf; //积分
	/**
	 * This amount, like yhamnt and zfmont, is plain text, and nothing relates the three, so any
	 * total or discount must be parsed and computed by the caller.
	 */
	private String mont; //价格
	private String orda; //入园日期
	private String orfl;
	private String orhm; //证件号
	private String orid; //订单id
	private String ornm;
	private String orph; //手机号
	private String orti; //创建时间
	private String orzj;
	private String scenictype;
	private String usid; //用户id
	private String yhamnt;
	private String zfmont;
	private String zf; //支付方式
	private String szscenicname;
	private String pmva;
	/**
	 * The accessors for szscenicname and pmva come before the others but follow the same
	 * store-and-return pattern, with no checks.
	 */
	public String getSzscenicname() {
		return szscenicname;
	}
	public String getPmva() {
		return pmva;
	}
	public void setPmva(String pmva) {
		this.pmva = pmva;
	}
	public void setSzscenicname(String szscenicname) {
		this.szscenicname = szscenicname;
	}
	public String getDdzt() {
		return ddzt;
	}
	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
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
	public String getIregionalid() {
		return iregionalid;
	}
	public void setIregionalid(String iregionalid) {
		this.iregionalid = iregionalid;
	}
	public String getIsallcp() {
		return isallcp;
	}
	public void setIsallcp(String isallcp) {
		this.isallcp = isallcp;
	}
	public String getIscenicid() {
		return iscenicid;
	}
	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}
	public String getIsjfjf() {
		return isjfjf;
	}
	public void setIsjfjf(String isjfjf) {
		this.isjfjf = isjfjf;
	}
	public String getMont() {
		return mont;
	}
	public void setMont(String mont) {
		this.mont = mont;
	}
	public String getOrda() {
		return orda;
	}
	public void setOrda(String orda) {
		this.orda = orda;
	}
	public String getOrfl() {
		return orfl;
	}
	public void setOrfl(String orfl) {
		this.orfl = orfl;
	}
	public String getOrhm() {
		return orhm;
	}
	public void setOrhm(String orhm) {
		this.orhm = orhm;
	}
	public String getOrid() {
		return orid;
	}
	public void setOrid(String orid) {
		this.orid = orid;
	}
	public String getOrnm() {
		return ornm;
	}
	public void setOrnm(String ornm) {
		this.ornm = ornm;
	}
	public String getOrph() {
		return orph;
	}
	public void setOrph(String orph) {
		this.orph = orph;
	}
	public String getOrti() {
		return orti;
	}
	public void setOrti(String orti) {
		this.orti = orti;
	}
	public String getOrzj() {
		return orzj;
	}
	public void setOrzj(String orzj) {
		this.orzj = orzj;
	}
	public String getScenictype() {
		return scenictype;
	}
	public void setScenictype(String scenictype) {
		this.scenictype = scenictype;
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
	public String getZfmont() {
		return zfmont;
	}
	public void setZfmont(String zfmont) {
		this.zfmont = zfmont;
	}
	public String getZf() {
		return zf;
	}
	public void setZf(String zf) {
		this.zf = zf;
	}
}
