/*
 * Maps an appointment-list reply onto Java fields through Jackson, sorting ResponseApptData
 * records into past, requested and scheduled lists next to app-version and upgrade fields, on top
 * of ResponseBase. The getters hand back the stored list objects themselves, so adding or removing
 * through them changes this response.
 */
package com.solrivo.service.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseGetApptMsg extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("latestAppVersion")
	private String latestAppVersion;
	/**
	 * Each list is null, not empty, when its key is missing or null in the JSON, so check for null
	 * before looping.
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
	 * Defaults to false when the key is absent.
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
