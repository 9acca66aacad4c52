// Stand-in for the maps library's camera update (and its factory): moves the camera to a position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
	final LatLng target;

	private b(LatLng target) {
		this.target = target;
	}

	public static b a(LatLng target) {
		return new b(target);
	}
}
