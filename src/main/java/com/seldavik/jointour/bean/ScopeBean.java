/*
 * Carries a points record made of top-level fields plus a list of jfsl entries, and each entry has
 * its own points, seq and usid values. Both classes are plain serializable holders whose
 * constructors and setters store arguments as given, with no validation or totals. Nothing ties
 * the top-level points to the entries' points, so any sum or consistency check belongs to the
 * caller.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScopeBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The list reference is stored and returned directly, not copied, so changes a caller makes to
	 * it show up in this bean; it is null until set.
	 */
	private ArrayList<jfsl> jfslList;
	private String dtmakedate;
	private String isvalid;
	private String points;
	private String seq;
	private String username;
	private String usid;
	
	public ArrayList<jfsl> getJfslList() {
		return jfslList;
	}
	public void setJfslList(ArrayList<jfsl> jfslList) {
		this.jfslList = jfslList;
	}
	public String getDtmakedate() {
		return dtmakedate;
	}
	public void setDtmakedate(String dtmakedate) {
		this.dtmakedate = dtmakedate;
	}
	public String getIsvalid() {
		return isvalid;
	}
	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsid() {
		return usid;
	}
	public void setUsid(String usid) {
		this.usid = usid;
	}
	public ScopeBean() {
		super();
	}
	public ScopeBean(ArrayList<jfsl> jfslList, String dtmakedate,
			String isvalid, String points, String seq, String username,
			String usid) {
		super();
		this.jfslList = jfslList;
		this.dtmakedate = dtmakedate;
		this.isvalid = isvalid;
		this.points = points;
		this.seq = seq;
		this.username = username;
		this.usid = usid;
	}
	/**
	 * jfsl is an inner, non-static class, so creating one needs an enclosing instance
	 * (outerBean.new jfsl(...)). Each entry keeps a hidden reference to that ScopeBean, and
	 * serializing an entry also writes the enclosing bean.
	 */
	public class jfsl implements Serializable{

		private static final long serialVersionUID = 1L;
		private String jfgz;
		private String jflb;
		private String jfname;
		private String points;
		private String sdate;
		private String seq;
		private String usid;
		
		
		public String getJfgz() {
			return jfgz;
		}
		public void setJfgz(String jfgz) {
			this.jfgz = jfgz;
		}
		public String getJflb() {
			return jflb;
		}
		public void setJflb(String jflb) {
			this.jflb = jflb;
		}
		public String getJfname() {
			return jfname;
		}
		public void setJfname(String jfname) {
			this.jfname = jfname;
		}
		public String getPoints() {
			return points;
		}
		public void setPoints(String points) {
			this.points = points;
		}
		public String getSdate() {
			return sdate;
		}
		public void setSdate(String sdate) {
			this.sdate = sdate;
		}
		public String getSeq() {
			return seq;
		}
		public void setSeq(String seq) {
			this.seq = seq;
		}
		public String getUsid() {
			return usid;
		}
		public void setUsid(String usid) {
			this.usid = usid;
		}
		public jfsl(String jfgz, String jflb, String jfname, String points,
				String sdate, String seq, String usid) {
			super();
			this.jfgz = jfgz;
			this.jflb = jflb;
			this.jfname = jfname;
			this.points = points;
			this.sdate = sdate;
			this.seq = seq;
			this.usid = usid;
		}
		/**
		 * The no-argument constructor leaves every field null, for callers that fill entries
		 * through setters.
		 */
		public jfsl() {
			super();
		}
	}
}
