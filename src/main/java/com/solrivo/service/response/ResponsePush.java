package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.n;

public class ResponsePush implements Serializable {
	private static final long serialVersionUID = 1L;	
	@n(a = "data")
	private ResponsePushData data;
	
	/**
	 * The accessors are named for pushData while the annotation name is "data".
	 */
	public ResponsePushData getPushData() {
		return data;
	}
	
	public void setPushData(ResponsePushData data) {
		this.data = data;
	}
	
}
