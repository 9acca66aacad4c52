/*
 * Static helpers shared across the app. They read and write values in the default
 * SharedPreferences, handle response errors by choosing a toast or a MessageDialog, open dialogs
 * paired with the listener classes of this package, and launch calendar, store and phone intents.
 * Preference getters return fixed defaults for missing keys: -1, the empty string, or a per-key
 * boolean. Session and credential values are read through these getters by buildAcknowledgement
 * and GCMIntentService. Preference writers use commit(), so the next getter call sees the new
 * value.
 */
package com.solrivo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivo.R;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.service.ApiClient;
import com.solrivo.service.request.RequestLog;
import com.solrivo.service.request.RequestMarkMsgAcknowledged;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.service.response.ResponseBase;

import java.util.Date;

import org.slf4j.LoggerFactory;

public class AppUtils
{
  private static String DATE_FORMAT = " yyyy-MM-dd HH:mm:ss";
  private static boolean loggingEnabled = false;

  /**
   * Returns -1 for a missing key, so a stored -1 can't be told apart from no value.
   */
  public static int getIntPref(Context context, String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
  }

  /**
   * The access key, app id and session id come from preferences, and each is empty if it was never
   * saved. apptData supplies the program and unique id and must not be null.
   */
  public static RequestMarkMsgAcknowledged buildAcknowledgement(Context context, int patientMsgId, ResponseApptData apptData)
  {
    RequestMarkMsgAcknowledged request = new RequestMarkMsgAcknowledged();
    request.setAccesskey(getStringPref(context, "accesskey"));
    request.setCmdAppId(getStringPref(context, "cmd_app_id"));
    request.setMobSessionId(getStringPref(context, "mobSessionId"));
    request.setProgram(apptData.getProgram());
    request.setUniqueId(apptData.getUniqueId());
    request.setPatientMsgId(patientMsgId);
    return request;
  }

  /**
   * Returns the manifest versionName, or null if the package lookup throws NameNotFoundException.
   */
  public static String getAppVersion(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    String versionName;
    try
    {
      versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      versionName = null;
    }
    return versionName;
  }

  // Replaces the platform title container with the custom title bar layout
  public static void showTitleBar(Activity activity, String title)
  {
    try
    {
      TextView titleView;
      // Looks up the platform's internal title_container id by reflection. If the class or field
      // is absent, the exception lands in the catch below and the only result is a log line.
      int titleContainerId = ((Integer)Class.forName("com.android.internal.R$id").getField("title_container").get(null)).intValue();
      ((ViewGroup)activity.getWindow().findViewById(titleContainerId)).removeAllViews();
      // This works only if the activity requested this feature before setting content.
      activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
      titleView = (TextView)activity.findViewById(R.id.title_name);
      if (titleView != null)
        titleView.setTypeface(FontCache.getInstance(titleView.getContext()).getTypeface(FontType.RobotoBold));
      if (!TextUtils.isEmpty(title))
        titleView.setText(title);
      return;
    }
    catch (Exception e)
    {
      Logger.logError("", e.getMessage());
    }
  }

  /**
   * Example: code "1001" with no active network shows the connection toast, and with a network it
   * shows the generic toast. Code "UNKNOWN_ERR" shows the generic toast. Any other code, or a null
   * response, opens an error dialog with the response message or R.string.unknown_error_try_again.
   */
  public static void handleResponseError(Context context, ResponseBase response)
  {
    // dialogMode is also passed as the MessageDialog's last argument, so changing it changes both uses.
    int dialogMode = 1;
    // A non-null response must have a non-null code here, since equals is called on it.
    if ((response != null) && (response.getCode().equals(String.valueOf(1001))))
    {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      int offline;
      // offline takes dialogMode's value 1 only when there is no active network, or when it is
      // neither connected nor connecting.
      if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
        offline = 0;
      else
        offline = dialogMode;
      if (offline != 0)
        showToast(context, "Could not connect to internet. Please check your Internet connection.");
      else
        showToast(context, "We are experiencing some problem. Please try again later.");
      return;
    }
    if ((response != null) && (response.getCode().equals("UNKNOWN_ERR")))
    {
      showToast(context, "We are experiencing some problem. Please try again later.");
      return;
    }
    String title = context.getString(R.string.error);
    String message;
    if ((response != null) && (response.getMessage() != null))
      message = response.getMessage();
    else
      message = context.getString(R.string.unknown_error_try_again);
    new MessageDialog(context, title, message, new ErrorDialogListener(), dialogMode);
  }

