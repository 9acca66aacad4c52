/*
 * Covers PIN reset. The sign-in screen's forgot-PIN link starts the reset screen for a result, and
 * a verification code plus a new PIN sign the user in and replace the stored PIN, so the old PIN
 * then fails. The second test checks the resend wait, then that the admin number named in the test
 * gets the new code filled into its field. reset fills both fields, submits, and waits for the
 * screen to finish with RESULT_OK. The package is instrumented so advancing Robolectric's clock
 * moves the screen's time checks.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.portal.PortalData.Patient;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented, so the screen's System.currentTimeMillis reads Robolectric's clock.
@Config(instrumentedPackages = "com.solrivo.ui")
@RunWith(RobolectricTestRunner.class)
public class ActivityResetPinTest {
	@Rule
	public final Portal portal = new Portal();

	private static void reset(ActivityResetPin activity, String code, String pin) throws InterruptedException {
		((EditText) activity.findViewById(R.id.reset_pin_ver_code)).setText(code);
		((EditText) activity.findViewById(R.id.reset_pin_new_pin)).setText(pin);
		activity.findViewById(R.id.signup_reset_pin).performClick();
		// The screen finishes only after the portal accepts the code, so the result code is read
		// after waiting.
		Portal.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void codeAndNewPinSignInAndReplaceOldPin() throws Exception {
		Patient cleo = Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		Steps.click(signIn, R.string.forgot_pin);
		// The reset screen is built from the intent that sign-in started for a result, so it gets
		// whatever extras sign-in passed.
		IntentForResult started = Steps.nextForResult(signIn);
		ActivityResetPin activity = Robolectric.buildActivity(ActivityResetPin.class, started.intent).setup().get();
		// The keyboard's Next comes with no key event and leaves the screen as it is.
		((EditText) activity.findViewById(R.id.reset_pin_new_pin)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		reset(activity, cleo.verfCode, "5678");
		// A successful reset stores both the portal's session id and the new PIN in preferences.
		assertEquals(cleo.sessionId, Steps.pref("mobSessionId"));
		assertEquals("5678", Steps.pref("my_pin"));
		// Feeds RESULT_OK back to sign-in by hand, and sign-in then opens the list.
		shadowOf(signIn).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertEquals(ActivityAppointmentsList.class.getName(), Steps.next(signIn).getComponent().getClassName());

		// A fresh sign-in screen shows that the portal now rejects the old PIN and accepts the new
		// one.
		ActivitySignIn again = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		ActivitySignInTest.signIn(again, "1234");
		assertEquals("Invalid PIN\nThe PIN you entered is not correct. Please try again.", Steps.dialogText());
		Steps.ok();
		ActivitySignInTest.signIn(again, "5678");
		assertEquals(ActivityAppointmentsList.class.getName(), Steps.next(again).getComponent().getClassName());
	}

	@Test
	public void resendWaitsAndAdminGetsTheCode() throws Exception {
		final Patient ben = Steps.signUp(portal, "555-201-0002", "1234");
		ActivityResetPin activity = Robolectric.buildActivity(ActivityResetPin.class).setup().get();
		final EditText code = (EditText) activity.findViewById(R.id.reset_pin_ver_code);
		// The resend is pressed right after sign-up, so the wait message appears.
		activity.findViewById(R.id.reset_request_pin).performClick();
		assertEquals("Try in another 3 minutes.\n", Steps.dialogText());
		Steps.ok();
		// 121 seconds is past the wait, so the next press offers the resend.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(121));
		activity.findViewById(R.id.reset_request_pin).performClick();
		assertEquals("Resend Verification Code\n", Steps.dialogText());
		Steps.ok();
		// Confirming the resend brings a second dialog, the guide message on an empty title.
		assertEquals("\n" + activity.getString(R.string.signup_reset_guide_msg), Steps.dialogText());
		Steps.ok();
		// The wait ends once the portal has issued a code and the field shows that same code.
		Portal.until(() -> ben.verfCode != null && ben.verfCode.equals(code.getText().toString()));
		reset(activity, code.getText().toString(), "5678");
		// The new PIN is stored on the portal's patient record.
		assertEquals("5678", ben.pin);
	}
}
