/*
 * Carries a sign-up send-code reply's string fields and an admin flag on top of ResponseBase, with
 * unknown JSON keys skipped.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSignUpSendCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("cmdAppId")
	private String cmdAppId;
	@JsonProperty("data")
	private String data;
	/**
	 * The JSON key is "admin" while the field is isAdmin; the isAdmin() and setAdmin accessors
	 * also give the property name "admin" under Jackson's bean naming, so field and accessors bind
	 * to the same key.
	 */
	@JsonProperty("admin")
	private boolean isAdmin;
	@JsonProperty("latestAppVersion")
	private String latestAppVersion;
	@JsonProperty("request")
	private String request;
	@JsonProperty("upgradeMessage")
	private String upgradeMessage;
	/**
	 * Held as a String here, whereas ResponseUpdateSettings reads upgradeNeeded as a boolean, so
	 * callers compare text, e.g. "true".equals(getUpgradeNeeded()), and get null when the key is
	 * absent.
	 */
	@JsonProperty("upgradeNeeded")
	private String upgradeNeeded;
	@JsonProperty("verfCode")
	private String verfCode;	
	
	public String getCmdAppId() {
		return cmdAppId;
	}
	
	public String getData() {
		return data;
	}
	
	public String getLatestAppVersion() {
		return latestAppVersion;
	}
	
	public String getRequest() {
		return request;
	}
	
	public String getUpgradeMessage() {
		return upgradeMessage;
	}
	
	public String getUpgradeNeeded() {
		return upgradeNeeded;
	}
	
	public String getVerfCode() {
		return verfCode;
	}
	
	public boolean isAdmin() {
		return isAdmin;
	}
	
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setLatestAppVersion(String latestAppVersion) {
		this.latestAppVersion = latestAppVersion;
	}
	
	public void setRequest(String request) {
		this.request = request;
	}
	
	public void setUpgradeMessage(String upgradeMessage) {
		this.upgradeMessage = upgradeMessage;
	}
	
	public void setUpgradeNeeded(String upgradeNeeded) {
		this.upgradeNeeded = upgradeNeeded;
	}
	
	public void setVerfCode(String verfCode) {
		this.verfCode = verfCode;
	}
}
