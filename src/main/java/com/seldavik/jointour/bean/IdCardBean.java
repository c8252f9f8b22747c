package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * An identity document type: pmcd is the code ("01" resident id card), pmva the name.
 */
public class IdCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pmcd;
	private String pmva;

	public String getPmcd() {
		return pmcd;
	}
	public void setPmcd(String pmcd) {
		this.pmcd = pmcd;
	}
	public String getPmva() {
		return pmva;
	}
	public void setPmva(String pmva) {
		this.pmva = pmva;
	}
}
