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
import android.view.ViewGroup;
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
  /**
   * logInfo writes nothing while this stays false.
   */
  private static boolean loggingEnabled = false;

  public static int getIntPref(Context paramContext, String paramString)
  {
    // Returns -1 when the key is missing.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt(paramString, -1);
  }

  public static RequestMarkMsgAcknowledged buildAcknowledgement(Context paramContext, int paramInt, ResponseApptData paramResponseApptData)
  {
    RequestMarkMsgAcknowledged localRequestMarkMsgAcknowledged = new RequestMarkMsgAcknowledged();
    // Missing preferences yield "", not null.
    localRequestMarkMsgAcknowledged.setAccesskey(getStringPref(paramContext, "accesskey"));
    localRequestMarkMsgAcknowledged.setCmdAppId(getStringPref(paramContext, "cmd_app_id"));
    localRequestMarkMsgAcknowledged.setMobSessionId(getStringPref(paramContext, "mobSessionId"));
    localRequestMarkMsgAcknowledged.setProgram(paramResponseApptData.getProgram());
    localRequestMarkMsgAcknowledged.setUniqueId(paramResponseApptData.getUniqueId());
    localRequestMarkMsgAcknowledged.setPatientMsgId(paramInt);
    return localRequestMarkMsgAcknowledged;
  }

  public static String getAppVersion(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    String str;
    try
    {
      str = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      // Null when the package cannot be found.
      str = null;
    }
    return str;
  }

  // Replaces the platform title container with the custom title bar layout
  public static void showTitleBar(Activity paramActivity, String paramString)
  {
    try
    {
      TextView localTextView;
      // The internal title_container id is looked up by reflection. Any failure is caught below
      // and the title is left as it was.
      int i = ((Integer)Class.forName("com.android.internal.R$id").getField("title_container").get(null)).intValue();
      ((ViewGroup)paramActivity.getWindow().findViewById(i)).removeAllViews();
      // 7 is Window.FEATURE_CUSTOM_TITLE, which works only if the activity requested that feature
      // before setting content.
      paramActivity.getWindow().setFeatureInt(7, R.layout.custom_titlebar);
      localTextView = (TextView)paramActivity.findViewById(R.id.title_name);
      if (localTextView != null)
        localTextView.setTypeface(FontCache.getInstance(localTextView.getContext()).getTypeface(FontType.RobotoBold));
      if (!TextUtils.isEmpty(paramString))
        localTextView.setText(paramString);
      return;
    }
    catch (Exception localException)
    {
      Logger.logError("", localException.getMessage());
    }
  }

  public static void handleResponseError(Context paramContext, ResponseBase paramResponseBase)
  {
    // i is also passed as the MessageDialog's last argument, so changing it changes both uses.
    int i = 1;
    if ((paramResponseBase != null) && (paramResponseBase.getCode().equals(String.valueOf(1001))))
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
      int j;
      // A network that is still connecting counts as online, so the generic problem message is
      // shown.
      if ((localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting()))
        j = 0;
      else
        j = i;
      if (j != 0)
        showToast(paramContext, "Could not connect to internet. Please check your Internet connection.");
      else
        showToast(paramContext, "We are experiencing some problem. Please try again later.");
      return;
    }
    // Any other code, and a null response, ends in the dialog with the server message or a
    // fallback text.
    if ((paramResponseBase != null) && (paramResponseBase.getCode().equals("UNKNOWN_ERR")))
    {
      showToast(paramContext, "We are experiencing some problem. Please try again later.");
      return;
    }
    String str1 = paramContext.getString(R.string.error);
    String str2;
    if ((paramResponseBase != null) && (paramResponseBase.getMessage() != null))
      str2 = paramResponseBase.getMessage();
    else
      str2 = paramContext.getString(R.string.unknown_error_try_again);
    new MessageDialog(paramContext, str1, str2, new ErrorDialogListener(), i);
  }

  public static void putIntPref(Context paramContext, String paramString, int paramInt)
  {
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
    localEditor.putInt(paramString, paramInt);
    // commit() writes synchronously, so the caller blocks until the value is stored.
    localEditor.commit();
  }

  public static void putStringPref(Context paramContext, String paramString1, String paramString2)
  {
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
    localEditor.putString(paramString1, paramString2);
    localEditor.commit();
  }

  public static void addCalendarEvent(Context paramContext, String paramString1, Date paramDate1, Date paramDate2, String paramString2)
  {
    try
    {
      // Times are epoch milliseconds, and availability 0 is Events.AVAILABILITY_BUSY. With no
      // calendar app, the exception is caught and a toast is shown.
      paramContext.startActivity(new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", paramDate1.getTime()).putExtra("endTime", paramDate2.getTime()).putExtra("title", paramString1).putExtra("description", (String)null).putExtra("eventLocation", paramString2).putExtra("availability", 0));
      return;
    }
    catch (Exception localException)
    {
      showToast(paramContext, paramContext.getString(R.string.no_cal_apps_installed));
    }
  }

  public static void putBooleanPref(Context paramContext, String paramString, boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
    localEditor.putBoolean(paramString, paramBoolean);
    localEditor.commit();
  }

  public static void showErrorAndSignIn(ResponseBase paramResponseBase, Activity paramActivity)
  {
    // paramResponseBase must not be null, and its message becomes the dialog text.
    new MessageDialog(paramActivity, paramActivity.getString(R.string.error), paramResponseBase.getMessage(), new SignInDialogListener(paramActivity), 1);
  }

  public static void logInfo(String paramString)
  {
    if (loggingEnabled)
      LoggerFactory.getLogger(AppUtils.class).info(paramString);
  }

  public static void sendErrorLog(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    if (!TextUtils.isEmpty(paramString5))
    {
      // Error code 1001 is never reported, and an empty error skips sending.
      if (paramString5.equals(String.valueOf(1001)))
        return;
      RequestLog localRequestLog = new RequestLog();
      localRequestLog.setCmdAppId(paramString1);
      localRequestLog.setActionCode(paramString3);
      localRequestLog.setDescription(paramString4);
      localRequestLog.setError(paramString5);
      localRequestLog.setProgram(paramString6);
      // uniqueId is sent only when non-empty.
      if (!TextUtils.isEmpty(paramString2))
        localRequestLog.setUniqueId(paramString2);
      ApiClient.getInstance();
      ApiClient.sendRequest(new LogResponseListener(), 22, localRequestLog);
    }
  }

  public static String getStringPref(Context paramContext, String paramString)
  {
    // Returns "" when missing, so callers test with isEmpty.
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getString(paramString, "");
  }

  public static void openPlayStore(Context paramContext)
  {
    String str = paramContext.getApplicationContext().getPackageName();
    try
    {
      Intent localIntent2 = new Intent("android.intent.action.VIEW");
      // The market: URI is tried first, with the web page as fallback. An exception from the
      // fallback propagates.
      localIntent2.setData(Uri.parse("market://details?id=" + str));
      paramContext.startActivity(localIntent2);
      return;
    }
    catch (Exception localException)
    {
      Intent localIntent1 = new Intent("android.intent.action.VIEW");
      localIntent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
      paramContext.startActivity(localIntent1);
    }
  }

  public static void showAlert(Context paramContext, String paramString1, String paramString2)
  {
    // paramString1 is the message and paramString2 the title. An empty title is replaced by
    // R.string.alert.
    if (TextUtils.isEmpty(paramString2))
      paramString2 = paramContext.getString(R.string.alert);
    new MessageDialog(paramContext, paramString2, paramString1, new AlertDialogListener(), 2);
  }

  public static void showErrorAndSignUp(ResponseBase paramResponseBase, Activity paramActivity)
  {
    new MessageDialog(paramActivity, paramActivity.getString(R.string.error), paramResponseBase.getMessage(), new SignUpDialogListener(paramActivity), 1);
  }

  public static void showErrorAndOpenAppointments(ResponseBase paramResponseBase, Activity paramActivity)
  {
    new MessageDialog(paramActivity, paramActivity.getString(R.string.error), paramResponseBase.getMessage(), new InvalidSessionDialogListener(paramActivity), 1);
  }

  // These preferences default to true, all others to false
  public static boolean getBooleanPref(Context paramContext, String paramString)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(paramString, (paramString.equals("allow_doc_to_call")) || (paramString.equals("allow_doc_to_call")) || (paramString.equals("pushnotification")) || (paramString.equals("receive_text_msg")) || (paramString.equals("notify_early_appt")) || (paramString.equals("save_appt_in_call")) || (paramString.equals("keep_me_signed_in")) || (paramString.equals("isLiveServer")));
  }

  public static void showToast(Context paramContext, String paramString)
  {
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast localToast = Toast.makeText(paramContext, paramString, 0);
    localToast.setText(paramString);
    localToast.setDuration(0);
    // 17 is Gravity.CENTER, shifted 100 pixels down.
    localToast.setGravity(17, 0, 100);
    localToast.show();
  }

  public static void showErrorAndLaunchAppointments(ResponseBase paramResponseBase, Activity paramActivity)
  {
    new MessageDialog(paramActivity, paramActivity.getString(R.string.error), paramResponseBase.getMessage(), new InvalidAppIdDialogListener(paramActivity), 1);
  }

  public static void makeCall(Context paramContext, String paramString)
  {
    // ACTION_CALL dials at once and needs the CALL_PHONE permission.
    paramContext.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + paramString)));
  }
}
