/*
 * Groups weather cities under a province name: the province is a plain string, and its cities are
 * a list of inner Citys objects, each with a code and a name.
 */
package com.seldavik.jointour.bean;

import java.util.ArrayList;

/**
 * A province with its weather cities.
 */
public class CityBean {

	private String province;
	/**
	 * Null until setCitys is called; the list is stored rather than copied, so the caller's later
	 * changes show here.
	 */
	private ArrayList<Citys> citys;

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public ArrayList<Citys> getCitys() {
		return citys;
	}
	public void setCitys(ArrayList<Citys> citys) {
		this.citys = citys;
	}

	/**
	 * Non-static: created as cityBean.new Citys().
	 */
	public class Citys {
		/**
		 * Code and name are independent strings, and nothing here checks that a code matches its
		 * name.
		 */
		private String citycode;
		private String cityname;

		public String getCitycode() {
			return citycode;
		}
		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}
		public String getCityname() {
			return cityname;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
	}
}
