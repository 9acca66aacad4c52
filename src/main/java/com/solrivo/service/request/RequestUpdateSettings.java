/*
 * Carries a full settings update: client identity and session, device details, a push token, four
 * on/off preferences and a signed-in duration. Each setter replaces its field outright, so an
 * object that sets only one preference still carries Java defaults for the rest: null for strings,
 * false for flags and 0 for the duration. Boolean fields use is-prefixed getters and set-prefixed
 * setters.
 */
package com.solrivo.service.request;

/**
 * @request updating the app settings
 */
public class RequestUpdateSettings {
	private String accesskey;
	/**
	 * Primitive booleans cannot be null, so an unset flag cannot be told apart from an explicit
	 * false.
	 */
	private boolean addApptToPhoneCal;
	private String appVersion;
	private String cmdAppId;
	private String mobSessionId;
	private String mobileOS;
	private boolean notifyEarlyAppt;
	private String osversion;
	private boolean pushEnabled;
	/**
	 * Stored as given, and nothing here ties it to pushEnabled, so a token may be present while
	 * push is off, or absent while it is on.
	 */
	private String pushToken;
	/**
	 * The same int duration as in the sign-up validation request: 0 when unset, with no range
	 * check.
	 */
	private int signedInDuration;
	private boolean textMsgEnabled;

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

	public String getPushToken() {
		return pushToken;
	}

	public int getSignedInDuration() {
		return signedInDuration;
	}

	public boolean isAddApptToPhoneCal() {
		return addApptToPhoneCal;
	}

	public boolean isNotifyEarlyAppt() {
		return notifyEarlyAppt;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public boolean isTextMsgEnabled() {
		return textMsgEnabled;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setAddApptToPhoneCal(boolean addApptToPhoneCal) {
		this.addApptToPhoneCal = addApptToPhoneCal;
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

	public void setNotifyEarlyAppt(boolean notifyEarlyAppt) {
		this.notifyEarlyAppt = notifyEarlyAppt;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setSignedInDuration(int signedInDuration) {
		this.signedInDuration = signedInDuration;
	}

	public void setTextMsgEnabled(boolean textMsgEnabled) {
		this.textMsgEnabled = textMsgEnabled;
	}
}
