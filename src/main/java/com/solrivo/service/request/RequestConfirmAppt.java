/*
 * Holds five text values (access key, app id, mobile session id, program and unique id) in a
 * mutable bean, with one getter and one setter per field and no checks, so every field stays null
 * until its setter runs.
 */
package com.solrivo.service.request;

/**
 * {"accesskey":"","cmdAppId":"","mobSessionId":"","program":"","uniqueId":""}
 */
public class RequestConfirmAppt {
	private String accesskey;
	private String cmdAppId;
	private String mobSessionId;
	private String program;
	/**
	 * Kept as a String, while the message and review requests keep their unique id as a long, so
	 * no numeric parsing happens here.
	 */
	private String uniqueId;

	public String getAccesskey() {
		return accesskey;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getMobSessionId() {
		return mobSessionId;
	}

	public String getProgram() {
		return program;
	}

	public String getUniqueId() {
		return uniqueId;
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

	public void setProgram(String program) {
		this.program = program;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
