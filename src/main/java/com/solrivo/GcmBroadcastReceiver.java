package com.solrivo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives a push and hands it to GCMIntentService, keeping the device awake until the service
 * calls a(Intent) with the intent it was given.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver
{
  private static final String EXTRA_WAKE_LOCK_ID = "com.solrivo.wakelockid";
  private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
  private static int nextId = 1;

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    Intent localIntent = paramIntent.setComponent(new ComponentName(paramContext.getPackageName(), GCMIntentService.class.getName()));
    PowerManager.WakeLock localWakeLock = ((PowerManager)paramContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "solrivo:push");
    synchronized (wakeLocks)
    {
      int i = nextId++;
      localIntent.putExtra(EXTRA_WAKE_LOCK_ID, i);
      localWakeLock.acquire(60000L);
      wakeLocks.put(i, localWakeLock);
    }
    paramContext.startService(localIntent);
    setResultCode(-1);
  }

  // Releases the wake lock taken for this intent; false when it holds none.
  public static boolean a(Intent paramIntent)
  {
    int i = paramIntent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
    if (i == 0)
      return false;
    synchronized (wakeLocks)
    {
      PowerManager.WakeLock localWakeLock = wakeLocks.get(i);
      if (localWakeLock == null)
        return false;
      if (localWakeLock.isHeld())
        localWakeLock.release();
      wakeLocks.remove(i);
      return true;
    }
  }
}
