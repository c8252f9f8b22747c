package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * A key/name pair picked from a list (line types, and the hotel star and price choices).
 */
public class LineTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeid;
	private String typename;

	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
}
