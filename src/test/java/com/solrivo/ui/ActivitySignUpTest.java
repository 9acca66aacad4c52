/*
 * Robolectric tests of where the sign-up screen sends the user at launch and how it takes a mobile
 * number. Each test sets preferences before building ActivitySignUp, either directly or through
 * Steps against the portal's live server. It then checks which screen shows, which activity starts
 * next, which dialogs appear and what ends up stored. The preferences present when buildActivity
 * runs decide the route: the form, sign-in or the appointment list.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ActivitySignUpTest {
	/**
	 * The rule gives each test a portal. Steps posts to its live server, and the tests read that
	 * server's patients.
	 */
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void firstLaunchShowsSignUpForm() {
		// No preferences are set, so setup runs create, start and resume and the form stays on
		// screen instead of routing elsewhere.
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_container).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_mobile_number).getVisibility());
		assertEquals(activity.getString(R.string.title_signup),
				((TextView) activity.findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void appIdAndKeyWithoutSessionOpenSignIn() {
		// An app id and an access key with no mobSessionId skip the form entirely.
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "cmd_app_id", "app");
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "accesskey", "key");
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivitySignIn.class.getName(), next.getComponent().getClassName());
		// True here means finish() was called during launch, so going back does not return to
		// sign-up.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedSessionIsCheckedAtLaunch() throws Exception {
		// signUp registers the number and confirms it with PIN 1234, storing the app id,
		// verification code, access key and session. The launch therefore checks the session and
		// opens the list.
		Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		Intent next = Steps.next(activity);
		assertEquals(ActivityAppointmentsList.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("is_first", false));

		// A session id the portal does not know makes the launch check fail. After OK the user
		// lands on sign-in and the stored session is cleared to the empty string.
		AppUtils.putStringPref(activity, "mobSessionId", "stale");
		activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		assertEquals("Error\nYou have been logged out - Please login.", Steps.dialogText());
		Steps.ok();
		assertEquals(ActivitySignIn.class.getName(), Steps.next(activity).getComponent().getClassName());
		assertEquals("", Steps.pref("mobSessionId"));

		AppUtils.putStringPref(activity, "mobSessionId", "stale");
		// With both the session and the app id unknown to the portal, the failure concerns the
		// install instead. After OK the form stays, its title is reset and no activity starts.
		AppUtils.putStringPref(activity, "cmd_app_id", "unknown");
		activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		assertEquals("Error\nWe have encountered a problem, please verify your phone number again.", Steps.dialogText());
		Steps.ok();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_container).getVisibility());
		assertEquals(activity.getString(R.string.title_signup),
				((TextView) activity.findViewById(R.id.title_name)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void typedNumberIsFormattedAndSignsUp() throws Exception {
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		EditText number = (EditText) activity.findViewById(R.id.signup_mobile_number);
		// Digits are inserted one at a time at the cursor, so formatting runs after each
		// keystroke; 5552010 shows as 555-201-0, with dashes after the third and sixth digits.
		for (char digit : "5552010".toCharArray()) {
			number.getText().insert(number.getSelectionStart(), String.valueOf(digit));
		}
		assertEquals("555-201-0", number.getText().toString());
		// Removing the dash at index 7 of 555-201-0 also drops the 1 at index 6, which leaves the
		// digits 555200 shown as 555-200.
		number.getText().delete(7, 8); // the dash goes with the digit before it
		assertEquals("555-200", number.getText().toString());
		number.getText().delete(6, 7);
		// After deleting the last 0 the field holds 55520; typing 10002 makes ten digits,
		// 5552010002.
		for (char digit : "10002".toCharArray()) {
			number.getText().insert(number.getSelectionStart(), String.valueOf(digit));
		}
		assertEquals("555-201-0002", number.getText().toString());

		// A valid number opens the terms screen and stores that patient's app id and verification
		// code from the portal, along with the isAdmin flag.
		Steps.click(activity, R.string.register);
		assertEquals(ActivityTermsPolicy.class.getName(), Steps.next(activity).getComponent().getClassName());
		Patient ben = portal.live.patient("555-201-0002");
		assertEquals(ben.cmdAppId, Steps.pref("cmd_app_id"));
		assertEquals(ben.verfCode, Steps.pref("verf_code"));
		assertTrue(AppUtils.getBooleanPref(activity, "isAdmin"));
	}

	@Test
	public void emptyOrShortNumberGivesAlert() throws Exception {
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		// With the field empty, the alert asks for a number.
		Steps.click(activity, R.string.register);
		assertEquals("Invalid Mobile Number\nPlease enter your mobile number.", Steps.dialogText());
		Steps.ok();
		((EditText) activity.findViewById(R.id.signup_mobile_number)).setText("555-201-000");
		Steps.click(activity, R.string.register);
		assertEquals("Invalid Mobile Number\nPlease enter a valid 10 digit mobile number.", Steps.dialogText());
		// Neither alert stores an app id or starts another screen.
		assertEquals("", Steps.pref("cmd_app_id"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
