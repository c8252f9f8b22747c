/*
 * Describes one ticket line for a trip as serializable String fields with plain accessors, holding
 * a service id, visit date, ticket type, crowd kind, item count and price, all kept as text.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

public class TripsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String serviceId;
	/**
	 * The visit date is stored without any format check.
	 */
	private String visitDate;
	private String sztickettypename;
	private String icrowdkindid;
	private String szcrowdkindname;
	/**
	 * itemNum and mactualsaleprice are text, and nothing here multiplies them, so a caller
	 * computing a line total must parse both; for example, "3" and "20.00" give 60.00.
	 */
	private String itemNum;
	private String mactualsaleprice;
	private String itickettypeid;
	
	public String getItickettypeid() {
		return itickettypeid;
	}
	public void setItickettypeid(String itickettypeid) {
		this.itickettypeid = itickettypeid;
	}
	public String getSztickettypename() {
		return sztickettypename;
	}
	public void setSztickettypename(String sztickettypename) {
		this.sztickettypename = sztickettypename;
	}
	public String getMactualsaleprice() {
		return mactualsaleprice;
	}
	public void setMactualsaleprice(String mactualsaleprice) {
		this.mactualsaleprice = mactualsaleprice;
	}
	public String getIcrowdkindid() {
		return icrowdkindid;
	}
	public void setIcrowdkindid(String icrowdkindid) {
		this.icrowdkindid = icrowdkindid;
	}
	public String getSzcrowdkindname() {
		return szcrowdkindname;
	}
	public void setSzcrowdkindname(String szcrowdkindname) {
		this.szcrowdkindname = szcrowdkindname;
	}
	public String getVisitDate() {
		return visitDate;
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getItemNum() {
		return itemNum;
	}
	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}
}
