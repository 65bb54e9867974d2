/*
 * Stand-in for the Baidu location SDK's location, which is not served: the address of a fix;
 * j() the province, h() the city, i() the district (the app joins them as "j,h,i").
 */
package com.baidu.location;

public class BDLocation {

	private final String province;
	private final String city;
	private final String district;

	BDLocation(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String j() {
		return province;
	}

	public String h() {
		return city;
	}

	public String i() {
		return district;
	}
}
