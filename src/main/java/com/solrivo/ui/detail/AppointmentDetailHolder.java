/*
 * Fills an appointment-detail screen from one ResponseApptData. The constructor looks up every
 * child view once and keeps it in a field. Each bind method then fills one area: header, address,
 * speciality, calendar row with date and time, or the doctor, patient, procedure, latest message
 * and status footer. No bind method reads another's results, and the only state they share is the
 * view fields. Most rows are set visible or gone in both branches of an empty check, so binding a
 * second appointment into the same views leaves no stale row showing.
 */
package com.solrivo.ui.detail;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.R;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.service.response.ResponseMessageData;
import com.solrivo.util.Logger;
import com.solrivo.util.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * View holder for the appointment detail class
 */

public final class AppointmentDetailHolder {

	// header title
	private TextView orgName;
	private TextView headerDate;

	// calendar
	private TextView addToCalendar;
	private TextView calendarLink;

	// Layouts
	private RelativeLayout addressLayout;
	private RelativeLayout calendarLayout;
	private RelativeLayout doctorLayout;
	private RelativeLayout patientLayout;
	private View doctorSeparator;
	private View patientSeparator;
	private View calendarSeparator;
	private View procedureSeparator;
	private ImageView calendarIcon;
	private ImageView messageIcon;
	private RelativeLayout procedureLayout;
	private TextView procedureName;
	private TextView messageDate;

	// Address
	private TextView addressLine1;
	private TextView addressLine2;
	private TextView cityStateZip;

	// Schedule
	private TextView timeText;
	private TextView dateText;

	// details
	private TextView doctorName;
	private TextView specialityText;
	private TextView patientName;

	// msg details
	private TextView messageLink;

	/**
	 * Footer label whose tag joins an action or status word and the appointment unique id with
	 * "~~"; bindDetails sets it.
	 */
	private TextView status;
	private TextView messageText;
	private TextView ackText;
	private TextView viewMessageTitle1;
	private TextView viewMessageTitle2;
	/**
	 * Shows the size of the message list, not the unread number, whenever any messages exist.
	 */
	private TextView unreadCount;
	private LinearLayout messageLayout;

	/**
	 * The view must come from the layout that defines these ids: findViewById returns null for a
	 * missing id, so a later bind would throw, and a view of the wrong type fails the cast here.
	 */
	public AppointmentDetailHolder(View view) {

		// header
		this.orgName = (TextView) view.findViewById(R.id.appt_detail_header_org_name);
		this.headerDate = (TextView) view.findViewById(R.id.appt_detail_header_date);

		// calendar
		this.addToCalendar = (TextView) view.findViewById(R.id.appt_detail_add_to);
		this.calendarLink = (TextView) view.findViewById(R.id.appt_detail_calendar);

		// address
		this.dateText = (TextView) view.findViewById(R.id.appt_detail_date);
		this.timeText = (TextView) view.findViewById(R.id.appt_detail_time);
		this.addressLine1 = (TextView) view.findViewById(R.id.appt_detail_add_line1);
		this.addressLine2 = (TextView) view.findViewById(R.id.appt_detail_add_line2);
		this.cityStateZip = (TextView) view.findViewById(R.id.appt_detail_add_line3);

		// patient, doctor, procedure details

		this.patientName = (TextView) view.findViewById(R.id.appt_detail_patient_name);
		this.doctorName = (TextView) view.findViewById(R.id.appt_detail_doc_name);
		this.specialityText = (TextView) view.findViewById(R.id.appt_detail_doc_speciality);
		this.procedureName = (TextView) view.findViewById(R.id.appt_detail_procedure_name);

		// layouts
		this.doctorLayout = (RelativeLayout) view.findViewById(R.id.appt_detail_doc_layout);
		this.patientLayout = (RelativeLayout) view.findViewById(R.id.appt_detail_pat_layout);
		this.addressLayout = (RelativeLayout) view.findViewById(R.id.appt_detail_address_layout);
		this.calendarLayout = (RelativeLayout) view.findViewById(R.id.appt_detail_calendar_layout);
		this.procedureLayout = (RelativeLayout) view.findViewById(R.id.appt_detail_procedure_layout);
		// message layout
		this.messageText = (TextView) view.findViewById(R.id.appt_detail_msg_text);
		this.messageDate = (TextView) view.findViewById(R.id.appt_detail_msg_date);
		this.messageLayout = (LinearLayout) view.findViewById(R.id.appt_detail_msg_layout);
		this.viewMessageTitle1 = (TextView) view.findViewById(R.id.appt_detail_view_msg_title1);
		this.viewMessageTitle2 = (TextView) view.findViewById(R.id.appt_detail_view_msg_title2);
		this.unreadCount = (TextView) view.findViewById(R.id.appt_detail_unread_msg_count);
		this.messageLink = (TextView) view.findViewById(R.id.appt_detail_msg_link_text);
		this.ackText = (TextView) view.findViewById(R.id.appt_detail_msg_ack_text);
		// footer
		this.status = (TextView) view.findViewById(R.id.appt_detail_status);
		// separators and icons
		this.patientSeparator = (View) view.findViewById(R.id.appt_detail_pat_layout_separator);
		this.doctorSeparator = (View) view.findViewById(R.id.appt_detail_doc_layout_separator);
		this.calendarSeparator = (View) view.findViewById(R.id.appt_detail_cal_layout_separator);
		this.procedureSeparator = (View) view.findViewById(R.id.appt_detail_procedure_layout_separator);
		this.calendarIcon = (ImageView) view.findViewById(R.id.appt_detail_cal_icon);
		this.messageIcon = (ImageView) view.findViewById(R.id.appt_detail_msg_icon);

	}

