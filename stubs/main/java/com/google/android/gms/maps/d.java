// Stand-in for the maps library's info-window-click listener.
package com.google.android.gms.maps;

public interface d {
	void a();
}
