/*
 * Holds a push payload's message text and a uniqueId kept as a String, unlike the long id on
 * ResponseApptData, so matching the two needs a conversion such as Long.parseLong, which throws on
 * null or non-numeric text.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponsePushData implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("message")
	public String message;
	@JsonProperty("uniqueId")
	public String uniqueId;
	
	public String getMessage() {
		return message;
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
