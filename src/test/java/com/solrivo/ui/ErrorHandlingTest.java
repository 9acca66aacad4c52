/*
 * Robolectric tests of how the app reports failed portal calls. They cover server error codes
 * turned into dialogs or toasts, and an invalid app id that sends the user back through sign-up.
 * They also cover requests that get no answer, reported differently depending on whether a network
 * is active. The tests drive real screens and read the events the portal's live server records to
 * see what was logged. Portal.until keeps running until a condition holds, which lets background
 * work reach the UI before the assertions run.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.portal.PortalServer;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.util.AppUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingTest {
	/**
	 * The message shown for UNKNOWN_ERR, and for a sign-in with no answer while a network is
	 * active.
	 */
	private static final String PROBLEM = "We are experiencing some problem. Please try again later.";
	@Rule
	public final Portal portal = new Portal();

	/**
	 * Builds a response as the server would return it, so handleResponseError can be called
	 * directly without sending a request.
	 */
	private static ResponseBase response(String code, String message) {
		ResponseBase response = new ResponseBase();
		response.setCode(code);
		response.setMessage(message);
		return response;
	}

	/**
	 * Unlike Steps.dialogText, this reads the latest dialog at once without waiting, asserts its
	 * title is Error and returns only the content.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Error", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
	}

	/** Changes a box on the settings screen and presses back, which sends [19]. */
	private static void changeSettings(Activity settings) {
		settings.findViewById(R.id.settings_keep_me_signed_text_layout).performClick();
		settings.findViewById(R.id.prev_action_text).performClick();
	}

	@Test
	public void serverErrorShowsItsMessageUnknownErrToastsAndNoResponseFallsBack() throws Exception {
		// The patient is signed in, then the access key is replaced. The settings request is
		// refused with INVALID_ACCESSKEY, shown as the sign-up-again dialog and also logged as an
		// event.
		SignedIn.as(portal.live, "555-201-0001");
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		AppUtils.putStringPref(settings, "accesskey", "stale");
		changeSettings(settings);
		Portal.until(() -> !portal.live.events().isEmpty());
		assertEquals("This device is no longer registered. Please sign up again.", dialogText());
		assertEquals("loginCode_INVALID_ACCESSKEY", portal.live.events().get(0).path("error").asText());

		// For UNKNOWN_ERR the server's message, here "ignored", is not shown; a toast with the
		// generic text appears instead.
		AppUtils.handleResponseError(settings, response("UNKNOWN_ERR", "ignored"));
		assertEquals(PROBLEM, ShadowToast.getTextOfLatestToast());
		// With no response at all, an error dialog with the unknown_error_try_again string is
		// shown.
		AppUtils.handleResponseError(settings, null);
		assertEquals(settings.getString(R.string.unknown_error_try_again), dialogText());
	}

	@Test
	public void invalidAppIdDialogReopensTheListWhichOpensSignUp() throws Exception {
		Patient ann = SignedIn.as(portal.live, "555-201-0001");
		ActivityController<ActivityAppointmentsList> list = Robolectric.buildActivity(ActivityAppointmentsList.class).setup();
		// Waiting for push_dev_token to be stored lets the list's launch work finish before
		// settings opens.
		Portal.until(() -> !AppUtils.getStringPref(list.get(), "push_dev_token").isEmpty());
		list.get().findViewById(R.id.settings_text).performClick();
		// The list starts settings for a result, so its intent is taken from the for-result queue.
		Intent intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
		// Changing the patient's app id on the server means the id the app stored no longer
		// matches, and the request fails as an invalid app id.
		ann.cmdAppId = "another-install";
		changeSettings(settings);
		Portal.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null);
		assertEquals("We have encountered a problem, please verify your phone number again.", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

		// OK clears the app id and access key and reopens the list with FLAG_ACTIVITY_CLEAR_TOP.
		// The list receives that intent through newIntent, finds no app id, starts sign-up and
		// finishes.
		Intent reopen = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityAppointmentsList.class.getName(), reopen.getComponent().getClassName());
		assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", AppUtils.getStringPref(settings, "cmd_app_id"));
		assertEquals("", AppUtils.getStringPref(settings, "accesskey"));
		list.newIntent(reopen);
		assertEquals(ActivitySignUp.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.get().isFinishing());
	}

	/** Signs in against a portal that is gone; requests sent later, such as a log [22], reach the live one. */
	private void signInWithNoAnswer(ActivitySignIn activity) throws IOException {
		// Starting and then stopping a server yields a URL nothing listens on, so the sign-in
		// request cannot connect.
		PortalServer gone = PortalServer.start();
		gone.stop();
		System.setProperty("live.server.url", gone.url());
		ActivitySignInTest.signIn(activity, "1234");
		System.setProperty("live.server.url", portal.live.url());
	}

	@Test
	public void noAnswerGivesToastByNetworkAndOnlyOtherErrorsAreLogged() throws Exception {
		// Signing up with PIN 1234 means the later sign-in with 9999 is refused as a wrong PIN.
		Patient cleo = Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(manager);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network the connection failure is reported as no internet; once the
		// network is back, the same failure shows the generic problem toast.
		network.setActiveNetworkInfo(null);
		signInWithNoAnswer(activity);
		Portal.until(() -> "Could not connect to internet. Please check your Internet connection."
				.equals(ShadowToast.getTextOfLatestToast()));

		network.setActiveNetworkInfo(online);
		signInWithNoAnswer(activity);
		Portal.until(() -> "We are experiencing some problem. Please try again later."
				.equals(ShadowToast.getTextOfLatestToast()));

		// Of the three failures only this one is answered by the server. Exactly one event is
		// recorded, carrying the code, the action path, the description and the patient's app id.
		ActivitySignInTest.signIn(activity, "9999");
		Portal.until(() -> !portal.live.events().isEmpty());
		List<JsonNode> events = portal.live.events();
		assertEquals(1, events.size());
		assertEquals("loginCode_INVALID_PIN", events.get(0).path("error").asText());
		assertEquals("/loginMobApp.do", events.get(0).path("actionCode").asText());
		assertEquals("The PIN is not correct.", events.get(0).path("description").asText());
		assertEquals(cleo.cmdAppId, events.get(0).path("cmdAppId").asText());
	}
}
