/*
 * Groups a patient's message list with an unread count and a newPatientMsg string as Jackson reads
 * them from JSON.
 */
package com.solrivo.service.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseMessageHolder implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("newPatientMsg")
	private String newPatientMsg;
	/**
	 * Taken as sent; nothing here recounts it from the unread flags in patientMsgList, so the two
	 * can disagree.
	 */
	@JsonProperty("numberOfUnreadMsgs")
	private int numberOfUnreadMsgs;
	/**
	 * Null when the key is absent; the getter returns the stored list itself.
	 */
	@JsonProperty("patientMsgList")
	private ArrayList<ResponseMessageData> patientMsgList;
	
	public String getNewPatientMsg() {
		return newPatientMsg;
	}

	public int getNumberOfUnreadMsgs() {
		return numberOfUnreadMsgs;
	}

	public ArrayList<ResponseMessageData> getPatientMsgList() {
		return patientMsgList;
	}

	public void setNewPatientMsg(String newPatientMsg) {
		this.newPatientMsg = newPatientMsg;
	}

	public void setNumberOfUnreadMsgs(int numberOfUnreadMsgs) {
		this.numberOfUnreadMsgs = numberOfUnreadMsgs;
	}

	public void setPatientMsgList(ArrayList<ResponseMessageData> patientMsgList) {
		this.patientMsgList = patientMsgList;
	}
}
