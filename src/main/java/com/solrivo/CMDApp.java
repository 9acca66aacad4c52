package com.solrivo;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class CMDApp extends Application
{
  /**
   * Set in onCreate and null before that.
   */
  public static Context appContext;
  HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

  /**
   * Creates one Tracker per TrackerType on first request and reuses it afterwards. It is
   * synchronized so that concurrent first calls cannot create two trackers for one type.
   */
  public final synchronized Tracker getTracker(TrackerType paramTrackerType)
  {
    if (!this.trackers.containsKey(paramTrackerType))
    {
      GoogleAnalytics localGoogleAnalytics = GoogleAnalytics.getInstance(this);
      localGoogleAnalytics.setDryRun(false);
      Tracker localTracker;
      // ECOMMERCE_TRACKER, and null, fall through to the last branch.
      if (paramTrackerType == TrackerType.APP_TRACKER)
        localTracker = localGoogleAnalytics.newTracker(getString(R.string.track_id));
      else if (paramTrackerType == TrackerType.GLOBAL_TRACKER)
        localTracker = localGoogleAnalytics.newTracker(R.xml.global_tracker);
      else
        localTracker = localGoogleAnalytics.newTracker(R.xml.ecommerce_tracker);
      localTracker.enableExceptionReporting(true);
      localTracker.enableAdvertisingIdCollection(true);
      localTracker.setSessionTimeout(-1L);
      this.trackers.put(paramTrackerType, localTracker);
    }
    return (Tracker)this.trackers.get(paramTrackerType);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    appContext = getApplicationContext();
  }
}
