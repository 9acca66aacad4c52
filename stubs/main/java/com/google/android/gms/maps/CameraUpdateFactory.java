// Stand-in for the maps library's camera update factory: an update that moves the camera to a position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target);
	}
}
