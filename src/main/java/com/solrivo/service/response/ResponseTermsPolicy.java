package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.j;
import org.a.a.a.n;

@j(b = true)
public class ResponseTermsPolicy extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@n(a = "privacyPolicy")
	private String privacyPolicy;
	@n(a = "termsAndConds")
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
