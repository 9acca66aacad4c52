/*
 * Handles each incoming cloud message that reaches this IntentService. For a "gcm"-type message
 * with extras, it saves the message text and the unique id to preferences. While a session id is
 * stored, it also posts a notification that opens ActivityAppointmentsList, with both values as
 * extras. Every intent, handled or ignored, is then passed to
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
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
  protected void onHandleIntent(Intent intent)
  {
    Logger.logError("", "handle intent called");
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging.getInstance(this);
    String messageType = GoogleCloudMessaging.getMessageType(intent);
    // Requiring "gcm" already rules out send_error and deleted_messages, so only that type passes.
    // Extras must be non-null, since isEmpty is called on them first.
    if ((!extras.isEmpty()) && (!"send_error".equals(messageType)) && (!"deleted_messages".equals(messageType)) && ("gcm".equals(messageType)))
    {
      Logger.logError("", "from server:" + extras.toString());
      String uniqueId = extras.getString("uniqueId");
      String message = extras.getString("message");
      // The message is stored even when it is null or empty, and it overwrites any earlier one.
      AppUtils.putStringPref(this, "push_msg_from_server", message);
      // uniqueId must parse as a decimal int; for example "42" is stored as 42. The notification
      // extra below keeps the original string.
      if (!TextUtils.isEmpty(uniqueId))
        AppUtils.putIntPref(this, "push_unique_id_from_server", Integer.parseInt(uniqueId));
      Logger.logError("", "uniqeId:" + uniqueId);
      Logger.logError("", "message:" + message);
      // Only notify while a session is active
      if ((!TextUtils.isEmpty(message)) && (!TextUtils.isEmpty(AppUtils.getStringPref(this, "mobSessionId"))))
      {
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, ActivityAppointmentsList.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("push_msg_from_server", message);
        notificationIntent.putExtra("push_unique_id_from_server", uniqueId);
        // Request code 0 is reused, and FLAG_UPDATE_CURRENT replaces the extras of the pending
        // intent with this message. FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= 26)
          notificationManager.createNotificationChannel(new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        // The same pending intent serves both a tap on the notification and the see-details action
        // button.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default").setContentIntent(pendingIntent).setSmallIcon(getApplicationInfo().icon).setContentTitle("ContactMyDoc Notification").setContentText(message).setAutoCancel(true).setShowWhen(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).addAction(0, getString(R.string.see_details), pendingIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The low 32 bits of the current epoch milliseconds become the id, so each push gets its
        // own notification instead of replacing the previous one. The latest id is also saved to
        // preferences.
        int notificationId = (int)new Date().getTime();
        AppUtils.putIntPref(this, "clear_notification_id", notificationId);
        notificationManager.notify(notificationId, builder.build());
      }
    }
    // Runs for every intent that reaches this point, whether or not a notification was posted.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }
}
