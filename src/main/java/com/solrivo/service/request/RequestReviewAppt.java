/*
 * Pairs a numeric unique id with a float rating, plus the access key, app id and session id, all
 * set and read directly.
 */
package com.solrivo.service.request;

/**
 * @review,put appointment review
 */
public class RequestReviewAppt {
	private String accesskey;
	private String cmdAppId;
	private String mobSessionId;
	/**
	 * A primitive float with no range check: an unset rating reads as 0.0, and any value, negative
	 * or NaN included, is stored as given.
	 */
	private float rating;
	private long uniqueId;

	public String getAccesskey() {
		return accesskey;
	}

	public String getCmdAppId() {
		return cmdAppId;
	}

	public String getMobSessionId() {
		return mobSessionId;
	}

	public float getRating() {
		return rating;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setCmdAppId(String cmdAppId) {
		this.cmdAppId = cmdAppId;
	}

	public void setMobSessionId(String mobSessionId) {
		this.mobSessionId = mobSessionId;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

}
