/*
 * Tests the settings screen, opened either directly or from the list's title bar, with the patient
 * signed in to the live portal through SignedIn. Backing out sends settings to the portal only
 * when a checkbox changed, and the terms and privacy links each open ActivityTermsPolicy with only
 * their own section shown. A rejected session, logout, and the admin's server switch each lead the
 * list to open sign-in or sign-up. Where settings returns a result, the tests deliver it to the
 * list by hand with receiveResult. press and dialogText act on the latest dialog.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
	@Rule
	public final Portal portal = new Portal();

	/**
	 * Builds settings with no intent.
	 */
	private static ActivitySettings open() {
		return Robolectric.buildActivity(ActivitySettings.class).setup().get();
	}

	/** The list, loaded, and the settings screen it opens from its title bar. */
	private static ActivitySettings openFrom(Activity list) throws Exception {
		// A non-empty push_dev_token is taken as the sign that the list has loaded.
		Portal.until(() -> !AppUtils.getStringPref(list, "push_dev_token").isEmpty());
		list.findViewById(R.id.settings_text).performClick();
		// Settings is started for a result, which is why the list later receives one.
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
	}

	private static void press(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private static String dialogText() {
		// Reads the message from the latest dialog's content_text view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
	}

	@Test
	public void backSendsSettingsOnlyWhenChangedAndLinksOpenOneSectionEach() throws Exception {
		Patient ann = SignedIn.as(portal.live, "555-201-0001");
		ActivitySettings settings = open();
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.settings_version_value_text)).getText().toString());
		// The server switch is hidden for this number and shown for the admin number in the last
		// test.
		assertEquals(View.GONE, settings.findViewById(R.id.settings_server_switch_layout).getVisibility());
		settings.findViewById(R.id.prev_action_text).performClick();
		assertTrue(settings.isFinishing());
		// Backing out with nothing changed finishes the screen and sends nothing, so the patient's
		// settings stay null.
		assertNull(ann.settings);

		settings = open();
		CheckBox keep = (CheckBox) settings.findViewById(R.id.settings_keep_me_signed_checkbox);
		CheckBox calendar = (CheckBox) settings.findViewById(R.id.settings_save_appt_in_calendar_checkbox);
		// Clicking a text row toggles its checkbox: both start checked, keep-signed-in ends off
		// after one click, and the calendar box ends on after two.
		settings.findViewById(R.id.settings_keep_me_signed_text_layout).performClick();
		settings.findViewById(R.id.settings_save_appt_in_calendar_text_layout).performClick();
		assertFalse(keep.isChecked());
		assertFalse(calendar.isChecked());
		settings.findViewById(R.id.settings_save_appt_in_calendar_text_layout).performClick();
		assertTrue(calendar.isChecked());
		settings.findViewById(R.id.prev_action_text).performClick();
		Portal.until(settings::isFinishing);
		// The portal receives signedInDuration 2 with keep-signed-in off and addApptToPhoneCal
		// true, and the local keep_me_signed_in preference is false.
		assertEquals(2, ann.settings.path("signedInDuration").asInt());
		assertTrue(ann.settings.path("addApptToPhoneCal").asBoolean());
		assertFalse(AppUtils.getBooleanPref(settings, "keep_me_signed_in"));

		settings = open();
		// Each row holds the link to click, the section expected visible and the section expected
		// hidden; the bottom layout is hidden in both cases.
		int[][] links = { { R.id.settings_terms_condt_title_text, R.id.terms_container, R.id.policy_container },
				{ R.id.settings_privacy_policy_title_text, R.id.policy_container, R.id.terms_container } };
		for (int[] link : links) {
			settings.findViewById(link[0]).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			Activity terms = Robolectric.buildActivity(ActivityTermsPolicy.class, intent).setup().get();
			assertEquals(View.VISIBLE, terms.findViewById(link[1]).getVisibility());
			assertEquals(View.GONE, terms.findViewById(link[2]).getVisibility());
			assertEquals(View.GONE, terms.findViewById(R.id.terms_policy_bottom_layout).getVisibility());
		}
	}

	@Test
	public void rejectedSessionShowsErrorThenListOpensSignIn() throws Exception {
		Patient ann = SignedIn.as(portal.live, "555-201-0001");
		ActivitySettings settings = open();
		// Changes the portal's session id, so the next request from the app is rejected.
		ann.sessionId = "ended";
		settings.findViewById(R.id.settings_keep_me_signed_text_layout).performClick();
		settings.findViewById(R.id.prev_action_text).performClick();
		// The condition checks each step in order, since no dialog may exist yet, or it may not
		// yet be showing or have its content view.
		Portal.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null);
		assertEquals("You have been logged out - Please login.", dialogText());
		// The failed request leaves the local keep-signed-in preference as it was.
		assertTrue(AppUtils.getBooleanPref(settings, "keep_me_signed_in"));
		press(R.id.ok_button);

		// OK starts the list with the loginCode_INVALID_SEESION extra and clears mobSessionId; the
		// list then opens sign-in and finishes.
		Intent reopen = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityAppointmentsList.class.getName(), reopen.getComponent().getClassName());
		assertTrue(reopen.getBooleanExtra("loginCode_INVALID_SEESION", false));
		assertEquals("", AppUtils.getStringPref(settings, "mobSessionId"));
		Activity list = Robolectric.buildActivity(ActivityAppointmentsList.class, reopen).setup().get();
		assertEquals(ActivitySignIn.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void logoutAfterConfirmEndsSessionAndListOpensSignIn() throws Exception {
		Patient ann = SignedIn.as(portal.live, "555-201-0001");
		ActivityController<ActivityAppointmentsList> list = Robolectric.buildActivity(ActivityAppointmentsList.class).setup();
		ActivitySettings settings = openFrom(list.get());
		// The logout row is the last child of the layout that holds the server switch.
		ViewGroup form = (ViewGroup) settings.findViewById(R.id.settings_server_switch_layout).getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		assertEquals(settings.getString(R.string.quit_app_content), dialogText());
		press(R.id.ok_button);
		Portal.until(settings::isFinishing);
		// Confirming ends the session on the portal, so its session id becomes null.
		assertNull(ann.sessionId);

		// Hands settings' result intent to the list, which then opens sign-in, clears mobSessionId
		// and finishes.
		shadowOf(list.get()).receiveResult(new Intent(list.get(), ActivitySettings.class), Activity.RESULT_OK,
				shadowOf(settings).getResultIntent());
		assertEquals(ActivitySignIn.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", AppUtils.getStringPref(settings, "mobSessionId"));
		assertTrue(list.get().isFinishing());
	}

	@Test
	public void adminSwitchesServerAfterConfirmAndCancelPutsToggleBack() throws Exception {
		SignedIn.as(portal.live, "555-201-0002");
		ActivityController<ActivityAppointmentsList> list = Robolectric.buildActivity(ActivityAppointmentsList.class).setup();
		ActivitySettings settings = openFrom(list.get());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_server_switch_layout).getVisibility());
		ToggleButton live = (ToggleButton) settings.findViewById(R.id.settings_server_switch_toggle);
		// The toggle starts checked on the live server; cancel puts it back to checked and keeps
		// the screen open.
		assertTrue(live.isChecked());
		live.performClick();
		assertEquals(settings.getString(R.string.disable_live_server), dialogText());
		press(R.id.cancel_button);
		assertTrue(live.isChecked());
		assertFalse(settings.isFinishing());

		live.performClick();
		// OK finishes settings and turns isLiveServer off; the list then starts sign-up and the
		// access key is cleared.
		press(R.id.ok_button);
		assertTrue(settings.isFinishing());
		assertFalse(AppUtils.getBooleanPref(settings, "isLiveServer"));
		shadowOf(list.get()).receiveResult(new Intent(list.get(), ActivitySettings.class), Activity.RESULT_OK,
				shadowOf(settings).getResultIntent());
		Intent signUp = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(ActivitySignUp.class.getName(), signUp.getComponent().getClassName());
		assertEquals("", AppUtils.getStringPref(settings, "accesskey"));

		ActivitySignUp form = Robolectric.buildActivity(ActivitySignUp.class, signUp).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.signup_container).getVisibility());
		EditText mobile = (EditText) form.findViewById(R.id.signup_mobile_number);
		mobile.setText("555-201-0002");
		// IME_ACTION_DONE submits the number, and the code appearing on the demo portal shows the
		// request went there; the live portal's record keeps its access key.
		mobile.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Portal.until(() -> portal.demo.patient("555-201-0002").verfCode != null);
		assertEquals("key-555-201-0002", portal.live.patient("555-201-0002").accessKey);
	}
}
