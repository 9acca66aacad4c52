// Stand-in for the maps library's map: a plain view listing each marker, its info window and the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
	private final LinearLayout view;
	private final TextView cameraView;
	private final List<com.google.android.gms.maps.model.d> markers = new ArrayList<com.google.android.gms.maps.model.d>();
	private LatLng cameraTarget;
	private e markerClickListener;
	private d infoWindowClickListener;

	public c(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		cameraView = new TextView(context);
		view.addView(cameraView);
	}

	/** Moves the camera. */
	public void a(b update) {
		cameraTarget = update.target;
		cameraView.setText(String.valueOf(cameraTarget));
	}

	/** Adds a marker: its view takes marker clicks, its info window takes info-window clicks. */
	public com.google.android.gms.maps.model.d a(MarkerOptions options) {
		Context context = view.getContext();
		TextView markerView = new TextView(context);
		TextView infoWindow = new TextView(context);
		final com.google.android.gms.maps.model.d marker = new com.google.android.gms.maps.model.d(options, markerView, infoWindow);
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unhandled click shows the marker's info window.
				if (markerClickListener == null || !markerClickListener.a(marker))
					marker.a();
			}
		});
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.a();
			}
		});
		view.addView(markerView);
		view.addView(infoWindow);
		markers.add(marker);
		return marker;
	}

	public void a(e listener) {
		markerClickListener = listener;
	}

	public void a(d listener) {
		infoWindowClickListener = listener;
	}

	/** The map's view, as its fragment shows it. */
	public View getView() {
		return view;
	}

	/** Where the camera was last moved, or null. */
	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	/** The markers added so far, oldest first. */
	public List<com.google.android.gms.maps.model.d> getMarkers() {
		return Collections.unmodifiableList(markers);
	}
}
