/*
 * Hosts the appointments list fragment and handles the taps coming from its list rows and from the
 * title bar and floating button. onCreate sends the user to sign-in or sign-up when the launch
 * intent flags a login error, then opens any appointment named by a push payload, then places the
 * fragment. The handlers that take a clicked View read a number from its tag and look up the
 * matching entry in the fragment's appointments list. Before opening the detail, message or map
 * screens, the chosen appointment is stored in the ApptMngr singleton. phoneNumber, startDate and
 * endDate are kept in fields so that dialog callbacks running later can read them.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.model.ApptMngr;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.solrivo.util.Strings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityAppointmentsList extends Activity {

	/**
	 * Set from the "is_first" launch extra in onCreate and not read again in this class.
	 */
	public boolean firstLaunch;

	FragmentAppointmentsList appointmentsFragment;
	protected boolean showInitialInfo;
	private String businessName;
	/**
	 * Both are set by openCalendar before its dialog is shown and read when the user confirms, so
	 * they hold the last successfully parsed appointment.
	 */
	Date startDate, endDate;
	/**
	 * Read by the call dialog's confirm callback, which runs after makeCall has returned.
	 */
	String phoneNumber;

	// ------------------------------------------------------
	// Main Life Methods
	// ------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are handled, and data is then expected to be non-null.
		if (resultCode == RESULT_OK) {
			int actionTaken;
			switch (requestCode) {
			// 31 is the request code the settings button uses when it starts ActivitySettings.
			case 31:
				actionTaken = data.getIntExtra("settings_actions", -1);
				// Action 21 clears the session id and opens sign-in; action 22 clears the access
				// key and opens sign-up; any other value, including the -1 default, does nothing.
				// finish() takes this screen off the back stack.
				if (actionTaken == 21) {
					AppUtils.putStringPref(ActivityAppointmentsList.this, "mobSessionId", "");
					Intent intent = new Intent(ActivityAppointmentsList.this, ActivitySignIn.class);
					startActivity(intent);
					finish();
				} else if (actionTaken == 22) {
					AppUtils.putStringPref(ActivityAppointmentsList.this, "accesskey", "");

					Intent intent = new Intent(ActivityAppointmentsList.this, ActivitySignUp.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * Opens the appointment detail only when the payload id is a non-empty run of digits, e.g.
	 * "1234" becomes the int extra 1234, while "12a" or "" is skipped.
	 */
	private void handlePushIntent(Bundle extras) {

		if (extras != null) {
			String uniqueId = extras.getString("push_unique_id_from_server");

			if (!TextUtils.isEmpty(uniqueId) && TextUtils.isDigitsOnly(uniqueId)) {

				int selectedApptId = Integer.parseInt(uniqueId);

				Intent intent = new Intent(this, ActivityApptDetail.class);
				intent.putExtra("push_unique_id_from_server", selectedApptId);
				// Clears the shared appointment before the detail screen starts, since it receives
				// only an id.
				ApptMngr.getInstance().setAppointData(null);
				this.startActivity(intent);
			}
		}
		// Runs even when extras is null or holds no usable id, cancelling the notification whose
		// id was saved under "clear_notification_id".
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(AppUtils.getIntPref(this, "clear_notification_id"));
	}

	/**
	 * An invalid session wins over an invalid app id; with neither flag set nothing happens.
	 */
	private void redirectOnLoginError(boolean isInvalidSession, boolean isAppIdInvalid) {
		if (isInvalidSession) {
			Intent intent = new Intent(ActivityAppointmentsList.this, ActivitySignIn.class);
			startActivity(intent);
			finish();
		} else if (isAppIdInvalid) {
			Intent intent = new Intent(ActivityAppointmentsList.this, ActivitySignUp.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and the custom title is set only
		// if the feature was granted.
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_my_appointments));
		}
		setContentView(R.layout.frame_container);
		boolean loginCodeInvalidSession = getIntent().getBooleanExtra("loginCode_INVALID_SEESION", false);
		boolean loginCodeInvalidAppId = getIntent().getBooleanExtra("loginCode_INVALID_APP_ID", false);
		// finish() only schedules closing, so the rest of onCreate still runs after a redirect.
		redirectOnLoginError(loginCodeInvalidSession, loginCodeInvalidAppId);
		firstLaunch = getIntent().getBooleanExtra("is_first", false);
		handlePushIntent(getIntent().getExtras());

		showInitialInfo = getIntent().getBooleanExtra("show_initial_info", false);
		// A new fragment replaces whatever is in the container on every onCreate, under the tag
		// "Appointments_list".
		appointmentsFragment = new FragmentAppointmentsList();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_right_out);
		transaction.replace(R.id.appointments_list_container, appointmentsFragment,
				"Appointments_list");
		transaction.commit();
		findViewById(R.id.reload_text).setVisibility(View.VISIBLE);
		findViewById(R.id.settings_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.stethoscope, 0,
				0, 0);
		((ImageView) findViewById(R.id.settings_text)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityAppointmentsList.this, ActivitySettings.class);
				startActivityForResult(i, 31);

			}
		});
		((ImageView) findViewById(R.id.reload_text)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (appointmentsFragment != null)
					appointmentsFragment.requestApptMessages();
			}
		});

		((ImageButton) findViewById(R.id.fab_image_appointment)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentMarketPlace = new Intent(getApplicationContext(), ActivityMarketPlace.class);
				startActivity(intentMarketPlace);
			}
		});

		Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Appointment List");
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reads the new intent directly; getIntent() keeps returning the launch intent because
		// setIntent is not called.
		handlePushIntent(intent.getExtras());
		boolean loginCodeInvalidSession = intent.getBooleanExtra("loginCode_INVALID_SEESION", false);
		boolean loginCodeInvalidAppId = intent.getBooleanExtra("loginCode_INVALID_APP_ID", false);
		redirectOnLoginError(loginCodeInvalidSession, loginCodeInvalidAppId);
	}

	// ------------------------------------------------------
	// Actions Methods
	// ------------------------------------------------------
	public void appointmentClicked(View v) {
		if (v.getTag() != null) {
			// The tag holds the row position as a decimal string.
			int position = Integer.parseInt(v.getTag().toString());
			appointmentsFragment.appointmentClicked(position);
		}
	}

	public void confirmClick(View v) {
		// Tag has the form "<action>~~<position>"
		String strPosition = v.getTag().toString();
		// For a tag "ToConfirm~~3" the action is "ToConfirm" and the position is 3, which confirms
		// item 3; any other action text opens that item instead.
		String strActionTxt = strPosition.substring(0, strPosition.indexOf("~~"));
		// The +2 skips the two-character separator.
		int position = Integer.parseInt(strPosition.substring(strPosition.indexOf("~~") + 2, strPosition.length()));
		if ("ToConfirm".equals(strActionTxt)) {
			Logger.logError("", "confirm clicked");
			appointmentsFragment.confirmAppointment(position);
		} else
			appointmentsFragment.appointmentClicked(position);

	}

	public void makeCall(View v) {
		if (v.getTag() != null) {
			int indexInList = Integer.parseInt(v.getTag().toString());
			// Finds the element that indexOf reports equal to a ResponseApptData built from the
			// tag number, then fetches it at that index.
			ResponseApptData selectedAppointment = appointmentsFragment.appointments.get(appointmentsFragment.appointments
					.indexOf(new ResponseApptData(indexInList)));
			ApptMngr.getInstance().setAppointData(selectedAppointment);
			// Reset so values from an earlier tap on another appointment cannot leak into this
			// one.
			phoneNumber = null;
			businessName = null;
			// The location's phone number is preferred over the provider organisation's; for the
			// name the organisation comes first, then the location's business name.
			if (!TextUtils.isEmpty(selectedAppointment.getLocPhoneNumber())) {
				phoneNumber = selectedAppointment.getLocPhoneNumber();
			} else if (!TextUtils.isEmpty(selectedAppointment.getProvOrgPhoneNumber())) {
				phoneNumber = selectedAppointment.getProvOrgPhoneNumber();
			}

			if (!TextUtils.isEmpty(selectedAppointment.getProvOrgName())) {
				businessName = selectedAppointment.getProvOrgName();
			} else if (!TextUtils.isEmpty(selectedAppointment.getLocBusName())) {
				businessName = selectedAppointment.getLocBusName();
			}
			// A call is offered only when both a number and a name were found; otherwise a generic
			// error toast is shown.
			if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(businessName)) {
				String message = getString(R.string.want_call) + " " + businessName + " at " + phoneNumber + "?";
				new MessageDialog(ActivityAppointmentsList.this, getString(R.string.make_a_call), message,
						new DialogListener() {

							@Override
							public void onConfirm() {
								AppUtils.makeCall(ActivityAppointmentsList.this, phoneNumber);
							}

							@Override
							public void onCancel() {

							}
						}, 5);
			} else {
				AppUtils.showToast(ActivityAppointmentsList.this,
						"We are experiencing some problem. Please try again later.");
			}
		}
	}

	public void openCalendar(View v) {
		if (v.getTag() != null) {
			int indexInList = Integer.parseInt(v.getTag().toString());
			final ResponseApptData data = appointmentsFragment.appointments.get(appointmentsFragment.appointments
					.indexOf(new ResponseApptData(indexInList)));
			// Only appointments with status "Scheduled", in any case, offer a calendar event.
			if ("Scheduled".equalsIgnoreCase(data.getStatus())) {
				SimpleDateFormat df = new SimpleDateFormat("E, MMM dd,yyyy h:mm a", Locale.getDefault());
				Date dt = new Date();
				String dtStr = dt.toString();
				try {
					// Each time has Strings.AT replaced by a space and is then parsed with the
					// pattern "E, MMM dd,yyyy h:mm a"; a parse error, or an exception from a
					// missing time, ends up in the catch.
					dtStr = data.getAppStartDateTime().replace(Strings.AT, " ");
					startDate = df.parse(dtStr);
					dtStr = data.getAppEndDateTime().replace(Strings.AT, " ");
					endDate = df.parse(dtStr);
				} catch (Exception e) {
					// A time that does not parse offers no event.
					AppUtils.showToast(ActivityAppointmentsList.this,
							"We are experiencing some problem. Please try again later.");
					return;
				}
				dt = startDate;
				// The prompt shows the start time again with full day and month names.
				SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mm:a", Locale.getDefault());
				String dateString = formatter.format(dt);
				final String message = getString(R.string.want_add_to_calendar) + " " + dateString
						+ " to your phone calendar";
				new MessageDialog(this, null, message, new DialogListener() {

					@Override
					public void onConfirm() {
						// The event title prefers the provider organisation name and falls back to
						// the location's business name, which may itself be empty.
						String title = null;
						if (!TextUtils.isEmpty(data.getProvOrgName())) {
							title = data.getProvOrgName();
						} else {
							title = data.getLocBusName();
						}
						AppUtils.addCalendarEvent(ActivityAppointmentsList.this, title, startDate, endDate,
								data.getLocAddress());
					}

					@Override
					public void onCancel() {

					}
				}, 8);
			}
		}
	}

	public void rateApp(View v) {
		if (v.getTag() != null) {
			int indexInList = Integer.parseInt(v.getTag().toString());
			final ResponseApptData data = appointmentsFragment.appointments.get(appointmentsFragment.appointments
					.indexOf(new ResponseApptData(indexInList)));
			Logger.logError("", "clicked rating : " + data.getRating());
			// A rating of 0 means the appointment is not rated yet
			if (data.getRating() == 0.0F) {
				new MessageDialog(ActivityAppointmentsList.this, getString(R.string.rating_dialog_title),
						getString(R.string.rating_dialog_content), new DialogListener() {

							@Override
							public void onConfirm() {
								appointmentsFragment.requestApptMessages();
							}

							@Override
							public void onCancel() {

							}
						}, 9, data);
			} else {
				appointmentsFragment.appointmentClicked(indexInList);
			}
		}

	}

	public void seeAllMessages(View v) {
		if (v.getTag() != null) {
			int indexInList = Integer.parseInt(v.getTag().toString());
			ResponseApptData selectedAppointment = appointmentsFragment.appointments.get(appointmentsFragment.appointments
					.indexOf(new ResponseApptData(indexInList)));
			// Shows the no-messages toast when the holder, its list, or every entry in it is
			// missing.
			if (selectedAppointment.getPatMsgHolder() == null
					|| selectedAppointment.getPatMsgHolder().getPatientMsgList() == null
					|| selectedAppointment.getPatMsgHolder().getPatientMsgList().size() <= 0) {
				AppUtils.showToast(ActivityAppointmentsList.this, getString(R.string.there_are_no_msgs));
			} else {
				Intent intent = new Intent(ActivityAppointmentsList.this, ActivityMessages.class);
				// The appointment is both stored in ApptMngr and passed as an extra to the
				// messages screen.
				ApptMngr.getInstance().setAppointData(selectedAppointment);
				intent.putExtra("selected_appointment", selectedAppointment);
				startActivity(intent);
			}
		}
	}

	public void viewOnMap(View v) {
		int indexInList = Integer.parseInt(v.getTag().toString());
		ResponseApptData selectedAppointment = appointmentsFragment.appointments.get(appointmentsFragment.appointments
				.indexOf(new ResponseApptData(indexInList)));
		// Like seeAllMessages, passes the appointment both as an extra and through ApptMngr.
		Intent intent = new Intent(ActivityAppointmentsList.this, ActivityMap.class);
		intent.putExtra("selected_appointment", selectedAppointment);
		ApptMngr.getInstance().setAppointData(selectedAppointment);
		startActivity(intent);
	}

}