  /**
   * commit() writes synchronously on the calling thread, and its boolean result is ignored.
   */
  public static void putIntPref(Context context, String key, int value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public static void putStringPref(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * begin and end must not be null, since getTime() is called on both before startActivity.
   */
  public static void addCalendarEvent(Context context, String title, Date begin, Date end, String location)
  {
    try
    {
      // Times are epoch milliseconds. With no calendar app, the exception is caught and a toast
      // is shown.
      context.startActivity(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTime()).putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime()).putExtra(CalendarContract.Events.TITLE, title).putExtra(CalendarContract.Events.DESCRIPTION, (String)null).putExtra(CalendarContract.Events.EVENT_LOCATION, location).putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY));
      return;
    }
    catch (Exception e)
    {
      showToast(context, context.getString(R.string.no_cal_apps_installed));
    }
  }

  public static void putBooleanPref(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static void showErrorAndSignIn(ResponseBase response, Activity activity)
  {
    // response must not be null, and its message becomes the dialog text.
    new MessageDialog(activity, activity.getString(R.string.error), response.getMessage(), new SignInDialogListener(activity), 1);
  }

  public static void logInfo(String message)
  {
    if (loggingEnabled)
      LoggerFactory.getLogger(AppUtils.class).info(message);
  }

  /**
   * Sends a log request only when error is non-empty and isn't "1001", the code that
   * handleResponseError treats as a connectivity failure. A blank uniqueId is left unset. The
   * request goes out as type 22, with a listener that ignores the response.
   */
  public static void sendErrorLog(String cmdAppId, String uniqueId, String actionCode, String description, String error, String program)
  {
    if (!TextUtils.isEmpty(error))
    {
      if (error.equals(String.valueOf(1001)))
        return;
      RequestLog requestLog = new RequestLog();
      requestLog.setCmdAppId(cmdAppId);
      requestLog.setActionCode(actionCode);
      requestLog.setDescription(description);
      requestLog.setError(error);
      requestLog.setProgram(program);
      if (!TextUtils.isEmpty(uniqueId))
        requestLog.setUniqueId(uniqueId);
      ApiClient.sendRequest(new LogResponseListener(), 22, requestLog);
    }
  }

  /**
   * Missing keys read as "", so callers test the result with TextUtils.isEmpty rather than against
   * null.
   */
  public static String getStringPref(Context context, String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
  }

  /**
   * Tries the market: scheme first. If no activity handles it, startActivity throws and the same
   * page opens through its https URL. An exception from that second startActivity reaches the
   * caller.
   */
  public static void openPlayStore(Context context)
  {
    String packageName = context.getApplicationContext().getPackageName();
    try
    {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse("market://details?id=" + packageName));
      context.startActivity(marketIntent);
      return;
    }
    catch (Exception e)
    {
      Intent webIntent = new Intent(Intent.ACTION_VIEW);
      webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
      context.startActivity(webIntent);
    }
  }

  public static void showAlert(Context context, String message, String title)
  {
    // An empty title is replaced by R.string.alert.
    if (TextUtils.isEmpty(title))
      title = context.getString(R.string.alert);
    // Passes mode 2, where every error dialog in this class passes 1.
    new MessageDialog(context, title, message, new AlertDialogListener(), 2);
  }

  public static void showErrorAndSignUp(ResponseBase response, Activity activity)
  {
    // response must not be null. Confirming clears the app id and the access key, then opens
    // ActivitySignUp.
    new MessageDialog(activity, activity.getString(R.string.error), response.getMessage(), new SignUpDialogListener(activity), 1);
  }

  public static void showErrorAndOpenAppointments(ResponseBase response, Activity activity)
  {
    // Confirming clears the session id and returns to ActivityAppointmentsList with an
    // invalid-session extra.
    new MessageDialog(activity, activity.getString(R.string.error), response.getMessage(), new InvalidSessionDialogListener(activity), 1);
  }

  // These preferences default to true, all others to false
  public static boolean getBooleanPref(Context context, String key)
  {
    // Example: "pushnotification" reads as true when it was never saved, while an unlisted key
    // such as "x" reads as false. A saved value always wins over these defaults.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, (key.equals("allow_doc_to_call")) || (key.equals("allow_doc_to_call")) || (key.equals("pushnotification")) || (key.equals("receive_text_msg")) || (key.equals("notify_early_appt")) || (key.equals("save_appt_in_call")) || (key.equals("keep_me_signed_in")) || (key.equals("isLiveServer")));
  }

  public static void showToast(Context context, String message)
  {
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    toast.setText(message);
    toast.setDuration(Toast.LENGTH_SHORT);
    // Centered, shifted 100 pixels down.
    toast.setGravity(Gravity.CENTER, 0, 100);
    toast.show();
  }

  public static void showErrorAndLaunchAppointments(ResponseBase response, Activity activity)
  {
    // Confirming clears the app id and the access key and returns to ActivityAppointmentsList with
    // an invalid-app-id extra.
    new MessageDialog(activity, activity.getString(R.string.error), response.getMessage(), new InvalidAppIdDialogListener(activity), 1);
  }

  public static void makeCall(Context context, String phoneNumber)
  {
    // ACTION_CALL places the call directly instead of opening the dialer, which needs the
    // CALL_PHONE permission. phoneNumber is appended to tel: without escaping.
    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
  }
}
