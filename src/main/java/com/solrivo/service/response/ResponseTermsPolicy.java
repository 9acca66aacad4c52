/*
 * Carries privacy-policy and terms texts from the JSON as two strings, with unmapped keys ignored,
 * on top of ResponseBase.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseTermsPolicy extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both texts are stored as received, with no trimming or format check, and are null if their
	 * key is missing.
	 */
	@JsonProperty("privacyPolicy")
	private String privacyPolicy;
	@JsonProperty("termsAndConds")
	private String termsAndConds;
	
	public String getPrivacyPolicy() {
		return privacyPolicy;
	}
	
	public String getTermsAndConds() {
		return termsAndConds;
	}
	
	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}
	
	public void setTermsAndConds(String termsAndConds) {
		this.termsAndConds = termsAndConds;
	}	
}
