/*
 * Carries the code, message and success flag of a server reply; Jackson fills the private fields
 * through their @JsonProperty keys, and the getters and setters expose them.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Code, message and success flag that every response of the server carries.
 */
public class ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;
	/**
	 * If the "success" key is absent, this stays false.
	 */
	@JsonProperty("success")
	private boolean success;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
