// Stand-in for the analytics library's entry point: hands out trackers that log the hits they are sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Context context;
	boolean dryRun;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/** One instance per application; a new application (as in each test) gets a new one. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app)
			instance = new GoogleAnalytics(app);
		return instance;
	}

	/** Dry run: hits are still kept and logged, marked as not sent on. */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	/** A tracker configured by an xml resource, named after that resource. */
	public Tracker newTracker(int configResId) {
		String name;
		try {
			name = context.getResources().getResourceEntryName(configResId);
		} catch (Resources.NotFoundException e) {
			name = "tracker-" + configResId;
		}
		return new Tracker(this, name);
	}
}
