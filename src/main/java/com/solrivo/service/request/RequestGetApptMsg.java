/*
 * Carries the client's access key, app id and session id, plus the app version, operating system
 * and OS version strings, in a plain mutable bean. Each field has one getter and one setter that
 * read or replace it directly, with no validation or defaults, so an unset field stays null.
 */
package com.solrivo.service.request;

/**
 * {
  "accesskey":"",
  "appVersion":"",
  "cmdAppId":"",
  "mobSessionId":"",
  "mobileOS":"",
  "osversion":""
}
 */

public class RequestGetApptMsg {
	private String accesskey;
	/**
	 * Version values are kept as free text, and nothing here compares or parses them.
	 */
	private String appVersion;
	private String cmdAppId;
	private String mobSessionId;
	private String mobileOS;
	private String osversion;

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

}
