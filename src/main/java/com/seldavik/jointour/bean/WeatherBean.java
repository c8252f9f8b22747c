package com.seldavik.jointour.bean;

import java.io.Serializable;

/**
 * A scenic area and the weather city id used to look up its weather.
 */
public class WeatherBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cityId;
	private String cityName;
	private String tripsName;

	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getTripsName() {
		return tripsName;
	}
	public void setTripsName(String tripsName) {
		this.tripsName = tripsName;
	}
}
