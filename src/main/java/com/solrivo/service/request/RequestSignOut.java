/*
 * Has the same three fields as the session-validity request (access key, app id and mobile session
 * id), each read and replaced directly and null until set.
 */
package com.solrivo.service.request;

/**
 * {"accesskey":"","cmdAppId":"","mobSessionId":""}
 */
public class RequestSignOut {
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
