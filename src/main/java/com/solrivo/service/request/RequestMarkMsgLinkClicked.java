/*
 * Has the same six fields as the viewed and acknowledged message requests (access key, app id,
 * session id, patient message id, program and unique id), and each getter and setter reads or
 * replaces its field directly.
 */
package com.solrivo.service.request;

public class RequestMarkMsgLinkClicked {
	private String accesskey;
	private String cmdAppId ;
	private String mobSessionId;
	/**
	 * Both ids are primitive longs, so an object whose ids are never set reports 0 for each.
	 */
	private long patientMsgId ;
	private String program ;
	private long uniqueId ;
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
