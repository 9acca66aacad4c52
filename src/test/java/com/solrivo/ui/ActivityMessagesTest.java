/*
 * Opens the message screen for appointment 102 from the list and checks each message action
 * against the stored message in the live portal. Message 1021 shows no acknowledge button, while
 * 1022 has see-more text, a link and an acknowledge button. See-more is expected to mark the
 * message viewed, the link to record a click time, and acknowledge to store CONFIRMED and disable
 * the button. The stored node is read directly, so each wait lasts until the portal has received
 * the request.
 */
package com.solrivo.ui;

import static com.solrivo.ui.PatientSession.ANN;
import static com.solrivo.ui.PatientSession.row;
import static com.solrivo.ui.PatientSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.solrivo.Portal;
import com.solrivo.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMessagesTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void seeMoreLinkAndAcknowledgeReachThePortal() throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		list.findViewById(R.id.tab_scheduled).performClick();
		row(list, 102, R.id.appt_msg_launch_layout).performClick();
		ActivityMessages messages = PatientSession.next(list, ActivityMessages.class);
		// The second message of the second appointment, which the assertions below pair with
		// message 1022.
		final JsonNode stored = portal.live.patient(ANN).appointments.get(1).path("messages").get(1);
		assertEquals(View.GONE, message(messages, 1021, R.id.message_ack_text).getVisibility());
		assertEquals("Please do not eat for 4 hours before the test.", text(message(messages, 1022, R.id.msg_item_msg_text)));

		assertEquals(View.VISIBLE, message(messages, 1022, R.id.more_msg_content_layout).getVisibility());
		// The extra content starts visible, the first click collapses it, and the second click
		// expands it again; the portal records viewTime and clears unread after the first click.
		message(messages, 1022, R.id.msg_item_see_more).performClick();
		assertEquals(View.GONE, message(messages, 1022, R.id.more_msg_content_layout).getVisibility());
		Portal.until(() -> stored.has("viewTime"));
		assertFalse(stored.path("unread").asBoolean());
		message(messages, 1022, R.id.msg_item_see_more).performClick();
		assertEquals(View.VISIBLE, message(messages, 1022, R.id.more_msg_content_layout).getVisibility());

		message(messages, 1022, R.id.msg_item_link_text).performClick();
		Portal.until(() -> stored.has("linkClickTime"));

		message(messages, 1022, R.id.message_ack_text).performClick();
		// The label changes only once the portal replies, and the button then stays disabled.
		Portal.until(() -> "Acknowledged".equals(text(message(messages, 1022, R.id.message_ack_text))));
		assertFalse(message(messages, 1022, R.id.message_ack_text).isEnabled());
		assertEquals("CONFIRMED", stored.path("ackStatus").asText());
	}

	/**
	 * Returns the view viewId inside the messages_list row for message id, found through
	 * PatientSession.item, which is also given msg_item_see_more.
	 */
	private static View message(ActivityMessages messages, long id, int viewId) {
		return PatientSession.item(messages, R.id.messages_list, R.id.msg_item_see_more, id, viewId);
	}
}
