/*
 * Holds two serializable String fields, szregionalid and szreginalname, with plain accessors; both
 * stay null until set and nothing is validated.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

public class SearchBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String szregionalid;
	private String szreginalname;
	
	public String getSzregionalid() {
		return szregionalid;
	}
	public void setSzregionalid(String szregionalid) {
		this.szregionalid = szregionalid;
	}
	public String getSzreginalname() {
		return szreginalname;
	}
	public void setSzreginalname(String szreginalname) {
		this.szreginalname = szreginalname;
	}
}
