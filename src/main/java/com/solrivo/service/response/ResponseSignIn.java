package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.j;
import org.a.a.a.n;

@j(b = true)
public class ResponseSignIn extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Same annotation name and type as mobSessionId in the verification-code responses.
	 */
	@n(a = "mobSessionId")
	private String mobSessionId;
		
	public String getMobSessionId() {
		return mobSessionId;
	}
	
	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}
}
