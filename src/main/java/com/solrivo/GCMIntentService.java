package com.solrivo;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.solrivo.ui.ActivityAppointmentsList;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;

public class GCMIntentService extends IntentService
{
  public GCMIntentService()
  {
    super("GcmIntentService");
  }

  @Override
  protected void onHandleIntent(Intent paramIntent)
  {
    Logger.logError("", "handle intent called");
    Bundle localBundle = paramIntent.getExtras();
    GoogleCloudMessaging.getInstance(this);
    String str1 = GoogleCloudMessaging.getMessageType(paramIntent);
    // Only the message type "gcm" with non-empty extras is handled. Every other intent goes
    // straight to the final call.
    if ((!localBundle.isEmpty()) && (!"send_error".equals(str1)) && (!"deleted_messages".equals(str1)) && ("gcm".equals(str1)))
    {
      Logger.logError("", "from server:" + localBundle.toString());
      String str2 = localBundle.getString("uniqueId");
      String str3 = localBundle.getString("message");
      // The stored message is overwritten even when this push carries none.
      AppUtils.putStringPref(this, "push_msg_from_server", str3);
      // uniqueId must be a decimal integer string, otherwise parseInt throws
      // NumberFormatException.
      if (!TextUtils.isEmpty(str2))
        AppUtils.putIntPref(this, "push_unique_id_from_server", Integer.parseInt(str2));
      Logger.logError("", "uniqeId:" + str2);
      Logger.logError("", "message:" + str3);
      // Only notify while a session is active
      if ((!TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(AppUtils.getStringPref(this, "mobSessionId"))))
      {
        NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
        Intent localIntent = new Intent(this, ActivityAppointmentsList.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing appointments list instead of stacking a new
        // one.
        localIntent.setFlags(67108864);
        localIntent.putExtra("push_msg_from_server", str3);
        localIntent.putExtra("push_unique_id_from_server", str2);
        // Request code 0 is reused, and FLAG_UPDATE_CURRENT replaces the extras of the pending
        // intent with this message. FLAG_IMMUTABLE (67108864) is required from Android 12 on.
        PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, localIntent, 134217728 | 67108864);
        if (Build.VERSION.SDK_INT >= 26)
          localNotificationManager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder localAd = new NotificationCompat.Builder(this, "default").setContentIntent(localPendingIntent).setSmallIcon(getApplicationInfo().icon).setContentTitle("ContactMyDoc Notification").setContentText(str3).setAutoCancel(true).setShowWhen(true).setStyle(new NotificationCompat.BigTextStyle().bigText(str3)).addAction(0, getString(R.string.see_details), localPendingIntent);
        localAd.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        // Type 2 is RingtoneManager.TYPE_NOTIFICATION, the default notification sound.
        localAd.setSound(RingtoneManager.getDefaultUri(2));
        // The cast keeps the low 32 bits of the millisecond time, so the ID can be negative. Each
        // push gets a new ID, which is stored for later clearing.
        int i = (int)new Date().getTime();
        AppUtils.putIntPref(this, "clear_notification_id", i);
        localNotificationManager.notify(i, localAd.build());
      }
    }
    // Reached for every intent unless parsing above threw.
    GcmBroadcastReceiver.a(paramIntent);
  }
}
