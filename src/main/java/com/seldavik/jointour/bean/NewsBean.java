package com.seldavik.jointour.bean;

/** A news item: an AdBean (title, picture, link) with its text and date. */
public class NewsBean extends AdBean {

	private String content;
	private String date;

	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
