/*
 * Bundles the three values that these requests use to name a client session (access key, app id
 * and mobile session id), with direct getters and setters and no checks.
 */
package com.solrivo.service.request;

/**
 * {"accesskey":"","cmdAppId":"","mobSessionId":""}
 */
public class RequestIfValidSession {
	private String accesskey;
	private String cmdAppId;
	private String mobSessionId;

	public String getAccesskey() {
		return accesskey;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getMobSessionId() {
		return mobSessionId;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}
}
