/*
 * Reads a mobSessionId string from the JSON on top of the ResponseBase fields.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys other than the mapped ones are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSignIn extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("mobSessionId")
	private String mobSessionId;
		
	public String getMobSessionId() {
		return mobSessionId;
	}
	
	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}
}
