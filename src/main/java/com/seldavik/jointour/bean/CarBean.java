/*
 * Models a car offering as String fields plus a list of Cartype entries. Each entry is an instance
 * of the inner class, which repeats several of the outer field names with its own values. The
 * outer bean and its list serialize together, since ArrayList and Cartype are both Serializable.
 * Cartype is non-static, so each entry is created through a CarBean instance, as carBean.new
 * Cartype(), and keeps a hidden reference to it. Serializing an entry on its own therefore writes
 * that enclosing CarBean as well.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车
 *
 * 
 */
public class CarBean implements Serializable {
	/**
	 * The UID is explicit, so it stays the same when fields are added or removed. Compatibility of
	 * older streams is judged by this number alone.
	 */
	private static final long serialVersionUID = -4944521601955501611L;
	/**
	 * The getter returns this same reference, not a copy, so adding or removing entries through
	 * getCartypeList() changes this bean. The field stays null until setCartypeList is called.
	 */
	private ArrayList<Cartype> cartypeList;
	private String bycategorytype;
	private String iscenicid;
	private String itickettypeid;
	private String linedescription;
	/**
	 * mileage is free text: no unit or number format is imposed or checked.
	 */
	private String mileage;
	/**
	 * mnominalfee also exists on Cartype. The two are separate fields and nothing here keeps them
	 * equal.
	 */
	private String mnominalfee;
	private String pic;
	private String pmcd;
	private String region;
	private String szbookdescription;
	private String szdata;
	private String szgrade;
	private String szscenicname;
	private String szsimpleintroduction;
	private String sztickettypename;
	/**
	 * usetime is stored as given, with no date or duration parsing.
	 */
	private String usetime;

	public ArrayList<Cartype> getCartypeList() {
		return cartypeList;
	}

	public void setCartypeList(ArrayList<Cartype> cartypeList) {
		this.cartypeList = cartypeList;
	}

	public String getBycategorytype() {
		return bycategorytype;
	}

	public void setBycategorytype(String bycategorytype) {
		this.bycategorytype = bycategorytype;
	}

	public String getIscenicid() {
		return iscenicid;
	}

	public void setIscenicid(String iscenicid) {
		this.iscenicid = iscenicid;
	}

	public String getItickettypeid() {
		return itickettypeid;
	}

	public void setItickettypeid(String itickettypeid) {
		this.itickettypeid = itickettypeid;
	}

	public String getLinedescription() {
		return linedescription;
	}

	public void setLinedescription(String linedescription) {
		this.linedescription = linedescription;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getMnominalfee() {
		return mnominalfee;
	}

	public void setMnominalfee(String mnominalfee) {
		this.mnominalfee = mnominalfee;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPmcd() {
		return pmcd;
	}

	public void setPmcd(String pmcd) {
		this.pmcd = pmcd;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSzbookdescription() {
		return szbookdescription;
	}

	public void setSzbookdescription(String szbookdescription) {
		this.szbookdescription = szbookdescription;
	}

	public String getSzdata() {
		return szdata;
	}

	public void setSzdata(String szdata) {
		this.szdata = szdata;
	}

	public String getSzgrade() {
		return szgrade;
	}

	public void setSzgrade(String szgrade) {
		this.szgrade = szgrade;
	}

	public String getSzscenicname() {
		return szscenicname;
	}

	public void setSzscenicname(String szscenicname) {
		this.szscenicname = szscenicname;
	}

	public String getSzsimpleintroduction() {
		return szsimpleintroduction;
	}

	public void setSzsimpleintroduction(String szsimpleintroduction) {
		this.szsimpleintroduction = szsimpleintroduction;
	}

	public String getSztickettypename() {
		return sztickettypename;
	}

	public void setSztickettypename(String sztickettypename) {
		this.sztickettypename = sztickettypename;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}


	/**
	 * Cartype carries its own UID of 1L, independent of the outer class's UID. Each class's
	 * serialized form is matched against its own number.
	 */
	public class Cartype implements Serializable {
		private static final long serialVersionUID = 1L;
		private String iscenicid;
		private String itickettypeid;
		/**
		 * jsprice exists only on Cartype, not on CarBean, so reading it requires going through the
		 * list entries.
		 */
		private String jsprice;
		private String mnominalfee;
		private String szbookdescription;
		private String szdata;
		private String szgrade;
		private String szscenicname;
		private String szsimpleintroduction;

		public String getIscenicid() {
			return iscenicid;
		}

		public void setIscenicid(String iscenicid) {
			this.iscenicid = iscenicid;
		}

		public String getItickettypeid() {
			return itickettypeid;
		}

		public void setItickettypeid(String itickettypeid) {
			this.itickettypeid = itickettypeid;
		}

		public String getJsprice() {
			return jsprice;
		}

		public void setJsprice(String jsprice) {
			this.jsprice = jsprice;
		}

		public String getMnominalfee() {
			return mnominalfee;
		}

		public void setMnominalfee(String mnominalfee) {
			this.mnominalfee = mnominalfee;
		}

		public String getSzbookdescription() {
			return szbookdescription;
		}

		public void setSzbookdescription(String szbookdescription) {
			this.szbookdescription = szbookdescription;
		}

		public String getSzdata() {
			return szdata;
		}

		public void setSzdata(String szdata) {
			this.szdata = szdata;
		}

		public String getSzgrade() {
			return szgrade;
		}

		public void setSzgrade(String szgrade) {
			this.szgrade = szgrade;
		}

		public String getSzscenicname() {
			return szscenicname;
		}

		public void setSzscenicname(String szscenicname) {
			this.szscenicname = szscenicname;
		}

		public String getSzsimpleintroduction() {
			return szsimpleintroduction;
		}

		public void setSzsimpleintroduction(String szsimpleintroduction) {
			this.szsimpleintroduction = szsimpleintroduction;
		}

		/**
		 * Joins all nine fields in declaration order after a fixed prefix, separated by "-".
		 * Concatenation prints a null field as "null": an entry with only iscenicid "5" and
		 * itickettypeid "7" set renders as the prefix followed by
		 * "5-7-null-null-null-null-null-null-null". A "-" inside any value makes the output
		 * impossible to split back reliably.
		 */
		public String toString() {
			return "==输入出属性==" + iscenicid + "-" + itickettypeid + "-" + jsprice + "-" + mnominalfee + "-" + szbookdescription + "-" + szdata + "-" + szgrade + "-" + szscenicname + "-" + szsimpleintroduction;
		}
	}
}
