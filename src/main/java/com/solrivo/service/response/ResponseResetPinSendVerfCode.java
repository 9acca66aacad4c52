/*
 * Adds a single verfCode string, read from the JSON key of the same name, to the fields
 * ResponseBase already carries.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseResetPinSendVerfCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("verfCode")
	private String verfCode;	
	
	public String getVerfCode() {
		return verfCode;
	}
	
	public void setVerfCode(String verfCode) {
		this.verfCode = verfCode;
	}		
}
