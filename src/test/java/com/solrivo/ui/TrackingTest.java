/*
 * Robolectric tests of screen-view analytics: building each screen sends exactly one screenview
 * hit, under its own name, to the app tracker. CMDApp.getTracker returns one kept tracker per
 * TrackerType. Screens that need appointment data are reached from a signed-in appointment list,
 * using the intents the list itself starts.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.CMDApp;
import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.TrackerType;
import com.solrivo.model.ApptMngr;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	@Rule
	public final Portal portal = new Portal();
	/**
	 * The application Robolectric creates for the test, cast so its trackers can be read.
	 */
	private final CMDApp app = (CMDApp) RuntimeEnvironment.getApplication();

	/** Opens the screen and checks that it sent one screen view, under its name. */
	private <T extends Activity> T open(Class<T> screen, Intent intent, String name) {
		Tracker tracker = app.getTracker(TrackerType.APP_TRACKER);
		// Counting hits before the build keeps the check apart from earlier screens. With 3 hits
		// already sent, the new hit must sit at index 3 and the total must be 4.
		int before = tracker.getSentHits().size();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		List<Map<String, String>> hits = tracker.getSentHits();
		// The screen name serves as the failure message, so a failing assertion says which screen
		// sent the wrong count.
		assertEquals(name, before + 1, hits.size());
		assertEquals("screenview", hits.get(before).get("hitType"));
		assertEquals(name, hits.get(before).get("screenName"));
		return activity;
	}

	@Test
	public void eachScreenSendsOneScreenViewUnderItsName() throws Exception {
		open(ActivitySignUp.class, null, "Phone Number Registration");
		open(ActivityTermsPolicy.class, null, "Terms and Conditions");
		open(ActivitySignUpConfirm.class, null, "VerfCode Validation");
		open(ActivitySignIn.class, null, "Login");
		open(ActivityResetPin.class, null, "Reset PIN");

		SignedIn.as(portal.live, "555-201-0001");
		final ActivityAppointmentsList list = open(ActivityAppointmentsList.class,
				new Intent(app, ActivityAppointmentsList.class).putExtra("is_first", true), "Appointment List");
		// Details, messages and map are built without an intent, so the first loaded appointment
		// is set in ApptMngr before they open.
		Portal.until(() -> !list.appointmentsFragment.appointments.isEmpty());
		ApptMngr.getInstance().setAppointData(list.appointmentsFragment.appointments.get(0));
		open(ActivityApptDetail.class, null, "Appointment Details");
		open(ActivityMessages.class, null, "Appointment Messages");
		open(ActivityMap.class, null, "Map");
		// The market place and settings open with the intents the list starts; settings is started
		// for a result, so its intent comes from that queue.
		list.findViewById(R.id.fab_image_appointment).performClick();
		open(ActivityMarketPlace.class, shadowOf(list).getNextStartedActivity(), "Market Place");
		list.findViewById(R.id.settings_text).performClick();
		open(ActivitySettings.class, shadowOf(list).getNextStartedActivityForResult().intent, "Settings");
	}

	@Test
	public void getTrackerKeepsOneTrackerPerType() {
		// Repeated calls with one type return the same tracker, while the app tracker differs from
		// the global and ecommerce ones.
		Tracker appTracker = app.getTracker(TrackerType.APP_TRACKER);
		assertSame(appTracker, app.getTracker(TrackerType.APP_TRACKER));
		assertSame(app.getTracker(TrackerType.GLOBAL_TRACKER), app.getTracker(TrackerType.GLOBAL_TRACKER));
		assertNotSame(appTracker, app.getTracker(TrackerType.GLOBAL_TRACKER));
		assertNotSame(appTracker, app.getTracker(TrackerType.ECOMMERCE_TRACKER));
	}
}
