package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.j;
import org.a.a.a.n;

@j(b = true)
public class ResponseSignUpValidateCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Only this response carries accessKey. The other fields match
	 * ResponseResetPinValidateVerfCode by name and type.
	 */
	@n(a = "accessKey")
	private String accessKey;
	@n(a = "consMessage")
	private String consMessage;
	@n(a = "mobSessionId")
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
