/*
 * Holds configuration data: an Extra, the list of Rations, a browser list, a city name, a location
 * string and a country code. All of them are plain fields behind getters and setters.
 */
package com.pelsania.hanzi.natives.config;

import com.pelsania.hanzi.natives.model.Extra;
import com.pelsania.hanzi.natives.model.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息
 */
public class HanziNativeConfigData {
	private Extra extra = null;
	private ArrayList<Ration> rationList = null;
	private List<String> browserList = null;
	private String cityName;
	private String latitudeAndlongitude;
	/**
	 * 国家编码
	 */
	private String countryCode = "";
	
	/**
	 * Only extra and rationList get initial objects, so their getters return non-null until a
	 * setter replaces them. browserList, cityName and latitudeAndlongitude start null, and
	 * countryCode starts empty.
	 */
	public HanziNativeConfigData() {
		this.extra = new Extra();
		this.rationList = new ArrayList<Ration>();
	}

	public List<String> getBrowserList() {
		return browserList;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public Extra getExtra() {
		return extra;
	}

	public String getLatitudeAndlongitude() {
		return latitudeAndlongitude;
	}

	public ArrayList<Ration> getRationList() {
		return rationList;
	}

	public void setBrowserList(List<String> browserList) {
		this.browserList = browserList;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public void setLatitudeAndlongitude(String latitudeAndlongitude) {
		this.latitudeAndlongitude = latitudeAndlongitude;
	}

	/**
	 * Stores the given reference as is. Null is accepted.
	 */
	public void setRationList(ArrayList<Ration> rationList) {
		this.rationList = rationList;
	}


}
