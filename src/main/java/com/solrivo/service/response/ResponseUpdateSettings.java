/*
 * Reads a settings-update reply's app-version string, upgrade message and upgrade flag, ignoring
 * unknown keys, on top of ResponseBase.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseUpdateSettings extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("latestAppVersion")
	private String latestAppVersion;
	@JsonProperty("upgradeMessage")
	private String upgradeMessage;
	/**
	 * A primitive boolean, so a missing upgradeNeeded key leaves it false and reads as no upgrade;
	 * ResponseSignUpSendCode keeps this same key as text instead.
	 */
	@JsonProperty("upgradeNeeded")	
	private boolean upgradeNeeded;
		
	public String getLatestAppVersion() {
		return latestAppVersion;
	}
	
	public String getUpgradeMessage() {
		return upgradeMessage;
	}
	
	public boolean isUpgradeNeeded() {
		return upgradeNeeded;
	}
	
	public void setLatestAppVersion(String latestAppVersion) {
		this.latestAppVersion = latestAppVersion;
	}
	
	public void setUpgradeMessage(String upgradeMessage) {
		this.upgradeMessage = upgradeMessage;
	}
	
	public void setUpgradeNeeded(boolean upgradeNeeded) {
		this.upgradeNeeded = upgradeNeeded;
	}
}