	/**
	 * Helper method to bind address info
	 * 
	 * @param appointment
	 */
	public final void bindAddress(final ResponseApptData appointment) {
		// Each address line is made visible first so a line hidden for an earlier appointment can
		// return, then hidden again if its value is null or empty.
		addressLine1.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(appointment.getLocAddressLine1())) {
			addressLine1.setText(appointment.getLocAddressLine1());
		} else {
			addressLine1.setVisibility(View.GONE);
		}

		addressLine2.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(appointment.getLocAddressLine2())) {
			addressLine2.setText(appointment.getLocAddressLine2());
		} else {
			addressLine2.setVisibility(View.GONE);
		}

		cityStateZip.setVisibility(View.VISIBLE);
		// City, state and zip are each added with a trailing ", " only when present; for example a
		// city and state with an empty zip give "City, ST, ", and cutting the last two characters
		// leaves "City, ST".
		StringBuffer cszTotal = new StringBuffer();
		if (!TextUtils.isEmpty(appointment.getLocCity())) {
			cszTotal.append(appointment.getLocCity() + ", ");
		}

		if (!TextUtils.isEmpty(appointment.getLocState())) {
			cszTotal.append(appointment.getLocState() + ", ");
		}

		if (!TextUtils.isEmpty(appointment.getLocZipCode())) {
			cszTotal.append(appointment.getLocZipCode() + ", ");

		}

		// If all three parts are empty the buffer is empty, so the line is hidden instead of being
		// given text.
		if (cszTotal.length() > 0) {
			cityStateZip.setText(cszTotal.substring(0, cszTotal.length() - 2));
		} else {
			cityStateZip.setVisibility(View.GONE);
		}
	}

	/**
	 * Helper method to bind speciality info
	 * 
	 * @param appointment
	 */
	public final void bindSpeciality(final ResponseApptData appointment) {
		// A null or empty speciality hides the label instead of leaving the previous text on
		// screen.
		if (!TextUtils.isEmpty(appointment.getDrSpeciality())) {
			specialityText.setVisibility(View.VISIBLE);
			specialityText.setText(appointment.getDrSpeciality());
		} else {
			specialityText.setVisibility(View.GONE);
		}
	}

	/**
	 * Helper method to display the header with organisation name and appt date
	 * 
	 * @param appointment
	 */
	public final void bindHeader(final ResponseApptData appointment) {

		// When the provider organisation name is empty, the location business name is used without
		// any check of its own.
		if (!TextUtils.isEmpty(appointment.getProvOrgName())) {
			orgName.setText(appointment.getProvOrgName());
		} else {
			orgName.setText(appointment.getLocBusName());
		}

		if (!TextUtils.isEmpty(appointment.getAppStartDateTime())) {

			// Strings.AT is replaced by a space so the text fits the input pattern "E, MMM dd,yyyy
			// h:mm a", which has no space between the day's comma and the year; the result is
			// rewritten as weekday, full month, day and year in the default locale.
			String startDateTime = appointment.getAppStartDateTime().replace(Strings.AT, " ");
			SimpleDateFormat inFmt = new SimpleDateFormat("E, MMM dd,yyyy h:mm a", Locale.getDefault());

			// If parsing fails, the error is only logged and headerDate keeps whatever text it had
			// before.
			try {
				Date startDate = inFmt.parse(startDateTime);
				headerDate.setText(new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(startDate));

			} catch (Exception e) {
				e.printStackTrace();
				Logger.logDebug("", "" + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Helper method to display visibility based on appt status, and the appt date and time
	 * 
	 * @param appointment
	 */
	public final void bindStatus(final ResponseApptData appointment) {

		// Status is compared ignoring case, and a null status reaches the final branch. Past shows
		// a disabled calendar row with a grey icon and no add or link text, Requested hides the
		// row and its separator, and any other status shows an enabled row with all calendar
		// controls.
		if ("Past".equalsIgnoreCase(appointment.getStatus())) {
			calendarLayout.setVisibility(View.VISIBLE);
			calendarSeparator.setVisibility(View.VISIBLE);
			calendarLayout.setEnabled(false);
			addToCalendar.setVisibility(View.GONE);
			calendarLink.setVisibility(View.GONE);
			calendarIcon.setImageResource(R.drawable.cal_unfilled_dark_gray);
		} else if ("Requested".equalsIgnoreCase(appointment.getStatus())) {
			calendarLayout.setVisibility(View.GONE);
			calendarSeparator.setVisibility(View.GONE);
		} else {
			calendarLayout.setVisibility(View.VISIBLE);
			calendarSeparator.setVisibility(View.VISIBLE);
			calendarLayout.setEnabled(true);
			addToCalendar.setVisibility(View.VISIBLE);
			calendarLink.setVisibility(View.VISIBLE);
			calendarIcon.setImageResource(R.drawable.appt_calendar);
		}

		// Only the start time is checked for emptiness; the end time is read without a check, so
		// it must be non-null whenever a start time exists.
		if (!TextUtils.isEmpty(appointment.getAppStartDateTime())) {
			String startDateTime = appointment.getAppStartDateTime().replace(Strings.AT, " ");
			String endDateTime = appointment.getAppEndDateTime().replace(Strings.AT, " ");

			SimpleDateFormat inFmt = new SimpleDateFormat("E, MMM dd,yyyy h:mm a", Locale.getDefault());

			// Both times use the same input pattern. The date row shows the start in long form,
			// and the time row reads "hh:mm a to hh:mm a" built from start and end. If either
			// parse fails, both rows are cleared so no half-updated value stays.
			try {
				Date startDate = inFmt.parse(startDateTime);
				Date endDate = inFmt.parse(endDateTime);

				dateText.setText(new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(startDate));
				timeText.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(startDate) + " to "
						+ new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(endDate));

			} catch (Exception e) {
				e.printStackTrace();
				Logger.logDebug("", "" + e.getLocalizedMessage());
				dateText.setText(null);
				timeText.setText(null);
			}
		}
	}

	/**
	 * Helper method to bind the appointment details
	 * 
	 * @param appointment
	 */
	public final void bindDetails(final ResponseApptData appointment) {

		// The same unique id goes on each clickable area, so code that receives a click can read
		// the appointment from the view's tag.
		addressLayout.setTag(appointment.getUniqueId());
		calendarLayout.setTag(appointment.getUniqueId());
		addToCalendar.setTag(appointment.getUniqueId());
		calendarLink.setTag(appointment.getUniqueId());
		viewMessageTitle1.setTag(appointment.getUniqueId());
		viewMessageTitle2.setTag(appointment.getUniqueId());

		// The doctor, patient and procedure rows each appear with their separator only when the
		// value is non-empty, and otherwise both are hidden.
		if (!TextUtils.isEmpty(appointment.getDoctor())) {
			doctorLayout.setVisibility(View.VISIBLE);
			doctorSeparator.setVisibility(View.VISIBLE);
			doctorName.setText(appointment.getDoctor());
		} else {
			doctorLayout.setVisibility(View.GONE);
			doctorSeparator.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(appointment.getPatientName())) {
			patientLayout.setVisibility(View.VISIBLE);
			patientSeparator.setVisibility(View.VISIBLE);
			patientName.setText(appointment.getPatientName());
		} else {
			patientLayout.setVisibility(View.GONE);
			patientSeparator.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(appointment.getProcedure())) {
			procedureLayout.setVisibility(View.VISIBLE);
			procedureSeparator.setVisibility(View.VISIBLE);
			procedureName.setText(appointment.getProcedure());
		} else {
			procedureLayout.setVisibility(View.GONE);
			procedureSeparator.setVisibility(View.GONE);
		}

		// Icon choice: unread messages give the orange unread icon, messages that are all read
		// give the orange read icon, and no messages give the grey icon with the counter hidden.
		// The first branch reads the list size without a null check, so a holder reporting unread
		// messages must carry a list.
		if (appointment.getPatMsgHolder() != null && appointment.getPatMsgHolder().getNumberOfUnreadMsgs() > 0) {
			unreadCount.setVisibility(View.VISIBLE);
			unreadCount.setText("" + appointment.getPatMsgHolder().getPatientMsgList().size());
			messageIcon.setImageResource(R.drawable.message_unfilled_orange);
		} else if (appointment.getPatMsgHolder() != null && appointment.getPatMsgHolder().getPatientMsgList() != null
				&& appointment.getPatMsgHolder().getPatientMsgList().size() > 0) {

			unreadCount.setVisibility(View.VISIBLE);
			unreadCount.setText("" + appointment.getPatMsgHolder().getPatientMsgList().size());
			messageIcon.setImageResource(R.drawable.read_message_unfil_orange);

		} else {
			unreadCount.setText("0");
			unreadCount.setVisibility(View.GONE);
			messageIcon.setImageResource(R.drawable.message_unfilled_dark_gray);
		}

		// Only the last entry of the list, at index size - 1, is shown in the message area.
		if (appointment.getPatMsgHolder() != null && appointment.getPatMsgHolder().getPatientMsgList() != null
				&& appointment.getPatMsgHolder().getPatientMsgList().size() > 0) {
			messageLayout.setVisibility(View.VISIBLE);

			ResponseMessageData messageData = appointment.getPatMsgHolder().getPatientMsgList()
					.get(appointment.getPatMsgHolder().getPatientMsgList().size() - 1);

			// The tag holds the shown message's patient message id. CONF_PENDING makes an enabled
			// orange acknowledge button, CONFIRMED shows disabled green "acknowledged" text on a
			// transparent background, and any other value hides and disables it.
			ackText.setTag(messageData.getPatientMsgId());
			if ("CONF_PENDING".equalsIgnoreCase(messageData.getAckStatus())) {
				ackText.setEnabled(true);
				ackText.setVisibility(View.VISIBLE);
				ackText.setTextColor(ackText.getContext().getResources().getColor(R.color.text_color_white));
				ackText.setBackgroundResource(R.drawable.orange_rounded_rect);
				ackText.setText(ackText.getContext().getResources().getString(R.string.acknowledge));
			} else if ("CONFIRMED".equalsIgnoreCase(messageData.getAckStatus())) {
				ackText.setEnabled(false);
				ackText.setText(ackText.getContext().getResources().getString(R.string.acknowledged));
				ackText.setTextColor(ackText.getContext().getResources().getColor(R.color.green));
				ackText.setBackgroundColor(ackText.getContext().getResources().getColor(R.color.transparent));
				ackText.setVisibility(View.VISIBLE);
			} else {
				ackText.setEnabled(false);
				ackText.setVisibility(View.GONE);
			}

			// The body is parsed as HTML. Linkify then turns web, email, phone and map text into
			// links, and LinkMovementMethod is what makes those links respond to taps.
			String html = messageData.getMessage();
			messageText.setText(Html.fromHtml(html));
			Linkify.addLinks(messageText, Linkify.ALL);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());

			if (!TextUtils.isEmpty(messageData.getMsgTime())) {

				String startDateTime = messageData.getMsgTime();

				// The date label is made visible before parsing and hidden again in the catch, so
				// a failed parse never shows stale text.
				SimpleDateFormat inFmt = new SimpleDateFormat("EEE, MMM dd,yyyy h:mm a", Locale.getDefault());
				try {
					messageDate.setVisibility(View.VISIBLE);
					Date startDate = inFmt.parse(startDateTime);
					messageDate.setText(new SimpleDateFormat("EEE, MMM dd, yyyy h:mm:a", Locale.getDefault())
							.format(startDate));

				} catch (Exception e) {
					messageDate.setVisibility(View.GONE);
					e.printStackTrace();
					Logger.logDebug("", "" + e.getLocalizedMessage());
				}
			} else {
				messageDate.setVisibility(View.GONE);
			}

			// The raw web link is placed after an HTML line break, and Linkify then turns the link
			// text into a tappable link.
			if (!TextUtils.isEmpty(messageData.getWebLink())) {
				messageLink.setVisibility(View.VISIBLE);

				String readmore = "Click here to view more <br>" + messageData.getWebLink();
				
				messageLink.setText(Html.fromHtml(readmore));
				
				android.text.util.Linkify.addLinks(messageLink, Linkify.ALL);
				messageLink.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				messageLink.setVisibility(View.GONE);
			}
		} else {
			messageLayout.setVisibility(View.GONE);
		}
		// message end

		if (appointment.isRequireAck()) {
			// An appointment needing confirmation gets an orange confirm button tagged
			// "ToConfirm~~" plus the id. Otherwise the footer shows the status in upper case on
			// white, tagged with status, "~~" and id; toUpperCase needs a non-null status here.
			status.setTag("ToConfirm~~" + appointment.getUniqueId());
			status.setText(status.getContext().getString(R.string.confirm_appt));
			status.setBackgroundResource(R.drawable.orange_rounded_rect);
		} else {
			status.setTag(appointment.getStatus() + "~~" + appointment.getUniqueId());
			status.setBackgroundColor(status.getContext().getResources().getColor(R.color.bg_white));
			status.setText(appointment.getStatus().toUpperCase(Locale.getDefault()));
			
			// The text colour is set only for Past, Requested and Scheduled; any other status
			// keeps the colour the label already had.
			if ("Past".equalsIgnoreCase(appointment.getStatus())) {
				status.setTextColor(status.getContext().getResources().getColor(R.color.detail_header));
			} else if ("Requested".equalsIgnoreCase(appointment.getStatus())) {
				status.setTextColor(status.getContext().getResources().getColor(R.color.scheduled_color_green));
			} else if ("Scheduled".equalsIgnoreCase(appointment.getStatus())) {
				status.setTextColor(status.getContext().getResources().getColor(R.color.scheduled_color_green));
			}
		}
	}
}
