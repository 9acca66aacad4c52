package com.solrivo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.util.AppUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Steps the sign-up and sign-in tests share: a patient signed up at the portal, clicks, dialogs. */
final class Steps {

	/** Asks the portal for a code [11] and stores what the sign-up screen stores. */
	static Patient register(Portal portal, String mobile) throws IOException {
		post(portal, "/sendVerfCode.do", "{\"mobileNo\":\"" + mobile + "\"}");
		Patient patient = portal.live.patient(mobile);
		Context app = RuntimeEnvironment.getApplication();
		AppUtils.putStringPref(app, "mobile_number", mobile);
		AppUtils.putStringPref(app, "cmd_app_id", patient.cmdAppId);
		AppUtils.putStringPref(app, "verf_code", patient.verfCode);
		AppUtils.putBooleanPref(app, "isAdmin", patient.admin);
		return patient;
	}

	/** As register, then confirms the code with the PIN [13] and stores the access key and session. */
	static Patient signUp(Portal portal, String mobile, String pin) throws IOException {
		Patient patient = register(portal, mobile);
		post(portal, "/validateVerfCode.do", "{\"cmdAppId\":\"" + patient.cmdAppId + "\",\"verfCode\":\""
				+ patient.verfCode + "\",\"appPin\":\"" + pin + "\"}");
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "accesskey", patient.accessKey);
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "mobSessionId", patient.sessionId);
		return patient;
	}

	private static void post(Portal portal, String path, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(portal.live.url() + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(json.getBytes("UTF-8"));
		}
		conn.getInputStream().close();
	}

	static String pref(String key) {
		return AppUtils.getStringPref(RuntimeEnvironment.getApplication(), key);
	}

	/** Clicks the button that shows this text. */
	static void click(Activity activity, int text) {
		find(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the activity starts another one, and returns its intent. */
	static Intent next(Activity activity) throws InterruptedException {
		Portal.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** As next, for an activity started for a result; its copy among the plain starts is dropped. */
	static IntentForResult nextForResult(Activity activity) throws InterruptedException {
		Portal.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The message dialog shown last that still shows, or null. */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.title_text) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Waits for a message dialog and returns its title and content, one a line. */
	static String dialogText() throws InterruptedException {
		Portal.until(() -> dialog() != null);
		return ((TextView) dialog().findViewById(R.id.title_text)).getText() + "\n"
				+ ((TextView) dialog().findViewById(R.id.content_text)).getText();
	}

	/** Presses OK on the message dialog. */
	static void ok() {
		dialog().findViewById(R.id.ok_button).performClick();
	}
}
