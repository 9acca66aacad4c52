/*
 * Holds the same client and session strings as the appointment-message request, plus a numeric
 * unique id. Fields are read and replaced directly through their getters and setters, with no
 * validation.
 */
package com.solrivo.service.request;

/**
 * {
  "accesskey":"",
  "appVersion":"",
  "cmdAppId":"",
  "mobSessionId":"",
  "mobileOS":"",
  "osversion":"",
  "uniqueId":
}
 */


public class RequestGetSpecificAppt {
	private String accesskey;
	private String appVersion;
	private String cmdAppId;
	private String mobSessionId;
	private String mobileOS;
	private String osversion;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null, and a reader cannot tell a
	 * missing id from an id of 0.
	 */
	private long uniqueId;

	public String getAccesskey() {
		return accesskey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getMobSessionId() {
		return mobSessionId;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public String getOsversion() {
		return osversion;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

}
