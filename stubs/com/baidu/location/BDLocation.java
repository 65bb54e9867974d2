/*
 * Stand-in for the Baidu location SDK's location, which is not served: the address of a fix;
 * its province, city and district (the app joins them as "province,city,district").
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

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
