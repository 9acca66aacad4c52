/*
 * Shows the current appointment from ApptMngr as a map pin and hands directions off to the Google
 * Maps app. Directions can start from the header's next text or from a tap on the pin's info
 * window. Both paths use the text address from buildAddress first, fall back to a lookup by
 * coordinates through AddressLookupTask, and show a toast when neither is available. openInMaps
 * logs the action and starts Maps only when an activity in that package can handle the URI.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.geo.AddressCallback;
import com.solrivo.geo.AddressLookupTask;
import com.solrivo.model.ApptMngr;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityMap extends Activity implements OnMapReadyCallback {
    ProgressDialog progressDialog;
    /**
     * Set in onCreate before the map is requested, so onMapReady and every listener read a loaded
     * value.
     */
    ResponseApptData appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the custom title bar is shown
        // only when the feature is granted.
        if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
            AppUtils.showTitleBar(this, getString(R.string.title_map));
        }
        setContentView(R.layout.activity_map);
        // Read before getMapAsync below, so onMapReady never sees this field unset.
        appointment = ApptMngr.getInstance().getAppointData();
        progressDialog = new ProgressDialog(this);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.my_map);
        // The map object is delivered later through onMapReady below.
        mapFragment.getMapAsync(this);
        ((TextView) findViewById(R.id.title_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.stethoscope, 0, 0, 0);
        // The previous text acts as a back button that closes this screen.
        TextView previosText = (TextView) findViewById(R.id.prev_action_text);
        previosText.setVisibility(View.VISIBLE);
        previosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        TextView nextText = (TextView) findViewById(R.id.next_action_text);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText(getString(R.string.direction));
        // Prefers the text address. It falls back to a coordinate lookup, and shows a toast when
        // neither exists. The listener in onMapReady repeats this logic, so change both together.
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String address = buildAddress();
                if (!TextUtils.isEmpty(address)) {
                    // The google.navigation URI asks Maps for navigation to the query; Uri.encode
                    // escapes spaces and commas, so "12 Oak St, Springfield" becomes
                    // "12%20Oak%20St%2C%20Springfield".
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(address));
                    openInMaps(gmmIntentUri);
                } else if (!TextUtils.isEmpty(appointment.getLocLatitude()) && !TextUtils.isEmpty(appointment.getLocLongitude())) {
                    progressDialog.show(getString(R.string.pls_wait));
                    // The callback dismisses the progress dialog before checking the result, so
                    // the dialog closes on both success and failure.
                    AddressLookupTask task = new AddressLookupTask(new AddressCallback() {
                        @Override
                        public final void onAddress(String result) {
                            progressDialog.dismiss();
                            if (!TextUtils.isEmpty(result)) {
                                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(result));
                                openInMaps(gmmIntentUri);
                            } else
                                AppUtils.showToast(ActivityMap.this, "Unable to fetch address from google server. Please try again later.");
                        }
                    });
                    // The lookup input is latitude and longitude joined by a comma, for example
                    // "40.1,-75.2".
                    task.execute(appointment.getLocLatitude() + "," + appointment.getLocLongitude());
                } else
                    AppUtils.showToast(ActivityMap.this, "We are experiencing some problem. Please try again later.");
            }
        });

        // Sends one analytics screen-view hit per creation.
        Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("Map");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Joins the non-empty address parts in a fixed order, each followed by ", ". Example: line1
     * "12 Oak St", city "Springfield", state "IL" and the rest empty give "12 Oak St, Springfield,
     * IL"; all parts empty give "".
     */
    final String buildAddress() {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(appointment.getLocAddressLine1()))
            address.append(appointment.getLocAddressLine1() + ", ");
        if (!TextUtils.isEmpty(appointment.getLocAddressLine2()))
            address.append(appointment.getLocAddressLine2() + ", ");
        if (!TextUtils.isEmpty(appointment.getLocCity()))
            address.append(appointment.getLocCity() + ", ");
        if (!TextUtils.isEmpty(appointment.getLocState()))
            address.append(appointment.getLocState() + ", ");
        if (!TextUtils.isEmpty(appointment.getLocZipCode()))
            address.append(appointment.getLocZipCode() + ", ");
        // Drops the final ", " (two characters); the length check keeps an empty builder from
        // being cut below zero.
        return address.length() > 0 ? address.substring(0, address.length() - 2) : address.toString();
    }

    /**
     * Logs the map action with the appointment's program before checking for the app, so the log
     * is sent even when Maps is missing. Restricting the intent to the Maps package and checking
     * resolveActivity means a missing app shows a toast instead of failing in startActivity.
     */
    private void openInMaps(Uri gmmIntentUri) {
        AppUtils.sendErrorLog(AppUtils.getStringPref(this, "cmd_app_id"), null, "Log_MAP_ICON_CLICKED", "Maps viewed in android app.", "Log_MAP_ICON_CLICKED", appointment.getProgram());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        } else
            AppUtils.showToast(this, "Please install google maps.");
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // Without both coordinates there is no camera move, marker or info-window listener. The
        // marker-click listener below is set regardless.
        if (!TextUtils.isEmpty(appointment.getLocLatitude()) && !TextUtils.isEmpty(appointment.getLocLongitude())) {
            LatLng position = new LatLng(Double.parseDouble(appointment.getLocLatitude()), Double.parseDouble(appointment.getLocLongitude()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            String businessName = !TextUtils.isEmpty(appointment.getProvOrgName()) ? appointment.getProvOrgName() : appointment.getLocBusName();
            // The snippet is the address built from its parts, not the single address field the
            // detail screen uses.
            googleMap.addMarker(new MarkerOptions().position(position).title(businessName).snippet(buildAddress())).showInfoWindow();
            // Tapping the info window starts the same direction flow as the header's next text.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public final void onInfoWindowClick() {
                    String address = buildAddress();
                    if (!TextUtils.isEmpty(address)) {
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(address));
                        openInMaps(gmmIntentUri);
                    } else if (!TextUtils.isEmpty(appointment.getLocLatitude()) && !TextUtils.isEmpty(appointment.getLocLongitude())) {
                        progressDialog.show(getString(R.string.pls_wait));
                        AddressLookupTask task = new AddressLookupTask(new AddressCallback() {
                            @Override
                            public final void onAddress(String result) {
                                progressDialog.dismiss();
                                if (!TextUtils.isEmpty(result)) {
                                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(result));
                                    openInMaps(gmmIntentUri);
                                } else
                                    AppUtils.showToast(ActivityMap.this, "Unable to fetch address from google server. Please try again later.");
                            }
                        });
                        task.execute(appointment.getLocLatitude() + "," + appointment.getLocLongitude());
                    } else
                        AppUtils.showToast(ActivityMap.this, "We are experiencing some problem. Please try again later.");
                }
            });
        }

        // Returning true consumes the tap, so the map skips its default handling and only reopens
        // the info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public final boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return true;
            }
        });
    }
}
