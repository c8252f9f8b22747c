/*
 * Holds a saved-collection record as five String fields. It can be built empty through the
 * no-argument constructor and then filled with setters, or filled all at once through the
 * five-argument constructor.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * 收藏
 *
 * 
 */
public class CollectionBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ec_id;
	private String ec_key;
	private String ec_author;
	private String ec_type;
	private String ec_time;

	
	
	public String getEc_id() {
		return ec_id;
	}
	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
	}
	public String getEc_key() {
		return ec_key;
	}
	public void setEc_key(String ec_key) {
		this.ec_key = ec_key;
	}
	public String getEc_author() {
		return ec_author;
	}
	public void setEc_author(String ec_author) {
		this.ec_author = ec_author;
	}
	public String getEc_type() {
		return ec_type;
	}
	public void setEc_type(String ec_type) {
		this.ec_type = ec_type;
	}
	public String getEc_time() {
		return ec_time;
	}
	public void setEc_time(String ec_time) {
		this.ec_time = ec_time;
	}
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public CollectionBean() {
		super();
	}
	/**
	 * Arguments are assigned by position in the order id, key, author, type, time. Because all
	 * five are Strings, the compiler cannot catch two swapped arguments. A null argument simply
	 * leaves that field null.
	 */
	public CollectionBean(String ec_id, String ec_key, String ec_author,
			String ec_type, String ec_time) {
		super();
		this.ec_id = ec_id;
		this.ec_key = ec_key;
		this.ec_author = ec_author;
		this.ec_type = ec_type;
		this.ec_time = ec_time;
	}

}
