/*
 * Names one patient message by numeric id, along with the access key, app id, session id, program
 * and a numeric unique id. Its fields and accessors match the link-clicked and acknowledged
 * requests one for one.
 */
package com.solrivo.service.request;

public class RequestMarkMsgViewed {
	private String accesskey;
	private String cmdAppId;
	private String mobSessionId;
	/**
	 * Defaults to 0 until set, since a long field cannot be null.
	 */
	private long patientMsgId;
	private String program;
	private long uniqueId;

	public String getAccesskey() {
		return accesskey;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getMobSessionId() {
		return mobSessionId;
	}

	public long getPatientMsgId() {
		return patientMsgId;
	}

	public String getProgram() {
		return program;
	}

	public long getUniqueId() {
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

	public void setPatientMsgId(long patientMsgId) {
		this.patientMsgId = patientMsgId;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}
}
