/*
 * Keeps the application context in the static appContext once the app is created, and builds
 * analytics trackers lazily, one per TrackerType. Each tracker is cached in a map, so later calls
 * for the same type return the same instance.
 */
package com.solrivo;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class CMDApp extends Application
{
  public static Context appContext;
  HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

  /**
   * The method is synchronized, so concurrent first calls for one type build a single tracker. Any
   * type that is neither APP_TRACKER nor GLOBAL_TRACKER gets the ecommerce configuration.
   */
  public final synchronized Tracker getTracker(TrackerType trackerType)
  {
    if (!this.trackers.containsKey(trackerType))
    {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      analytics.setDryRun(false);
      Tracker tracker;
      if (trackerType == TrackerType.APP_TRACKER)
        tracker = analytics.newTracker(getString(R.string.track_id));
      else if (trackerType == TrackerType.GLOBAL_TRACKER)
        tracker = analytics.newTracker(R.xml.global_tracker);
      else
        tracker = analytics.newTracker(R.xml.ecommerce_tracker);
      tracker.enableExceptionReporting(true);
      tracker.enableAdvertisingIdCollection(true);
      tracker.setSessionTimeout(-1L);
      this.trackers.put(trackerType, tracker);
    }
    return this.trackers.get(trackerType);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    appContext = getApplicationContext();
  }
}
