/*
 * Drives push handling end to end under Robolectric against the servers set up by the Portal rule.
 * push() broadcasts the receive action and idles the main looper so GcmBroadcastReceiver starts
 * GCMIntentService under a wake lock. It then runs that service's onHandleIntent by hand and
 * checks that the lock is released afterwards. The tests cover token registration on the first
 * list load, the notification a signed-in patient gets and where its intent leads, and a push that
 * is stored without a session.
 */
package com.solrivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.solrivo.gcm.GcmRegistrar;
import com.solrivo.model.ApptMngr;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.ui.ActivityAppointmentsList;
import com.solrivo.ui.ActivityApptDetail;
import com.solrivo.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public final Portal portal = new Portal();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns null for a dialog without a content_text view, so the stream match can test every
	 * shown dialog.
	 */
	private static String text(Dialog dialog) {
		TextView content = (TextView) dialog.findViewById(R.id.content_text);
		return content == null ? null : content.getText().toString();
	}

	/** Broadcasts a push as the push service does and runs the service the receiver starts. */
	private Intent push(String message, String uniqueId) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
				.putExtra("uniqueId", uniqueId));
		// Lets the broadcast reach the receiver; Robolectric records the started service rather
		// than running it, so it is fetched next.
		shadowOf(getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The service is built from the recorded intent, and onHandleIntent is called directly on
		// the test thread.
		Robolectric.buildIntentService(GCMIntentService.class, service).create().get().onHandleIntent(service);
		// A released lock shows the service completed the wakeful intent it was handed.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return service;
	}

	@Test
	public void firstLoadRegistersTokenAndNextLoadDoesNotAgain() throws Exception {
		Patient ann = SignedIn.as(portal.live, "555-201-0001");
		ActivityController<ActivityAppointmentsList> list = Robolectric.buildActivity(ActivityAppointmentsList.class).setup();
		Portal.until(() -> !AppUtils.getStringPref(app, "push_dev_token").isEmpty());
		String token = app.getSharedPreferences("com.google.android.gms.gcm.GoogleCloudMessaging", 0).getString("token", null);
		assertEquals(token, ann.pushToken);
		assertEquals(token, AppUtils.getStringPref(app, "push_dev_token"));
		assertEquals(token, GcmRegistrar.getRegistrationId(app));

		// With the server's copy cleared, a reload that registered again would set it anew; the
		// final assertion sees it stay null.
		ann.pushToken = null;
		ann.notice = "Loaded again";
		list.get().findViewById(R.id.reload_text).performClick();
		// The notice dialog appearing marks the reload as done before the token is checked.
		Portal.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> "Loaded again".equals(text(d))));
		assertEquals("Loaded again", text(ShadowDialog.getLatestDialog()));
		assertNull(ann.pushToken);
	}

	@Test
	public void pushNotifiesAndItsIntentOpensTheDetailFetchedById() throws Exception {
		SignedIn.as(portal.live, "555-201-0001");
		push("Your stress test moved to 9 am.", "102");
		assertEquals("Your stress test moved to 9 am.", AppUtils.getStringPref(app, "push_msg_from_server"));
		// The uniqueId extra arrives as the string "102" and is stored as the int 102.
		assertEquals(102, AppUtils.getIntPref(app, "push_unique_id_from_server"));
		NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Your stress test moved to 9 am.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// getSavedIntent gives the intent inside the notification's PendingIntent; launching the
		// list with it is expected to start the detail and clear the notification.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityAppointmentsList list = Robolectric.buildActivity(ActivityAppointmentsList.class, open).setup().get();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityApptDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		Robolectric.buildActivity(ActivityApptDetail.class, detail).setup();
		Portal.until(() -> ApptMngr.getInstance().getAppointData() != null);
		assertEquals(102, ApptMngr.getInstance().getAppointData().getUniqueId());
	}

	@Test
	public void pushWithoutSessionIsStoredButNotShown() throws Exception {
		// There is no SignedIn.as call here, so no session prefs are set.
		push("Your results are ready.", "101");
		assertEquals("Your results are ready.", AppUtils.getStringPref(app, "push_msg_from_server"));
		assertEquals(101, AppUtils.getIntPref(app, "push_unique_id_from_server"));
		NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}
}
