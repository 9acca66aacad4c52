/*
 * Holds only the access key and app id, the smallest set of fields among these requests, behind
 * plain getters and setters.
 */
package com.solrivo.service.request;

/**
 * @Request object
 * @{"accesskey":"","cmdAppId":""}
 */
public class RequestResetPinSendVerfCode {
	private String accesskey;
	private String cmdAppId;

	public RequestResetPinSendVerfCode() {
		super();
	}

	public String getAccesskey() {
		return accesskey;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}
}
