// Stand-in for the analytics library's tracker: keeps its settings and logs each hit it is sent.
package com.google.android.gms.analytics;

public class Tracker extends l {
	boolean exceptionReporting;
	boolean advertisingIdCollection;
	long sessionTimeoutSeconds = 1800;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		super(analytics, trackingId);
	}

	public void a(boolean exceptionReporting) {
		this.exceptionReporting = exceptionReporting;
	}

	public void b(boolean advertisingIdCollection) {
		this.advertisingIdCollection = advertisingIdCollection;
	}

	/** Session timeout in seconds; negative means sessions never time out. */
	public void a(long sessionTimeoutSeconds) {
		this.sessionTimeoutSeconds = sessionTimeoutSeconds;
	}
}
