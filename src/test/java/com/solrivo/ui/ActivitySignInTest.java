/*
 * Tests PIN sign-in for a patient already signed up through Steps.signUp. A correct PIN stores the
 * session and opens the list with is_first. A 3-digit PIN gets a length message, and wrong PINs
 * show the portal's message and clear the field. The third wrong PIN offers a reset, which starts
 * ActivityResetPin for a result with request code 21 and the verification code saved. An unknown
 * stored app id sends the user back to sign-up with the app id and access key cleared. signIn,
 * which the reset-PIN test also uses, fills the PIN and clicks the button titled with the sign-in
 * string.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ActivitySignInTest {
	/**
	 * Title and message of the wrong-PIN dialog, joined with a newline as Steps.dialogText returns
	 * them.
	 */
	private static final String INVALID_PIN = "Invalid PIN\nThe PIN you entered is not correct. Please try again.";
	@Rule
	public final Portal portal = new Portal();

	static void signIn(ActivitySignIn activity, String pin) {
		((EditText) activity.findViewById(R.id.signin_mypin)).setText(pin);
		Steps.click(activity, R.string.title_signin);
	}

	@Test
	public void pinSignsInAndOpensList() throws Exception {
		Patient cleo = Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		signIn(activity, "1234");
		Intent next = Steps.next(activity);
		assertEquals(ActivityAppointmentsList.class.getName(), next.getComponent().getClassName());
		// The list is opened with is_first set to true.
		assertTrue(next.getBooleanExtra("is_first", false));
		assertEquals(cleo.sessionId, Steps.pref("mobSessionId"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortAndWrongPinsThenTooManyStartReset() throws Exception {
		Patient cleo = Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		EditText pin = (EditText) activity.findViewById(R.id.signin_mypin);
		signIn(activity, "123");
		assertEquals("Invalid PIN\nPlease enter a PIN of at least 4 digits.", Steps.dialogText());
		Steps.ok();
		// Each of the first two wrong PINs shows the same dialog and empties the PIN field.
		for (int i = 0; i < 2; i++) {
			signIn(activity, "9999");
			assertEquals(INVALID_PIN, Steps.dialogText());
			Steps.ok();
			assertEquals("", pin.getText().toString());
		}
		// The third wrong PIN in a row shows the too-many-attempts dialog instead, and its OK
		// leads to the reset screen.
		signIn(activity, "9999");
		assertEquals("Too Many Attempts\nToo many failed sign-in attempts. Press OK to reset your PIN.", Steps.dialogText());
		Steps.ok();
		IntentForResult reset = Steps.nextForResult(activity);
		assertEquals(ActivityResetPin.class.getName(), reset.intent.getComponent().getClassName());
		assertEquals(21, reset.requestCode);
		// The portal's verification code is saved in the verf_code preference for the reset
		// screen.
		assertEquals(cleo.verfCode, Steps.pref("verf_code"));
	}

	@Test
	public void unknownAppIdSendsToSignUp() throws Exception {
		Steps.signUp(portal, "555-201-0003", "1234");
		// Overrides the app id stored at sign-up, so the portal does not recognise it.
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "cmd_app_id", "unknown");
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		signIn(activity, "1234");
		assertEquals("Error\nWe have encountered a problem, please verify your phone number again.", Steps.dialogText());
		Steps.ok();
		assertEquals(ActivitySignUp.class.getName(), Steps.next(activity).getComponent().getClassName());
		// Both identifiers are cleared, so sign-up starts over.
		assertEquals("", Steps.pref("cmd_app_id"));
		assertEquals("", Steps.pref("accesskey"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showPinBoxAndEyeSwitchThePin() {
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		EditText pin = (EditText) activity.findViewById(R.id.signin_mypin);
		// The PIN starts masked; the show-PIN box toggles masking, and the eye image toggles it
		// too while its tag records tag_show or tag_hidden.
		assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(R.id.login_show_pin).performClick();
		assertTrue(pin.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		activity.findViewById(R.id.login_show_pin).performClick();
		assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);

		activity.findViewById(R.id.login_eye_image).performClick();
		assertEquals(activity.getString(R.string.tag_show), activity.findViewById(R.id.login_eye_image).getTag());
		assertTrue(pin.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		activity.findViewById(R.id.login_eye_image).performClick();
		assertEquals(activity.getString(R.string.tag_hidden), activity.findViewById(R.id.login_eye_image).getTag());
		assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
