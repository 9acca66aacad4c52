// Stand-in for the maps library's map: a plain view listing each marker, its info window and the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
	private final LinearLayout view;
	private final TextView cameraView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	public GoogleMap(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		cameraView = new TextView(context);
		view.addView(cameraView);
	}

	/** Moves the camera. */
	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraView.setText(String.valueOf(cameraTarget));
	}

	/** Adds a marker: its view takes marker clicks, its info window takes info-window clicks. */
	public Marker addMarker(MarkerOptions options) {
		Context context = view.getContext();
		TextView markerView = new TextView(context);
		TextView infoWindow = new TextView(context);
		final Marker marker = new Marker(options, markerView, infoWindow);
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unhandled click shows the marker's info window.
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
					marker.showInfoWindow();
			}
		});
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick();
			}
		});
		view.addView(markerView);
		view.addView(infoWindow);
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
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
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** Told of a click on a marker; true means the click was handled. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** Told of a click on a marker's info window. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
