/*
 * Carries the access key, app id, a verification code and a new app pin as strings, and each
 * getter and setter reads or replaces its field directly. Nothing here trims the values or checks
 * the format of the code or pin.
 */
package com.solrivo.service.request;

/**
 * @Request object {"accesskey":"","appPin":"","cmdAppId":"","verfCode":""}
 */
public class RequestResetPinValidateVerfCode {
	private String accesskey;
	private String appPin;
	private String cmdAppId;
	private String verfCode;

	public RequestResetPinValidateVerfCode() {
		super();
	}

	public String getAccesskey() {
		return accesskey;
	}

	public String getAppPin() {
		return appPin;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getVerfCode() {
		return verfCode;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setVerfCode(String verfCode) {
		this.verfCode = verfCode;
	}
}
