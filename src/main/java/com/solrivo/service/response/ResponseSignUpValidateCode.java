/*
 * Reads accessKey, consMessage and mobSessionId strings from a sign-up validation reply, on top of
 * ResponseBase, with unknown JSON keys skipped.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSignUpValidateCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each of the three strings is null when its key is absent; nothing here checks them for
	 * content.
	 */
	@JsonProperty("accessKey")
	private String accessKey;
	@JsonProperty("consMessage")
	private String consMessage;
	@JsonProperty("mobSessionId")
	private String mobSessionId;		
	
	public String getAccessKey() {
		return accessKey;
	}
	
	public String getConsMessage() {
		return consMessage;
	}
	
	public String getMobSessionId() {
		return mobSessionId;
	}
	
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	
	public void setConsMessage(String consMessage) {
		this.consMessage = consMessage;
	}
	
	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}
}
