/*
 * Carries a log entry as strings: an action code, app id, description, error text, program and
 * unique id, each behind a plain getter and setter. Unlike most of the other request beans, it has
 * no access key or session id field.
 */
package com.solrivo.service.request;

/**
 * { "actionCode": "", "cmdAppId": "", "description": "", "error":"",
 *   "program": "", "uniqueId": ""}
 */

public class RequestLog {
	private String actionCode;
	private String cmdAppId;
	private String description;
	private String error;
	private String program;
	/**
	 * Starts as "-1", so an entry built without an id still holds a non-null value; setUniqueId
	 * can replace it, and null is accepted too.
	 */
	private String uniqueId="-1";

	public String getActionCode() {
		return actionCode;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getDescription() {
		return description;
	}

	public String getError() {
		return error;
	}

	public String getProgram() {
		return program;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
