/*
 * Selects which analytics tracker configuration CMDApp.getTracker builds and caches.
 */
package com.solrivo;

public enum TrackerType
{
  APP_TRACKER,
  GLOBAL_TRACKER,
  ECOMMERCE_TRACKER
}
