/*
 * Holds one name and value pair for a web service call; the value is any Object, stored as given,
 * and the no-argument constructor leaves both null.
 */
package com.velnovex.conn;

/**
 * One named parameter of a web service call.
 */
public class WebserviceProperty {

	private String name;
	private Object value;

	public WebserviceProperty() {
	}

	public WebserviceProperty(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
}
