/*
 * Holds one advert as three strings: a title, a picture URL and a link URL. Each stays null until
 * set, and NewsBean extends it with a text and a date.
 */
package com.seldavik.jointour.bean;

public class AdBean {

	private String title;
	private String picurl;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
