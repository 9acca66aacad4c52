/*
 * Shows one appointment's details, a map pin and its actions: acknowledge a message, confirm,
 * call, add to the calendar, and open the messages or map screens. The appointment comes from the
 * shared ApptMngr holder, or, when the intent carries a push id, from a server fetch whose result
 * is stored in ApptMngr before the views are bound. The map arrives on its own schedule through
 * onMapReady, so setupMap runs from both loadAppointment and onMapReady and does its work only
 * once both apptData and map exist. After an acknowledgement or confirmation succeeds, the
 * appointment is fetched again by its unique id and the screen rebinds, so it shows the status the
 * server returns.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.model.ApptMngr;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestConfirmAppt;
import com.solrivo.service.request.RequestGetSpecificAppt;
import com.solrivo.service.request.RequestMarkMsgAcknowledged;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseGetSpecificAppt;
import com.solrivo.ui.detail.AppointmentDetailHolder;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.solrivo.util.Strings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so onCreate can hand this activity to getMapAsync and receive the
 * map later.
 */
public class ActivityApptDetail extends Activity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady and null until then, so earlier setupMap calls skip all map work.
     */
    private GoogleMap map;
    /**
     * Set only by makeCall and kept between taps, so if both name fields are later empty the value
     * from an earlier tap is reused.
     */
    private String businessName;
    /**
     * Created in onCreate before any request is sent; each request shows it and each response
     * callback dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The appointment on screen, set only by loadAppointment from ApptMngr; the click handlers
     * read it without a null check, so they rely on it having been loaded.
     */
    ResponseApptData apptData;

    /**
     * Like businessName, set by makeCall and read later by the dialog's confirm callback, so it
     * must be a field rather than a local.
     */
    String phoneNumber;
    /**
     * Filled by openCalendar and read later by the calendar dialog's confirm callback.
     */
    Date startDate, endDate;

    /**
     * Reads the current appointment from ApptMngr and binds it into the views under
     * detail_root_layout through a new holder each call. It runs from onCreate and again after
     * every successful fetch, then tries setupMap in case the map is already ready.
     */
    final void loadAppointment() {
        apptData = ApptMngr.getInstance().getAppointData();
        AppointmentDetailHolder holder = new AppointmentDetailHolder(findViewById(R.id.detail_root_layout));
        holder.bindDetails(apptData);
        holder.bindSpeciality(apptData);
        holder.bindAddress(apptData);
        holder.bindHeader(apptData);
        holder.bindStatus(apptData);
        setupMap();
    }

    /**
     * Builds the lookup request from the stored session prefs, shows the progress dialog and sends
     * it with request code 26. It finishes the activity when the server reports failure, and also
     * on success when all three lists are null or empty.
     */
    private void fetchAppointment(long uniqueId) {
        RequestGetSpecificAppt requestGetSpecificAppt = new RequestGetSpecificAppt();
        requestGetSpecificAppt.setAccesskey(AppUtils.getStringPref(this, "accesskey"));
        requestGetSpecificAppt.setAppVersion(AppUtils.getAppVersion(this));
        requestGetSpecificAppt.setCmdAppId(AppUtils.getStringPref(this, "cmd_app_id"));
        requestGetSpecificAppt.setMobileOS("ANDROID");
        requestGetSpecificAppt.setMobSessionId(AppUtils.getStringPref(this, "mobSessionId"));
        requestGetSpecificAppt.setUniqueId(uniqueId);
        requestGetSpecificAppt.setOsversion(Build.VERSION.RELEASE);
        progressDialog.show(getString(R.string.pls_wait));
        ApiClient.getInstance().sendRequest(new ResponseListener() {
            @Override
            public final void onResponse(Object response) {
                progressDialog.dismiss();
                if (((ResponseBase) response).isSuccess()) {
                    ResponseGetSpecificAppt getSpecificAppt = (ResponseGetSpecificAppt) response;
                    // Lists are checked in the order past, requested, scheduled, and only the
                    // first item of the first non-empty list is used. For example, with past empty
                    // and two requested items, requested.get(0) is stored and return_to is set to
                    // 21.
                    if (getSpecificAppt.getPast() != null && getSpecificAppt.getPast().size() > 0) {
                        ApptMngr.getInstance().setAppointData(getSpecificAppt.getPast().get(0));
                        AppUtils.putIntPref(getApplicationContext(), "return_to", 23);
                        loadAppointment();
                    } else if (getSpecificAppt.getRequested() != null && getSpecificAppt.getRequested().size() > 0) {
                        ApptMngr.getInstance().setAppointData(getSpecificAppt.getRequested().get(0));
                        AppUtils.putIntPref(getApplicationContext(), "return_to", 21);
                        loadAppointment();
                    } else if (getSpecificAppt.getScheduled() != null && getSpecificAppt.getScheduled().size() > 0) {
                        ApptMngr.getInstance().setAppointData(getSpecificAppt.getScheduled().get(0));
                        AppUtils.putIntPref(getApplicationContext(), "return_to", 22);
                        loadAppointment();
                    } else
                        finish();
                } else
                    finish();
            }
        }, 26, requestGetSpecificAppt);
    }


    /**
     * Needs both apptData and map. It runs from loadAppointment and from onMapReady, so whichever of the
     * two finishes last does the work.
     */
    private void setupMap() {
        if (apptData != null && map != null) {

            if (!TextUtils.isEmpty(apptData.getLocLatitude()) && !TextUtils.isEmpty(apptData.getLocLongitude())) {
                LatLng position = new LatLng(Double.parseDouble(apptData.getLocLatitude()), Double.parseDouble(apptData.getLocLongitude()));
                map.moveCamera(CameraUpdateFactory.newLatLng(position));
                // The marker title prefers the provider organisation name and falls back to the
                // location business name.
                String businessName = !TextUtils.isEmpty(apptData.getProvOrgName()) ? apptData.getProvOrgName() : apptData.getLocBusName();
                // showInfoWindow opens the pin's info window at once, without waiting for a tap.
                map.addMarker(new MarkerOptions().position(position).title(businessName).snippet(apptData.getLocAddress())).showInfoWindow();
            }
            // This listener is set even when there are no coordinates and so no marker. Returning
            // false lets the map also run its default marker handling after ActivityMap is
            // started.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public final boolean onMarkerClick(Marker marker) {
                    viewOnMap(null);
                    return false;
                }
            });
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Stored before setupMap, which checks it against null.
        map = googleMap;
        setupMap();
    }

    /**
     * The tapped view's tag must hold an integer as text, which is passed with the appointment to
     * AppUtils.buildAcknowledgement; views without a tag do nothing. On success the appointment is
     * fetched again; a null or failed response goes to showErrorAndSignIn.
     */
    public void ackButtonClicked(View view) {
        if (view.getTag() != null) {
            RequestMarkMsgAcknowledged requestMarkMsgAcknowledged = AppUtils.buildAcknowledgement(this, Integer.parseInt(view.getTag().toString()), apptData);
            progressDialog.show(getString(R.string.pls_wait));
            ApiClient.getInstance().sendRequest(new ResponseListener() {
                @Override
                public final void onResponse(Object responseBase) {
                    progressDialog.dismiss();
                    ResponseBase base = (ResponseBase) responseBase;
                    if (base != null && base.isSuccess()) {
                        fetchAppointment(apptData.getUniqueId());
                        return;
                    }
                    AppUtils.showErrorAndSignIn(base, ActivityApptDetail.this);
                }
            }, 25, requestMarkMsgAcknowledged);
        }
    }

    public void confirmClick(View view) {
        // Tag format: "<action>~~<uniqueId>"
        String tag = view.getTag().toString();
        // The tag must contain "~~"; only the "ToConfirm" prefix sends a request, and other
        // prefixes are ignored.
        String prefix = tag.substring(0, tag.indexOf("~~"));
        if ("ToConfirm".equals(prefix)) {
            Logger.logError("", "confirm clicked");
            // Example: tag "ToConfirm~~0042" gives prefix "ToConfirm" and uniqueid "0042". This
            // parses to 42, so the request carries "42".
            String uniqueid = tag.substring(tag.indexOf("~~") + 2, tag.length());
            int appt_uniqueId = Integer.parseInt(uniqueid);
            RequestConfirmAppt requestConfirmAppt = new RequestConfirmAppt();
            requestConfirmAppt.setAccesskey(AppUtils.getStringPref(this, "accesskey"));
            requestConfirmAppt.setCmdAppId(AppUtils.getStringPref(this, "cmd_app_id"));
            requestConfirmAppt.setMobSessionId(AppUtils.getStringPref(this, "mobSessionId"));
            requestConfirmAppt.setProgram(apptData.getProgram());
            requestConfirmAppt.setUniqueId(String.valueOf(appt_uniqueId));
            progressDialog.show(getString(R.string.pls_wait));
            ApiClient.getInstance().sendRequest(new ResponseListener() {
                @Override
                public final void onResponse(Object responseBase) {
                    progressDialog.dismiss();
                    ResponseBase base = (ResponseBase) responseBase;
                    // Fetching again rebinds the screen with the server's updated status.
                    if (base.isSuccess()) {
                        fetchAppointment(apptData.getUniqueId());
                        return;
                    } else {
                        // Failures are logged with the endpoint name, the server message and code,
                        // and the appointment's program before any dialog is shown.
                        AppUtils.sendErrorLog(AppUtils.getStringPref(ActivityApptDetail.this, "cmd_app_id"), apptData.getUniqueId() + "", "/confirmAppt.do", base.getMessage(), base.getCode(), apptData.getProgram());
                        // The two session codes go to showErrorAndOpenAppointments and the
                        // invalid-app-id code goes to showErrorAndLaunchAppointments; any other
                        // code goes to showErrorAndSignIn. The matches ignore case.
                        if (base.getCode().equalsIgnoreCase("loginCode_INVALID_SEESION")
                                || base.getCode().equalsIgnoreCase("loginCode_SESSION_TIMED_OUT")) {
                            AppUtils.showErrorAndOpenAppointments(base, ActivityApptDetail.this);
                        } else if (base.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID")) {
                            AppUtils.showErrorAndLaunchAppointments(base, ActivityApptDetail.this);
                        } else {
                            AppUtils.showErrorAndSignIn(base, ActivityApptDetail.this);
                        }
                    }
                }
            }, 21, requestConfirmAppt);
        }
    }


    /**
     * The phone number prefers the location number over the organisation number, while the name
     * prefers the organisation name over the location business name. The call is placed only when
     * the user confirms the dialog.
     */
    public void makeCall(View view) {
        if (!TextUtils.isEmpty(apptData.getLocPhoneNumber())) {
            phoneNumber = apptData.getLocPhoneNumber();
        } else if (!TextUtils.isEmpty(apptData.getProvOrgPhoneNumber())) {
            phoneNumber = apptData.getProvOrgPhoneNumber();
        }

        if (!TextUtils.isEmpty(apptData.getProvOrgName()))
            businessName = apptData.getProvOrgName();
        else if (!TextUtils.isEmpty(apptData.getLocBusName()))
            businessName = apptData.getLocBusName();

        // Both values must be non-empty; otherwise only a toast is shown.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(businessName)) {
            // Example: name "Northside Clinic" and phone "555-0100" give the want_call text
            // followed by " Northside Clinic at 555-0100?".
            String dialogMsg = getString(R.string.want_call) + " " + businessName + " at " + phoneNumber + "?";
            new MessageDialog(this, getString(R.string.make_a_call), dialogMsg, new DialogListener() {
                @Override
                public final void onConfirm() {
                    AppUtils.makeCall(ActivityApptDetail.this, phoneNumber);
                }
                @Override
                public final void onCancel() {}
            }, 5);

        } else {
            AppUtils.showToast(this, "We are experiencing some problem. Please try again later.");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_appt_detail_new);
        ((MapFragment) getFragmentManager().findFragmentById(R.id.appt_detail_map)).getMapAsync(this);
        ImageView left_icon = (ImageView) findViewById(R.id.appt_detail_left_icon);
        left_icon.setVisibility(View.VISIBLE);
        left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // Must exist before fetchAppointment runs below, since that method shows it.
        progressDialog = new ProgressDialog(this);
        // -1 means the extra is absent, so the shared appointment is shown; any other value is
        // fetched from the server by that id.
        int requestId = getIntent().getIntExtra("push_unique_id_from_server", -1);
        if (requestId != -1)
            fetchAppointment(requestId);
        else
            loadAppointment();

        // Sends one analytics screen-view hit per creation.
        Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("Appointment Details");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does nothing unless the status equals "Scheduled", ignoring case.
     */
    public void openCalendar(View view) {
        if ("Scheduled".equalsIgnoreCase(apptData.getStatus())) {
            // Parsed with the device locale, so the day and month abbreviations in the stored text
            // must match that locale; the pattern has no space between the comma and the year.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, MMM dd,yyyy h:mm a", Locale.getDefault());
            try {
                // Strings.AT is replaced with a space before parsing against the pattern above.
                // A time that does not parse offers no event.
                startDate = simpleDateFormat.parse(apptData.getAppStartDateTime().replace(Strings.AT, " "));
                endDate = simpleDateFormat.parse(apptData.getAppEndDateTime().replace(Strings.AT, " "));
            } catch (Exception e) {
                AppUtils.showToast(this, "We are experiencing some problem. Please try again later.");
                return;
            }
            // The dialog shows full day and month names and puts a colon before the AM/PM marker.
            String startDateFormatted = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mm:a", Locale.getDefault()).format(startDate);
            String dialogMsg = getString(R.string.want_add_to_calendar) + " " + startDateFormatted + " to your phone calendar";
            new MessageDialog(this, null, dialogMsg, new DialogListener() {
                @Override
                public final void onConfirm() {
                    // The event title uses the same choice as the map marker: organisation name
                    // first, then location business name.
                    String businessName = !TextUtils.isEmpty(apptData.getProvOrgName()) ? apptData.getProvOrgName() : apptData.getLocBusName();
                    AppUtils.addCalendarEvent(ActivityApptDetail.this, businessName, startDate, endDate, apptData.getLocAddress());
                }
                @Override
                public final void onCancel() {
                }
            }, 8);
        }
    }

    public void seeAllMessages(View view) {
        Intent intent = new Intent(this, ActivityMessages.class);
        // The appointment is passed as an extra under "selected_appointment".
        intent.putExtra("selected_appointment", apptData);
        startActivity(intent);
    }

    /**
     * The view argument is not read, which lets the marker listener in setupMap pass null.
     */
    public void viewOnMap(View view) {
        Intent mapIntent = new Intent(ActivityApptDetail.this, ActivityMap.class);
        mapIntent.putExtra("selected_appointment", apptData);
        startActivity(mapIntent);
    }
}
