/*
 * Maps order status codes to Chinese labels and looks a status up by its code; negative codes
 * cover returns, refunds and cancellations, and 0 to 5 cover the normal order flow.
 */
package com.seldavik.jointour.Enum;

/**
 * 订单状态
 */
public enum OrderStateBean {
	State01 ("-7","已退货"),
	State02 ("-6","申请退货"),
	State03 ("-4","已退款"),
	State04 ("-3","用户申请退款"),
	State05 ("-2","管理员取消"),
	State06 ("-1","用户取消"),
	State07 ("0","等待付款"),
	State08 ("1","等待确认收款"),
	State09 ("2","等待发货"),
	State10 ("3","已发货"),
	State11 ("4","已收货"),
	State12 ("5","已完成");
	
	private OrderStateBean (String key, String value){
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
	
	public static OrderStateBean get(String key){
		for(OrderStateBean d:OrderStateBean.values()){
			if(d.key().equals(key)){
				return d;
			}
		}
		// Any unmatched key, including null or the absent "-5", falls back to State12.
		return State12;
	}

}
