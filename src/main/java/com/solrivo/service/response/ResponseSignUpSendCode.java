package com.solrivo.service.response;

import java.io.Serializable;

import org.a.a.a.j;
import org.a.a.a.n;

@j(b = true)
public class ResponseSignUpSendCode extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@n(a = "cmdAppId")
	private String cmdAppId;
	@n(a = "data")
	private String data;
	/**
	 * The field is isAdmin, the annotation name is "admin", and the accessors are isAdmin and
	 * setAdmin. Renaming one does not rename the others.
	 */
	@n(a = "admin")
	private boolean isAdmin;
	@n(a = "latestAppVersion")
	private String latestAppVersion;
	@n(a = "request")
	private String request;
	@n(a = "upgradeMessage")
	private String upgradeMessage;
	/**
	 * A String here, while ResponseUpdateSettings and the appointment responses hold upgradeNeeded
	 * as a boolean. Compare it as text, not as a truth value.
	 */
	@n(a = "upgradeNeeded")
	private String upgradeNeeded;
	@n(a = "verfCode")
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
