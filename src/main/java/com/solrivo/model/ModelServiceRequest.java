/*
 * Carries one outgoing service call: the full URL, the request body as JSON text and the HTTP
 * method. ApiClient fills it in and RequestTask reads it to open the connection.
 */
package com.solrivo.model;

import com.solrivo.service.RequestMethod;

public class ModelServiceRequest {

	private String			actionUri;
	private String			plainJsonString;
	private RequestMethod	reqMethod;

	public String getActionUri()
	{
		return actionUri;
	}

	public String getPlainJsonString()
	{
		return plainJsonString;
	}

	public RequestMethod getReqMethod()
	{
		return reqMethod;
	}

	public void setActionUri(String actionUri)
	{
		this.actionUri = actionUri;
	}

	public void setPlainJsonString(String plainJsonString)
	{
		this.plainJsonString = plainJsonString;
	}

	public void setReqMethod(RequestMethod reqMethod)
	{
		this.reqMethod = reqMethod;
	}
}
