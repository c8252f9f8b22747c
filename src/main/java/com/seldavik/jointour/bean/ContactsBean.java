/*
 * Carries one contact, with every value as a string, between the ec_contacts table and the
 * screens. Because it is Serializable, a whole contact can be written with Java serialization, for
 * example as an Intent extra.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * A saved contact, one row of ec_contacts. idcardtype holds "pmcd:pmva", e.g. "01:身份证".
 */
public class ContactsBean implements Serializable {

	/**
	 * Kept fixed so that serialized contacts stay readable across field additions; changing it
	 * breaks reading old data.
	 */
	private static final long serialVersionUID = 1L;
	private String ec_id;
	private String name;
	private String phone;
	private String city;
	private String street;
	private String zipcode;
	private String ec_time;
	/**
	 * For "01:身份证", the text before the colon is the code and the text after it is the name,
	 * matching IdCardBean's pmcd and pmva.
	 */
	private String idcardtype;
	private String idcardnumber;

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ContactsBean() {
	}

	/** Arguments in the ec_contacts column order. */
	public ContactsBean(String ec_id, String name, String phone, String city, String street, String zipcode, String ec_time, String idcardtype, String idcardnumber) {
		// Each argument is stored as given, with no null or format check, so ec_time and
		// idcardtype keep whatever text the row held.
		this.ec_id = ec_id;
		this.name = name;
		this.phone = phone;
		this.city = city;
		this.street = street;
		this.zipcode = zipcode;
		this.ec_time = ec_time;
		this.idcardtype = idcardtype;
		this.idcardnumber = idcardnumber;
	}

	public String getEc_id() {
		return ec_id;
	}
	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getEc_time() {
		return ec_time;
	}
	public void setEc_time(String ec_time) {
		this.ec_time = ec_time;
	}
	public String getIdcardtype() {
		return idcardtype;
	}
	public void setIdcardtype(String idcardtype) {
		this.idcardtype = idcardtype;
	}
	public String getIdcardnumber() {
		return idcardnumber;
	}
	public void setIdcardnumber(String idcardnumber) {
		this.idcardnumber = idcardnumber;
	}
}
