/*
 * Checks the appointments list screen under Robolectric against the live Portal server, using
 * PatientSession helpers to open the list, find rows by unique id and read started intents and
 * dialogs. Tests change the server's appointment data under its lock before a reload, then wait
 * with Portal.until for the screen to catch up. They cover the tabs and reloads, the empty and
 * upgrade cases, row actions, calendar and confirm, time parsing under another locale, row reuse
 * and rating.
 */
package com.solrivo.ui;

import static com.solrivo.ui.PatientSession.ANN;
import static com.solrivo.ui.PatientSession.dialog;
import static com.solrivo.ui.PatientSession.row;
import static com.solrivo.ui.PatientSession.started;
import static com.solrivo.ui.PatientSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.service.response.ResponseApptData;

import java.lang.reflect.Method;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppointmentsListTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void tabsShowThePortalsAppointmentsAndReloadOnIconAndPull() throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		final ListView rows = (ListView) list.findViewById(R.id.appointments_list);
		// The first tab is expected to hold only appointment 101; 102 and 103 are on scheduled,
		// and 104 and 105 are on past.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("North Clinic", text(row(list, 101, R.id.appt_item_org_name)));
		assertEquals("Skin check", text(row(list, 101, R.id.appt_item_pat_proc_name)));
		assertTrue(text(list.findViewById(R.id.refresh_appointments_hint)).startsWith(list.getString(R.string.refresh_hint)));
		list.findViewById(R.id.tab_scheduled).performClick();
		assertEquals("Lakeside Heart Group", text(row(list, 102, R.id.appt_item_org_name)));
		assertEquals("Field Health Point", text(row(list, 103, R.id.appt_item_org_name)));
		list.findViewById(R.id.tab_past).performClick();
		assertEquals(list.getString(R.string.rated), text(row(list, 104, R.id.appt_item_rating_bar_text)));
		assertEquals(2, rows.getAdapter().getCount());

		Patient ann = portal.live.patient(ANN);
		synchronized (portal.live) {
			// Index 4 is appointment 105, the one whose rating is later read at that same index;
			// removing it leaves past with one row.
			ann.appointments.remove(4);
		}
		list.findViewById(R.id.reload_text).performClick();
		Portal.until(() -> rows.getAdapter().getCount() == 1);

		synchronized (portal.live) {
			// This runs after index 4 was removed, so index 3 still names 104; removing 3 first
			// would have shifted 105 down into it. The past tab is then empty.
			ann.appointments.remove(3);
		}
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swiperefreshlayout);
		row(list, 104, R.id.appt_item_container);
		pull(swipe);
		assertTrue(swipe.isRefreshing());
		// The spinner's animation end hands the pull to the refresh listener; Robolectric draws no frames.
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(swipe.getChildAt(1));
		Portal.until(() -> list.findViewById(R.id.no_appt_container).getVisibility() == View.VISIBLE);
		// With no past appointments left, the list is hidden and the no-appointment view shows.
		assertEquals(View.GONE, rows.getVisibility());
	}

	/**
	 * Sends one down at y 10, eleven moves from y 30 to 1030 in steps of 100, and an up at 1030,
	 * all at x 100 with one timestamp: a drag of 1020 px.
	 */
	private static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 1030; y += 100) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1030, 0));
	}

	@Test
	public void patientWithoutAppointmentsSeesTheNoticeAndTheWelcomePage() throws Exception {
		// This patient has no appointments, so the screen opens with the welcome notice.
		ActivityAppointmentsList list = PatientSession.startList(portal.live, "555-201-0003");
		Dialog notice = dialog(list.getString(R.string.message));
		assertEquals("Welcome! Your practice will add your appointments here.", text(notice.findViewById(R.id.content_text)));
		notice.findViewById(R.id.ok_button).performClick();
		// After the notice is dismissed, the web page shows and both the list and the empty view
		// are hidden.
		assertEquals(View.VISIBLE, list.findViewById(R.id.appt_webview).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.appointments_list).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.no_appt_container).getVisibility());
	}

	@Test
	public void versionBelowTheMinimumGetsTheUpgradeDialogWhoseOkOpensTheStore() throws Exception {
		// Raising the server's minimum version above the app's makes the list open with the
		// upgrade dialog.
		portal.live.data().put("minAppVersion", "2.0");
		ActivityAppointmentsList list = PatientSession.startList(portal.live, ANN);
		Dialog upgrade = dialog(list.getString(R.string.upgrade_app));
		assertTrue(text(upgrade.findViewById(R.id.content_text)).contains("upgrade to version 1.2"));
		upgrade.findViewById(R.id.ok_button).performClick();
		Intent store = started(list);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solrivo", store.getDataString());
		// OK both opens the store and finishes the list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void rowOpensDetailCallMessagesAndMap() throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		row(list, 101, R.id.appt_item_container).performClick();
		Intent detail = started(list);
		assertEquals(ActivityApptDetail.class.getName(), detail.getComponent().getClassName());
		// The chosen row's data travels whole as a serializable extra under
		// "selected_appointment".
		assertEquals(101, ((ResponseApptData) detail.getSerializableExtra("selected_appointment")).getUniqueId());

		row(list, 101, R.id.appt_call_launch_layout).performClick();
		Dialog call = dialog(list.getString(R.string.make_a_call));
		assertEquals("Do you want to call North Clinic at 217-555-0140?", text(call.findViewById(R.id.content_text)));
		// Only the dialog's OK starts the call intent, whose data is the tel: form of the clinic
		// number shown in the question.
		call.findViewById(R.id.ok_button).performClick();
		Intent dial = started(list);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:217-555-0140", dial.getDataString());

		row(list, 101, R.id.appt_msg_launch_layout).performClick();
		assertEquals(ActivityMessages.class.getName(), started(list).getComponent().getClassName());
		row(list, 101, R.id.appt_item_map_icon).performClick();
		assertEquals(ActivityMap.class.getName(), started(list).getComponent().getClassName());
		list.findViewById(R.id.tab_scheduled).performClick();
		row(list, 103, R.id.appt_msg_launch_layout).performClick();
		// Appointment 103 has no messages, so its message button shows a toast instead of opening
		// ActivityMessages.
		assertEquals(list.getString(R.string.there_are_no_msgs), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstLaunchPicksTheFirstNonEmptyTabThenCalendarAndConfirmOnAScheduledOne() throws Exception {
		// Index 0 is the one requested appointment; without it the requests tab is empty, and
		// first launch falls through to scheduled with two rows.
		SignedIn.as(portal.live, ANN).appointments.remove(0);
		final ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		assertEquals(2, ((ListView) list.findViewById(R.id.appointments_list)).getAdapter().getCount());
		row(list, 102, R.id.appt_cal_icon).performClick();
		Dialog calendar = dialog("");
		assertTrue(text(calendar.findViewById(R.id.content_text)).endsWith("to your phone calendar"));
		calendar.findViewById(R.id.ok_button).performClick();
		Intent insert = started(list);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		long begin = insert.getLongExtra("beginTime", 0);
		// The event lasts 45 minutes, which is 2,700,000 ms.
		assertEquals(45 * 60000L, insert.getLongExtra("endTime", 0) - begin);
		// Begin is 600 minutes (36,000,000 ms) from now, give or take two minutes for time passed
		// during the test.
		assertEquals(System.currentTimeMillis() + 600 * 60000L, begin, 2 * 60000.0);
		assertEquals("Lakeside Heart Group", insert.getStringExtra("title"));

		final View status = row(list, 102, R.id.appt_item_status);
		// The status tag joins the status and the unique id with "~~"; confirming turns ToConfirm
		// into Scheduled.
		assertEquals("ToConfirm~~102", status.getTag());
		status.performClick();
		Portal.until(() -> "Scheduled~~102".equals(row(list, 102, R.id.appt_item_status).getTag()));
		assertEquals("SCHEDULED", text(row(list, 102, R.id.appt_item_status)));
	}

	@Test
	@Config(qualifiers = "fr")
	public void aTimeThatDoesNotParseOffersNoCalendarEvent() throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		list.findViewById(R.id.tab_scheduled).performClick();
		// Under the fr qualifier the appointment time fails to parse, so the calendar icon gives
		// the error toast and Steps.dialog() finds no dialog.
		row(list, 102, R.id.appt_cal_icon).performClick();
		assertEquals("We are experiencing some problem. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertNull(Steps.dialog());
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnDoctorStatusAndTime() throws Exception {
		// The first server appointment, 101, loses its doctor and start time before the list
		// loads.
		ObjectNode request = portal.live.patient(ANN).appointments.get(0);
		request.remove("doctor");
		request.remove("startInMinutes");
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		View shown = row(list, 101, R.id.appt_item_parent_layout);
		assertEquals(View.GONE, row(list, 101, R.id.appt_item_doctor_name_layout).getVisibility());
		assertEquals("REQUESTED", text(row(list, 101, R.id.appt_item_status)));

		list.findViewById(R.id.tab_scheduled).performClick();
		// The same row view now shows 102, so whatever 101 hid or blanked must be set again for
		// 102.
		assertSame(shown, row(list, 102, R.id.appt_item_parent_layout));
		assertEquals(View.VISIBLE, row(list, 102, R.id.appt_item_doctor_name_layout).getVisibility());
		assertEquals(list.getString(R.string.confirm_appt), text(row(list, 102, R.id.appt_item_status)));
		list.findViewById(R.id.tab_requests).performClick();
		// Back on requests, 101's date and time are empty rather than left over from 102.
		assertEquals("", text(row(list, 101, R.id.appt_item_date)));
		assertEquals("", text(row(list, 101, R.id.appt_item_time)));
	}

	@Test
	public void ratingAnUnratedPastOneSendsTheStarsAndARatedOneOpensTheDetail() throws Exception {
		final ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		list.findViewById(R.id.tab_past).performClick();
		row(list, 105, R.id.appt_item_rating_layout).performClick();
		Dialog rating = dialog(list.getString(R.string.rating_dialog_title));
		((RatingBar) rating.findViewById(R.id.appt_rating_bar)).setRating(4);
		rating.findViewById(R.id.ok_button).performClick();
		// Waits until row 105 shows the rated text.
		Portal.until(() -> list.getString(R.string.rated).equals(text(row(list, 105, R.id.appt_item_rating_bar_text))));
		// The server's copy of 105, at index 4, now holds the four stars as 4.0.
		assertEquals(4.0, portal.live.patient(ANN).appointments.get(4).path("rating").asDouble(), 0);

		// 104 is already rated, so tapping its rating area opens the detail instead of a rating
		// dialog.
		row(list, 104, R.id.appt_item_rating_layout).performClick();
		assertEquals(ActivityApptDetail.class.getName(), started(list).getComponent().getClassName());
	}
}
