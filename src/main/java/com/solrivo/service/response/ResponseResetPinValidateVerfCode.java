/*
 * Extends ResponseBase with consMessage and mobSessionId strings read from the JSON keys of the
 * same names.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseResetPinValidateVerfCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("consMessage")
	private String consMessage;
	/**
	 * Null when the response carries no mobSessionId key.
	 */
	@JsonProperty("mobSessionId")
	private String mobSessionId;	
	
	public String getConsMessage() {
		return consMessage;
	}
	
	public String getMobSessionId() {
		return mobSessionId;
	}
	
	public void setConsMessage(String consMessage) {
		this.consMessage = consMessage;
	}
	
	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}	
}
