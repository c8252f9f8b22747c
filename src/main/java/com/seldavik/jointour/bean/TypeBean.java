package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * A room or ticket type with its price and the chosen quantity, all as text.
 */
public class TypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String price;
	private String num;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
