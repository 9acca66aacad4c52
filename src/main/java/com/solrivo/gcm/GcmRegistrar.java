package com.solrivo.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.solrivo.service.ResponseListener;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * GCM registration helpers.
 */
public final class GcmRegistrar
{
	public static final String senderId = null;

	/**
	 * Gets the current registration id for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 *
	 * @return registration id, or empty string if the registration is not
	 *         complete.
	 */
	public static String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("gcm_pref_name", Context.MODE_PRIVATE);
		// The empty default means nothing is stored, and callers treat "" as not registered.
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty())
		{
			Logger.logError("GCMDemo", "Registration not found.");
			return "";
		}
		// A stored id is only valid for the app version it was saved with
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		// The Integer.MIN_VALUE default cannot match a normal positive versionCode, so a missing
		// version forces a fresh registration.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion)
		{
			Logger.logError("GCMDemo", "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Register application on GCM.
	 *
	 * @param context to register.
	 * @param listener receives the registration id
	 */
	public static void register(final Context context, final ResponseListener listener)
	{
		// The fetch does network I/O, so it runs off the main thread. The listener is called on
		// the main thread and gets null if the fetch failed. The id is not stored here; callers
		// must call storeRegistrationId.
		new AsyncTask()
		{
			@Override
			protected String doInBackground(Object... params)
			{
				return fetchRegistrationId(context);
			}

			@Override
			protected void onPostExecute(Object msg)
			{
				String registerdId = (String)msg;
				if(listener != null)
				{
					listener.onResponse(registerdId);
				}
			}
		}.execute(null, null, null);
	}


	/**
	 * Stores the registration id and app versionCode in the
	 * application's {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration id
	 */
	public static void storeRegistrationId(Context context, String regId)
	{
		final SharedPreferences prefs = context.getSharedPreferences("gcm_pref_name", Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		Log.i("GCMDemo", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit() writes synchronously, so the id and version are saved before this returns.
		editor.commit();
	}

	/**
	 * Check the device to make sure it has Google Play Services. If the
	 * problem is recoverable, show the error dialog for it.
	 */
	public static boolean checkPlayServices(Activity activity) 
	{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		boolean isSupported = false;
		// Any non-zero code is an error, and the method then returns false.
		if (resultCode != 0) // 0 = success
		{
			// A recoverable error shows a dialog the user can act on. Other errors only toast and
			// log.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
			{

				AppUtils.showToast(activity, "Please update google play services.");
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity).show();

			} 
			else 
			{

				AppUtils.showToast(activity, "This device is not supported for GCM.");
				Logger.logError("GCMDemo", "This device is not supported.");
			}
		}
		else
		{
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * Fetch registration id from GCM servers.
	 * 
	 * @param context pass context object.
	 * @return Return registered ID with GCM server, or null on failure.
	 */
	static String fetchRegistrationId(Context context)
	{
		String regid         = null;

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		try
		{
			regid = gcm.register("YOUR_GCM_SENDER_ID");
			
			Logger.logError("", "regId in method : "+regid);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			Logger.logError("", "regId "+ex.getLocalizedMessage());
			// The failure is reported with the stored app id, and regid stays null for the caller.
			AppUtils.sendErrorLog(AppUtils.getStringPref(context, "cmd_app_id"), null, "Log_UNABLE_TO_GET_PUSH_TOKEN", "Unable to get push token from GCM server.", "Log_UNABLE_TO_GET_PUSH_TOKEN", null);
		
		}
		return regid;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The app's own package should always be found. The checked exception is rethrown
			// unchecked so callers need no handling.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
