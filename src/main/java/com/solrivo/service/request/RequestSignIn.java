/*
 * Holds the access key, app id and app pin as strings with plain getters and setters; unlike the
 * session-bearing requests, it carries no session id.
 */
package com.solrivo.service.request;

/**
 * { "cmdAppId" , "accesskey" , "appPin" , }
 */
public class RequestSignIn {
	private String accesskey;
	private String appPin;
	private String cmdAppId;

	public RequestSignIn() {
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

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}
}
