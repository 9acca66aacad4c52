/*
 * Wraps a ResponsePushData under the JSON key "data"; the accessors are named for pushData, so the
 * field annotation is what supplies that key.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponsePush implements Serializable {
	private static final long serialVersionUID = 1L;	
	@JsonProperty("data")
	private ResponsePushData data;
	
	public ResponsePushData getPushData() {
		return data;
	}
	
	public void setPushData(ResponsePushData data) {
		this.data = data;
	}
	
}
