/*
 * Gathers a mobile number and device details (device, operating system, OS version and app
 * version) as strings. It is the only request here with neither an access key nor an app id field,
 * and each value passes through its getter and setter unchanged.
 */
package com.solrivo.service.request;

public class RequestSignUp {
	private String appVersion;
	private String device;
	private String mobileNo;
	private String mobileOS;
	private String osversion;

	public String getAppVersion() {
		return appVersion;
	}

	public String getDevice() {
		return device;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
}
