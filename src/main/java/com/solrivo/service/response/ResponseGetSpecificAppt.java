/*
 * Holds the reply for a single-appointment request, shaped like the list reply: past, requested
 * and scheduled ResponseApptData lists plus app-version and upgrade fields, read by Jackson on top
 * of ResponseBase. Getters return the stored lists themselves rather than copies.
 */
package com.solrivo.service.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseGetSpecificAppt extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("latestAppVersion")
	private String latestAppVersion;
	/**
	 * Because ResponseApptData equality uses only uniqueId, contains or indexOf on these lists
	 * finds a record by id alone; each list is null when its key is absent.
	 */
	@JsonProperty("past")
	private ArrayList<ResponseApptData> past;
	@JsonProperty("request")
	private String request;
	@JsonProperty("requested")
	private ArrayList<ResponseApptData> requested;
	@JsonProperty("scheduled")
	private ArrayList<ResponseApptData> scheduled;
	@JsonProperty("upgradeMessage")
	private String upgradeMessage;
	/**
	 * A primitive, so it reads false when the key is missing.
	 */
	@JsonProperty("upgradeNeeded")
	private boolean upgradeNeeded;
	
	public String getLatestAppVersion() {
		return latestAppVersion;
	}
	public ArrayList<ResponseApptData> getPast() {
		return past;
	}
	public String getRequest() {
		return request;
	}
	public ArrayList<ResponseApptData> getRequested() {
		return requested;
	}
	public ArrayList<ResponseApptData> getScheduled() {
		return scheduled;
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
	public void setPast(ArrayList<ResponseApptData> past) {
		this.past = past;
	}
	public void setRequest(String request) {
		this.request = request;
	}
	public void setRequested(ArrayList<ResponseApptData> requested) {
		this.requested = requested;
	}
	public void setScheduled(ArrayList<ResponseApptData> scheduled) {
		this.scheduled = scheduled;
	}
	public void setUpgradeMessage(String upgradeMessage) {
		this.upgradeMessage = upgradeMessage;
	}
	public void setUpgradeNeeded(boolean upgradeNeeded) {
		this.upgradeNeeded = upgradeNeeded;
	}
}
