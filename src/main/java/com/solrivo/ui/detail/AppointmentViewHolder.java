/*
 * Holds the views of one appointment row, looked up once in the constructor, and fills them from a
 * ResponseApptData in bind. bind tags each clickable view with the appointment's unique id. It
 * shows or hides sections depending on which fields are empty, joins address parts with commas,
 * and reformats the start and end times. The status string decides how the calendar, status and
 * rating areas look. Most branches set both the shown and the hidden state, so one holder can be
 * rebound to different appointments, and setRowBackground alternates row colors by list position.
 */
package com.solrivo.ui.detail;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.R;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.util.Logger;
import com.solrivo.util.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppointmentViewHolder {
    private TextView orgNameText;
    private TextView addressLine1Text;
    private TextView addressLine2Text;
    private TextView dateText;
    private TextView timeText;
    private TextView doctorNameText;
    private TextView patientNameText;
    private TextView procedureNameText;
    private TextView addToText;
    private TextView calText;
    private TextView unreadMsgCountText;
    private TextView statusText;
    private TextView ratingBarText;
    private RelativeLayout addToCalLayout;
    private RelativeLayout patientLayout;
    private RelativeLayout patientProcedureLayout;
    private LinearLayout arrowLayout;
    private LinearLayout statusLayout;
    private LinearLayout ratingLayout;
    private LinearLayout orgNameLayout;
    private LinearLayout doctorNameLayout;
    private LinearLayout containerLayout;
    private LinearLayout addToCalTextLayout;
    private LinearLayout parentLayout;
    private FrameLayout callLaunchLayout;
    private RelativeLayout msgLaunchLayout;
    private ImageView calIcon;
    private ImageView messageLaunchIcon;
    private ImageView mapIcon;
    private View patientLayoutSeparator;
    private View patientProcSeparator;
    private View addToCalSeparator;
    private RatingBar ratingBar;

    /**
     * Finds each view by id inside v and casts it to its expected widget type, so v must be
     * inflated from the appointment item layout. An id absent from v gives null here, and bind
     * would then throw a NullPointerException on that field.
     */
    public AppointmentViewHolder(View v){
        orgNameText = (TextView)v.findViewById(R.id.appt_item_org_name);
        addressLine1Text = (TextView)v.findViewById(R.id.appt_item_address_line_1);
        addressLine2Text = (TextView)v.findViewById(R.id.appt_item_address_line_2);
        dateText = (TextView)v.findViewById(R.id.appt_item_date);
        timeText = (TextView)v.findViewById(R.id.appt_item_time);
        doctorNameText = (TextView)v.findViewById(R.id.appt_item_doctor_name);
        patientNameText = (TextView)v.findViewById(R.id.appt_item_pat_name);
        procedureNameText = (TextView)v.findViewById(R.id.appt_item_pat_proc_name);
        addToText = (TextView)v.findViewById(R.id.appt_item_add_to);
        calText = (TextView)v.findViewById(R.id.appt_item_cal);
        unreadMsgCountText = (TextView)v.findViewById(R.id.appt_unread_msg_count);
        statusText = (TextView)v.findViewById(R.id.appt_item_status);
        ratingBarText = (TextView)v.findViewById(R.id.appt_item_rating_bar_text);
        addToCalLayout = (RelativeLayout)v.findViewById(R.id.appt_item_add_to_cal_layout);
        patientLayout = (RelativeLayout)v.findViewById(R.id.appt_item_patient_layout);
        patientProcedureLayout = (RelativeLayout)v.findViewById(R.id.appt_item_patient_procedure_layout);
        arrowLayout = (LinearLayout)v.findViewById(R.id.appt_item_arrow_layout);
        statusLayout = (LinearLayout)v.findViewById(R.id.appt_item_status_layout);
        ratingLayout = (LinearLayout)v.findViewById(R.id.appt_item_rating_layout);
        orgNameLayout = (LinearLayout)v.findViewById(R.id.appt_item_org_name_layout);
        doctorNameLayout = (LinearLayout)v.findViewById(R.id.appt_item_doctor_name_layout);
        containerLayout = (LinearLayout)v.findViewById(R.id.appt_item_container);
        addToCalTextLayout = (LinearLayout)v.findViewById(R.id.appt_item_add_to_cal_text_layout);
        parentLayout = (LinearLayout)v.findViewById(R.id.appt_item_parent_layout);
        callLaunchLayout = (FrameLayout)v.findViewById(R.id.appt_call_launch_layout);
        msgLaunchLayout = (RelativeLayout)v.findViewById(R.id.appt_msg_launch_layout);
        calIcon = (ImageView)v.findViewById(R.id.appt_cal_icon);
        messageLaunchIcon = (ImageView)v.findViewById(R.id.appt_message_launch);
        mapIcon = (ImageView)v.findViewById(R.id.appt_item_map_icon);
        patientLayoutSeparator = (View)v.findViewById(R.id.appt_item_patient_layout_separator);
        patientProcSeparator = (View)v.findViewById(R.id.appt_item_patient_proc_layout_separator);
        addToCalSeparator = (View)v.findViewById(R.id.appt_item_add_to_cal_layout_separator);
        ratingBar = (RatingBar)v.findViewById(R.id.appt_item_rating_bar);
    }

    /**
     * Even positions such as 0 and 2 get the even color, and odd ones such as 1 and 3 get the odd
     * color. A negative position like -1 gives -1 % 2 == -1, so it takes the odd color.
     */
    public final void setRowBackground(int position){

        if((position%2) == 0) {
            /*EVEN*/
            parentLayout.setBackgroundColor(parentLayout.getResources().getColor(R.color.even_cell_bg_color));
        } else {
			/*ODD*/
            parentLayout.setBackgroundColor(parentLayout.getResources().getColor(R.color.odd_cell_bg_color));
        }
    }

    public final void bind(ResponseApptData apptData){
        // The "add to" and "calendar" labels are rebuilt on every bind, each with one
        // UnderlineSpan covering the whole string, from 0 to length.
        final SpannableString content1 = new SpannableString(addToText.getContext().getString(R.string.add_to));
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        addToText.setText(content1);

        final SpannableString content = new SpannableString(calText.getContext().getString(R.string.calendar));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        calText.setText(content);


        // The same unique id is stored as the tag on every tappable part of the row. A click
        // handler can then tell which appointment was tapped from the view alone.
        arrowLayout.setTag(apptData.getUniqueId());
        callLaunchLayout.setTag(apptData.getUniqueId());
        msgLaunchLayout.setTag(apptData.getUniqueId());
        containerLayout.setTag(apptData.getUniqueId());
        addToCalTextLayout.setTag(apptData.getUniqueId());
        calIcon.setTag(apptData.getUniqueId());
        mapIcon.setTag(apptData.getUniqueId());
        messageLaunchIcon.setTag(apptData.getUniqueId());
        unreadMsgCountText.setTag(apptData.getUniqueId());

        // Visibility is reset to VISIBLE first because an earlier bind may have left it GONE. The
        // provider organisation name wins, the location business name is the fallback, and the row
        // is hidden only when both are empty.
        orgNameLayout.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(apptData.getProvOrgName())){
            orgNameText.setText(apptData.getProvOrgName());
        } else if(!TextUtils.isEmpty(apptData.getLocBusName())){
            orgNameText.setText(apptData.getLocBusName());
        } else {
            orgNameLayout.setVisibility(View.GONE);
        }

        // The doctor, patient and procedure sections each appear only when their text is
        // non-empty. The patient and procedure separators toggle together with their sections, so
        // no stray divider remains.
        if(!TextUtils.isEmpty(apptData.getDoctor())){
            doctorNameText.setText(apptData.getDoctor());
            doctorNameLayout.setVisibility(View.VISIBLE);
        } else {
            doctorNameLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(apptData.getPatientName())){
            patientNameText.setText(apptData.getPatientName());
            patientLayout.setVisibility(View.VISIBLE);
            patientLayoutSeparator.setVisibility(View.VISIBLE);
        } else {
            patientLayout.setVisibility(View.GONE);
            patientLayoutSeparator.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(apptData.getProcedure())){
            procedureNameText.setText(apptData.getProcedure());
            patientProcedureLayout.setVisibility(View.VISIBLE);
            patientProcSeparator.setVisibility(View.VISIBLE);
        } else {
            patientProcedureLayout.setVisibility(View.GONE);
            patientProcSeparator.setVisibility(View.GONE);
        }


        // Each non-empty part is appended with a trailing ", ", and the last two characters are
        // then cut off. For example, "12 Main St" and "Suite 4" become "12 Main St, Suite 4". With
        // both parts empty, the text is cleared to null rather than left from a previous bind.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(apptData.getLocAddressLine1())) {
            buffer.append(apptData.getLocAddressLine1() + ", ");
        }
        if (!TextUtils.isEmpty(apptData.getLocAddressLine2())) {
            buffer.append(apptData.getLocAddressLine2() + ", ");
        }
        if (buffer.length() > 0) {
            addressLine1Text.setText(buffer.substring(0, buffer.length() - 2));
        } else {
            addressLine1Text.setText(null);
        }
        // The buffer is emptied so the second address line does not begin with the first line's
        // text.
        buffer.delete(0, buffer.length());


        // Built the same way as the first line. For example, city "Austin", state "TX" and an
        // empty zip give "Austin, TX", because empty parts add no separator.
        if (!TextUtils.isEmpty(apptData.getLocCity())) {
            buffer.append(apptData.getLocCity() + ", ");
        }
        if (!TextUtils.isEmpty(apptData.getLocState())) {
            buffer.append(apptData.getLocState() + ", ");
        }
        if (!TextUtils.isEmpty(apptData.getLocZipCode())) {
            buffer.append(apptData.getLocZipCode() + ", ");
        }
        if (buffer.length() > 0) {
            addressLine2Text.setText(buffer.substring(0, buffer.length() - 2));
        } else {
            addressLine2Text.setText(null);
        }

        // Three icon states. If the unread count is above zero, the badge shows that count and the
        // icon is unfilled orange. If there are messages but none unread, the badge is hidden and
        // the read-message icon is used. With no holder or an empty list, the icon is dark gray.
        // The last two branches also reset the badge text to "0".
        if (apptData.getPatMsgHolder() != null && apptData.getPatMsgHolder().getNumberOfUnreadMsgs() > 0) {
            unreadMsgCountText.setVisibility(View.VISIBLE);
            unreadMsgCountText.setText("" + apptData.getPatMsgHolder().getNumberOfUnreadMsgs());
            messageLaunchIcon.setImageResource(R.drawable.message_unfilled_orange);
        } else if (apptData.getPatMsgHolder() != null && (apptData.getPatMsgHolder().getPatientMsgList() != null && apptData.getPatMsgHolder().getPatientMsgList().size() > 0)) {
            unreadMsgCountText.setText("0");
            unreadMsgCountText.setVisibility(View.GONE);
            messageLaunchIcon.setImageResource(R.drawable.read_message_unfil_orange);
        } else {
            unreadMsgCountText.setText("0");
            unreadMsgCountText.setVisibility(View.GONE);
            messageLaunchIcon.setImageResource(R.drawable.message_unfilled_dark_gray);
        }

        // Input must match "E, MMM dd,yyyy h:mm a" once Strings.AT is replaced by a space, e.g.
        // "Mon, Jan 05,2015 9:30 AM", with no space before the year. Day and month names are
        // parsed in the device locale. That input shows as "Monday, January 05, 2015" and "09:30
        // AM to ..." with the end time. Without a start, or on any parse failure, both texts are
        // cleared.
        if (!TextUtils.isEmpty(apptData.getAppStartDateTime())) {
            String startDateTime = apptData.getAppStartDateTime().replace(Strings.AT, " ");
            String endDateTime = apptData.getAppEndDateTime().replace(Strings.AT, " ");
            SimpleDateFormat format = new SimpleDateFormat("E, MMM dd,yyyy h:mm a",Locale.getDefault());
            try {
                Date startDate = format.parse(startDateTime);
                Date endDate = format.parse(endDateTime);
                // Only the start date is shown as the date. The time line joins the start and end
                // times with " to ", each formatted separately with a two-digit hour.
                dateText.setText(new SimpleDateFormat("EEEE, MMMM dd, yyyy",Locale.getDefault()).format(startDate));
                timeText.setText(new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(startDate)
                        + " to " + new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(endDate));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logDebug("", "" + e.getLocalizedMessage());
                dateText.setText(null);
                timeText.setText(null);
            }
        } else {
            dateText.setText(null);
            timeText.setText(null);
        }

        // The status is compared ignoring case. "Past" keeps the calendar row visible but
        // disabled, with its labels hidden and a gray icon. "Requested" hides the row and its
        // separator. Any other status enables the row and shows its labels again, which undoes a
        // previous "Past" bind.
        if("Past".equalsIgnoreCase(apptData.getStatus())) {
            addToCalLayout.setVisibility(View.VISIBLE);
            addToCalSeparator.setVisibility(View.VISIBLE);
            addToCalLayout.setEnabled(false);
            addToText.setVisibility(View.GONE);
            calText.setVisibility(View.GONE);
            calIcon.setImageResource(R.drawable.cal_unfilled_dark_gray);
        } else if("Requested".equalsIgnoreCase(apptData.getStatus())) {
            addToCalLayout.setVisibility(View.GONE);
            addToCalSeparator.setVisibility(View.GONE);
        } else {
            addToCalLayout.setVisibility(View.VISIBLE);
            addToCalSeparator.setVisibility(View.VISIBLE);
            addToCalLayout.setEnabled(true);
            addToText.setVisibility(View.VISIBLE);
            calText.setVisibility(View.VISIBLE);
            calIcon.setImageResource(R.drawable.appt_calendar);

        }

        // A past appointment shows the rating area in place of the status area. Every other status
        // shows the status area and hides the rating.
        if("Past".equalsIgnoreCase(apptData.getStatus())) {
            statusLayout.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            ratingLayout.setVisibility(View.GONE);
            // An appointment that needs acknowledgment shows the confirm label on an orange
            // rounded background, with the tag "ToConfirm~~" followed by the id. Otherwise the tag
            // is the status, "~~" and the id. For example, status "Scheduled" with id "A1" gives
            // "Scheduled~~A1".
            if(apptData.isRequireAck()) {
                statusText.setTag("ToConfirm"+"~~"+apptData.getUniqueId());
                statusText.setText(statusText.getContext().getString(R.string.confirm_appt));
                statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.text_color_white));
                statusText.setBackgroundResource(R.drawable.orange_rounded_rect);
            } else {
                statusText.setTag(apptData.getStatus()+"~~"+apptData.getUniqueId());
                // The background is set back to transparent because a previous bind may have
                // applied the orange confirm background.
                statusText.setBackgroundColor(statusText.getContext().getResources().getColor(R.color.transparent));
                statusText.setText(apptData.getStatus().toUpperCase(Locale.getDefault()));
                // "Requested" and "Scheduled" both use the green color, and every other status
                // uses the header color.
                if("Requested".equalsIgnoreCase(apptData.getStatus())) {
                    statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.scheduled_color_green));
                } else if("Scheduled".equalsIgnoreCase(apptData.getStatus())) {
                    statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.scheduled_color_green));
                } else {
                    statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.detail_header));
                }
            }
        }
        // The rating is bound even when the rating area is hidden. As an indicator, the bar only
        // displays a value and does not accept touch input. A rating of 0 shows the prompt to
        // rate; any other value shows the rated text.
        ratingLayout.setTag(apptData.getUniqueId());
        ratingBar.setRating(apptData.getRating());
        ratingBar.setIsIndicator(true);
        if(apptData.getRating() == 0) {
            ratingBarText.setText(ratingBarText.getContext().getString(R.string.rate_appt_scheduling));
        } else {
            ratingBarText.setText(ratingBarText.getContext().getString(R.string.rated));
        }
    }
}
