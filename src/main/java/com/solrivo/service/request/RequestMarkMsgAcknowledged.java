/*
 * Identifies one patient message by numeric id, together with the client's access key, app id,
 * session id, program and a numeric unique id, all through direct getters and setters.
 */
package com.solrivo.service.request;

/**
 * @Request Mark patient message as recieved
 */
public class RequestMarkMsgAcknowledged {
	private String accesskey;
	private String cmdAppId;
	private String mobSessionId;
	/**
	 * A primitive long, so an unset message id reads as 0, not null.
	 */
	private long patientMsgId;
	private String program;
	/**
	 * Numeric here, whereas the confirm request keeps its unique id as a String.
	 */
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
