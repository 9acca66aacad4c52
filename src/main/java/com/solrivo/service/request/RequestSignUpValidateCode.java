/*
 * Carries a verification code, an app pin, an app id and a signed-in duration, with no access key
 * field, through direct getters and setters.
 */
package com.solrivo.service.request;

/**
 * @{appPin,cmdAppId,signedInDuration,verfCode}
 */
public class RequestSignUpValidateCode {
	private String appPin;
	private String cmdAppId;
	/**
	 * An int that reads 0 when unset; no unit or range is enforced here.
	 */
	private int signedInDuration;
	private String verfCode;

	public String getAppPin() {
		return appPin;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public int getSignedInDuration() {
		return signedInDuration;
	}

	public String getVerfCode() {
		return verfCode;
	}

	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setSignedInDuration(int signedInDuration) {
		this.signedInDuration = signedInDuration;
	}

	public void setVerfCode(String verfCode) {
		this.verfCode = verfCode;
	}
}
