/*
 * Maps one patient message from JSON onto a Java object via Jackson, with acknowledgement, view,
 * link-click and message times held as plain strings. Equality and hashing use only patientMsgId,
 * so a copy with the same id matches the original in lists and hash collections. seeMore is the
 * one field given no JSON name and starts true on each new instance.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseMessageData implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("ackStatus")
	private String ackStatus;
	@JsonProperty("ackTime")
	private String ackTime;
	@JsonProperty("linkClickTime")
	private String linkClickTime;
	@JsonProperty("message")
	private String message;
	@JsonProperty("msgTime")
	private String msgTime;
	// Client-side display state, not mapped from the response
	private boolean seeMore = true;
	/**
	 * Stays 0 when the key is missing, which makes all such messages equal to one another.
	 */
	@JsonProperty("patientMsgId")
	private long patientMsgId;
	@JsonProperty("unread")
	private boolean unread;
	@JsonProperty("viewTime")
	private String viewTime;
	@JsonProperty("webLink")
	private String webLink;
	
	public ResponseMessageData() {
	}
	
	/**
	 * The int widens to long; new ResponseMessageData(id) serves as a probe for indexOf or remove
	 * on a message list.
	 */
	public ResponseMessageData(int patientMsgId) {
		this.patientMsgId = patientMsgId;
	}
	
	/**
	 * Only ids are compared once the instanceof test passes; that test also turns away null.
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof ResponseMessageData))
			return false;
		return ((ResponseMessageData)obj).getPatientMsgId() == this.getPatientMsgId();
	}
	
	/**
	 * XORs the high 32 bits onto the low 32 and truncates, so id 7 hashes to 7 and id 4294967303
	 * (2^32 + 7) hashes to 6.
	 */
	public int hashCode() {
		return (int) (patientMsgId ^ (patientMsgId >>> 32));
	}
	
	public String getAckStatus() {
		return ackStatus;
	}
	
	public String getAckTime() {
		return ackTime;
	}
	
	public String getLinkClickTime() {
		return linkClickTime;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getMsgTime() {
		return msgTime;
	}
	
	public long getPatientMsgId() {
		return patientMsgId;
	}
	
	public String getViewTime() {
		return viewTime;
	}

	public String getWebLink() {
		return webLink;
	}
	
	public boolean isSeeMore() {
		return seeMore;
	}
	
	public boolean isUnread() {
		return unread;
	}
	
	public void setAckStatus(String ackStatus) {
		this.ackStatus = ackStatus;
	}
	
	public void setAckTime(String ackTime) {
		this.ackTime = ackTime;
	}
	
	public void setLinkClickTime(String linkClickTime) {
		this.linkClickTime = linkClickTime;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	
	public void setPatientMsgId(long patientMsgId) {
		this.patientMsgId = patientMsgId;
	}
	
	public void setSeeMore(boolean seeMore) {
		this.seeMore = seeMore;
	}
	
	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}
	
	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}
}
