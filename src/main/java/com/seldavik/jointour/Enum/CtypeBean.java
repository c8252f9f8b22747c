/*
 * Maps product type codes to Chinese labels, and looks a type up by its code.
 */
package com.seldavik.jointour.Enum;

/**
 * 产品类型
 */
public enum CtypeBean {
	HOTEL("0","酒店"),
	TRIPS("1","景区");
	private CtypeBean(String key, String value){
		this.key=key;
		this.value=value;
	}
	
	private String key;
	private String value;
	
	public String key(){
		return key;
	}
	
	public String value(){
		return value;
	}
	
	public static CtypeBean get(String key){
		for(CtypeBean d :CtypeBean.values()){
			if(d.key().equals(key)){
				return d;
			}
		}
		// Any unmatched key, null included (equals(null) is false), falls back to HOTEL.
		return HOTEL;
	}

}
