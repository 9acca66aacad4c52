/*
 * Tests the confirm step of sign-up for a number registered through Steps.register. A correct code
 * and PIN store the PIN, access key and session, and go on through ActivitySignUp to the list with
 * show_initial_info. A wrong code shows the portal's error, and an expired one sends the user back
 * to sign-up with the app id and code cleared. The resend test advances Robolectric's clock
 * through the wait and checks that the wait grows after a resend. confirm fills both fields and
 * presses proceed.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.util.AppUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented, so the screen's System.currentTimeMillis reads Robolectric's clock.
@Config(instrumentedPackages = "com.solrivo.ui")
@RunWith(RobolectricTestRunner.class)
public class ActivitySignUpConfirmTest {
	@Rule
	public final Portal portal = new Portal();

	private static void confirm(ActivitySignUpConfirm activity, String code, String pin) {
		((EditText) activity.findViewById(R.id.signup_verf_code)).setText(code);
		((EditText) activity.findViewById(R.id.signup_my_pin)).setText(pin);
		activity.findViewById(R.id.signup_confirm_proceed).performClick();
	}

	@Test
	public void codeAndPinSignUpAndOpenList() throws Exception {
		Patient cleo = Steps.register(portal, "555-201-0003");
		ActivitySignUpConfirm activity = Robolectric.buildActivity(ActivitySignUpConfirm.class).setup().get();
		// The code field starts empty for this number, while for the admin number in the last test
		// it starts filled.
		assertEquals("", ((EditText) activity.findViewById(R.id.signup_verf_code)).getText().toString());
		// Clicking the row turns keep-signed-in off, while the calendar preference stays on.
		activity.findViewById(R.id.signup_keep_signed_text_layout).performClick();
		confirm(activity, cleo.verfCode, "1234");

		Intent next = Steps.next(activity);
		// The next screen is ActivitySignUp, which on setup goes straight on to the list.
		assertEquals(ActivitySignUp.class.getName(), next.getComponent().getClassName());
		assertEquals("1234", cleo.pin);
		assertEquals("1234", Steps.pref("my_pin"));
		assertEquals(cleo.accessKey, Steps.pref("accesskey"));
		assertEquals(cleo.sessionId, Steps.pref("mobSessionId"));
		assertFalse(AppUtils.getBooleanPref(activity, "keep_me_signed_in"));
		assertTrue(AppUtils.getBooleanPref(activity, "save_appt_in_call"));

		ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class, next).setup().get();
		next = shadowOf(signUp).getNextStartedActivity();
		assertEquals(ActivityAppointmentsList.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("show_initial_info", false));
	}

	@Test
	public void wrongOrExpiredCodeShowsServerError() throws Exception {
		Patient cleo = Steps.register(portal, "555-201-0003");
		ActivitySignUpConfirm activity = Robolectric.buildActivity(ActivitySignUpConfirm.class).setup().get();
		// Appending a digit makes the code wrong while keeping it the same format.
		confirm(activity, cleo.verfCode + "9", "1234");
		assertEquals("Error\nThe verification code is not correct.", Steps.dialogText());
		Steps.ok();

		// Moves the code's issue time back 16 minutes (960000 ms), which the portal is expected to
		// treat as expired.
		cleo.verfCodeTime -= 16 * 60000;
		confirm(activity, cleo.verfCode, "1234");
		assertEquals("Error\nThe verification code has expired. Please sign up again.", Steps.dialogText());
		Steps.ok();
		Intent next = Steps.next(activity);
		assertEquals(ActivitySignUp.class.getName(), next.getComponent().getClassName());
		assertEquals("", Steps.pref("cmd_app_id"));
		assertEquals("", Steps.pref("verf_code"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resendWaitsAndAdminGetsTheCode() throws Exception {
		Patient ben = Steps.register(portal, "555-201-0002");
		ActivitySignUpConfirm activity = Robolectric.buildActivity(ActivitySignUpConfirm.class).setup().get();
		final EditText code = (EditText) activity.findViewById(R.id.signup_verf_code);
		final String first = ben.verfCode;
		assertEquals(first, code.getText().toString());

		activity.findViewById(R.id.signup_request_pin).performClick();
		// The expected texts fit a 2-minute wait shown as whole minutes left plus one: 120 s left
		// shows 3, and after 61 s, 59 s left shows 1; after 121 s in total the resend is offered.
		assertEquals("Try in another 3 minutes.\n", Steps.dialogText());
		Steps.ok();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		activity.findViewById(R.id.signup_request_pin).performClick();
		assertEquals("Try in another 1 minute.\n", Steps.dialogText());
		Steps.ok();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		ben.cmdAppId = null; // the resend's reply brings a new app id, which the confirm must send
		activity.findViewById(R.id.signup_request_pin).performClick();
		assertEquals("Resend Verification Code\n", Steps.dialogText());
		Steps.ok();
		assertEquals("\n" + activity.getString(R.string.signup_reset_guide_msg), Steps.dialogText());
		// Waits until the field shows a different code, then checks that the field, the preference
		// and the guide text all match the portal's new code.
		Portal.until(() -> !code.getText().toString().equals(first));
		assertEquals(ben.verfCode, code.getText().toString());
		assertEquals(ben.verfCode, Steps.pref("verf_code"));
		assertEquals(activity.getString(R.string.signup_reset_guide_msg),
				((TextView) activity.findViewById(R.id.signup_confirm_guide_text)).getText().toString());
		Steps.ok();

		// The next wait, 4 times longer, counts from this resend.
		activity.findViewById(R.id.signup_request_pin).performClick();
		// Four times the 2-minute wait is 480 s, which is 8 whole minutes left, shown as 9 under
		// the same rule.
		assertEquals("Try in another 9 minutes.\n", Steps.dialogText());
		Steps.ok();
		// The resent code with a PIN still confirms, so the new app id was sent along.
		confirm(activity, code.getText().toString(), "1234");
		assertEquals(ActivitySignUp.class.getName(), Steps.next(activity).getComponent().getClassName());
	}
}
