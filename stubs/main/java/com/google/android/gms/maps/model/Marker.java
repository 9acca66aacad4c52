// Stand-in for the maps library's marker: a view with its title and snippet, and an info window shown on demand.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.TextView;

public final class Marker {
	private final TextView view;
	private final TextView infoWindow;

	/** Built by the map, which places both views and wires their clicks. */
	public Marker(MarkerOptions options, TextView view, TextView infoWindow) {
		this.view = view;
		this.infoWindow = infoWindow;
		String text = options.title != null ? options.title : "";
		if (options.snippet != null)
			text = text.isEmpty() ? options.snippet : text + "\n" + options.snippet;
		view.setText(text);
		infoWindow.setText(text);
		infoWindow.setVisibility(View.GONE);
	}

	/** Shows the info window. */
	public void showInfoWindow() {
		infoWindow.setVisibility(View.VISIBLE);
	}

	/** The marker as shown on the map; clicking it is a marker click. */
	public TextView getView() {
		return view;
	}

	/** The info window, GONE until shown; clicking it is an info-window click. */
	public TextView getInfoWindow() {
		return infoWindow;
	}
}
