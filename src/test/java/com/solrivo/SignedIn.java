/*
 * Gives a portal patient a session on the server side, then writes the same ids into the app's
 * preferences, so a test starts as a signed-in patient.
 */
package com.solrivo;

import android.content.Context;

import com.solrivo.portal.PortalData.Patient;
import com.solrivo.portal.PortalServer;
import com.solrivo.util.AppUtils;

import org.robolectric.RuntimeEnvironment;

/** Signs a patient of the stand-in portal in, there and in the app's prefs, as sign-up [11, 13] leaves them. */
public final class SignedIn {
	private SignedIn() {
	}

	public static Patient as(PortalServer server, String mobileNo) {
		Patient patient = server.patient(mobileNo);
		// These fields change under the server's monitor, the same lock the tests take before
		// editing server data.
		synchronized (server) {
			patient.cmdAppId = "app-" + mobileNo;
			patient.pin = "1234";
			patient.accessKey = "key-" + mobileNo;
			patient.sessionId = "session-" + mobileNo;
			// The session ends 3,600,000 ms, one hour, after this call.
			patient.sessionEnd = System.currentTimeMillis() + 3600000L;
		}
		Context app = RuntimeEnvironment.getApplication();
		AppUtils.putStringPref(app, "cmd_app_id", patient.cmdAppId);
		AppUtils.putStringPref(app, "accesskey", patient.accessKey);
		AppUtils.putStringPref(app, "mobSessionId", patient.sessionId);
		AppUtils.putBooleanPref(app, "isAdmin", patient.admin);
		return patient;
	}
}
