package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.j;
import org.a.a.a.n;

@j(b = true)
public class ResponseUpdateSettings extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@n(a = "latestAppVersion")
	private String latestAppVersion;
	@n(a = "upgradeMessage")
	private String upgradeMessage;
	/**
	 * Stays false until set, just as latestAppVersion and upgradeMessage stay null. A false flag
	 * with null text is therefore also what an unset instance holds.
	 */
	@n(a = "upgradeNeeded")	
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
