/*
 * Checks the appointment detail screen reached two ways. From a scheduled row in the list, every
 * shown field and the map marker are compared with the server's appointment 102. From a push id
 * alone, the screen fetches the appointment, then sends acknowledge and confirm and shows their
 * results. An id the server lacks ends with the screen finishing.
 */
package com.solrivo.ui;

import static com.solrivo.ui.PatientSession.ANN;
import static com.solrivo.ui.PatientSession.row;
import static com.solrivo.ui.PatientSession.started;
import static com.solrivo.ui.PatientSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityApptDetailTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void showsTheChosenAppointmentAndItsMapWhoseMarkerOpensTheMapScreen() throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		list.findViewById(R.id.tab_scheduled).performClick();
		row(list, 102, R.id.appt_item_container).performClick();
		ActivityApptDetail detail = PatientSession.next(list, ActivityApptDetail.class);

		assertEquals("Lakeside Heart Group", text(detail.findViewById(R.id.appt_detail_header_org_name)));
		// The expected day is now plus 600 minutes, formatted with the same pattern in US English
		// for both date fields.
		String day = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 600 * 60000L));
		assertEquals(day, text(detail.findViewById(R.id.appt_detail_header_date)));
		assertEquals(day, text(detail.findViewById(R.id.appt_detail_date)));
		// The time range is checked only by shape (two-digit hours and minutes with AM or PM),
		// since its exact value depends on the clock.
		assertTrue(text(detail.findViewById(R.id.appt_detail_time)).matches("\\d\\d:\\d\\d [AP]M to \\d\\d:\\d\\d [AP]M"));
		assertEquals("88 Lake Road", text(detail.findViewById(R.id.appt_detail_add_line1)));
		assertEquals(View.GONE, detail.findViewById(R.id.appt_detail_add_line2).getVisibility());
		assertEquals("Springfield, IL, 62704", text(detail.findViewById(R.id.appt_detail_add_line3)));
		assertEquals("Dr. Omar Reyes", text(detail.findViewById(R.id.appt_detail_doc_name)));
		assertEquals("Cardiology", text(detail.findViewById(R.id.appt_detail_doc_speciality)));
		assertEquals("Ann Walker", text(detail.findViewById(R.id.appt_detail_patient_name)));
		assertEquals("Stress test", text(detail.findViewById(R.id.appt_detail_procedure_name)));
		assertEquals("Confirm", text(detail.findViewById(R.id.appt_detail_status)));
		assertEquals("Please do not eat for 4 hours before the test.", text(detail.findViewById(R.id.appt_detail_msg_text)));
		assertTrue(text(detail.findViewById(R.id.appt_detail_msg_link_text)).endsWith("https://www.patient-portal.example/prep/stress-test"));
		assertEquals("Acknowledge", text(detail.findViewById(R.id.appt_detail_msg_ack_text)));
		assertEquals("2", text(detail.findViewById(R.id.appt_detail_unread_msg_count)));

		List<Marker> markers = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.appt_detail_map)).getMap().getMarkers();
		assertEquals(1, markers.size());
		// The marker's view shows the organisation name, a newline, then the address lines joined
		// by commas.
		assertEquals("Lakeside Heart Group\n88 Lake Road, Springfield, IL, 62704", text(markers.get(0).getView()));
		markers.get(0).getView().performClick();
		assertEquals(ActivityMap.class.getName(), started(detail).getComponent().getClassName());
	}

	@Test
	public void pushLaunchFetchesTheIdThenAcknowledgeAndConfirmShowTheNewState() throws Exception {
		SignedIn.as(portal.live, ANN);
		final ActivityApptDetail detail = Robolectric.buildActivity(ActivityApptDetail.class,
				new Intent().putExtra("push_unique_id_from_server", 102)).setup().get();
		Portal.until(() -> "Stress test".equals(text(detail.findViewById(R.id.appt_detail_procedure_name))));
		// Launching from a push stores 22 under return_to.
		assertEquals(22, AppUtils.getIntPref(detail, "return_to"));

		detail.findViewById(R.id.appt_detail_msg_ack_text).performClick();
		Portal.until(() -> "Acknowledged".equals(text(detail.findViewById(R.id.appt_detail_msg_ack_text))));
		// The acknowledgement reached the server: the second message of the appointment at index
		// 1, which is 102, now reads CONFIRMED.
		assertEquals("CONFIRMED", portal.live.patient(ANN).appointments.get(1).path("messages").get(1).path("ackStatus").asText());
		detail.findViewById(R.id.appt_detail_status).performClick();
		Portal.until(() -> "SCHEDULED".equals(text(detail.findViewById(R.id.appt_detail_status))));

		ActivityApptDetail unknown = Robolectric.buildActivity(ActivityApptDetail.class,
				new Intent().putExtra("push_unique_id_from_server", 999)).setup().get();
		// 999 matches no server appointment, so the wait ends once the screen finishes.
		Portal.until(unknown::isFinishing);
	}
}
