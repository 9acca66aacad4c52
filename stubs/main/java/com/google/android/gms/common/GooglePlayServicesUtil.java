// Stand-in for the Play services availability check: the services are always present (0 = success).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	/** 0 when Play services are present and up to date, which this stand-in always reports. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}

	/** Whether the user can fix the error code; only a failed check has one. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode != 0;
	}

	/** A dialog telling the user of the error code. */
	public static Dialog getErrorDialog(int errorCode, Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
