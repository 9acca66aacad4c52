// Stand-in for the analytics library's tracker: keeps its settings, logs each hit it is sent and keeps them for reading.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	/** Key under which a sent hit carries the screen name that was current. */
	public static final String SCREEN_NAME = "screenName";

	final GoogleAnalytics analytics;
	final String trackingId;
	private String screenName;
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
	boolean exceptionReporting;
	boolean advertisingIdCollection;
	long sessionTimeoutSeconds = 1800;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	/** Sets the screen name that later hits carry. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit: it gets the current screen name, is logged and is kept. */
	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		if (screenName != null && !sent.containsKey(SCREEN_NAME))
			sent.put(SCREEN_NAME, screenName);
		synchronized (sentHits) {
			sentHits.add(sent);
		}
		Log.i("Analytics", (analytics.dryRun ? "dry run " : "") + trackingId + " hit " + sent);
	}

	/** The hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		synchronized (sentHits) {
			return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
		}
	}

	public void enableExceptionReporting(boolean exceptionReporting) {
		this.exceptionReporting = exceptionReporting;
	}

	public void enableAdvertisingIdCollection(boolean advertisingIdCollection) {
		this.advertisingIdCollection = advertisingIdCollection;
	}

	/** Session timeout in seconds; negative means sessions never time out. */
	public void setSessionTimeout(long sessionTimeoutSeconds) {
		this.sessionTimeoutSeconds = sessionTimeoutSeconds;
	}
}
