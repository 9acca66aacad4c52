// Stand-in for the maps library's marker-click listener: true means the click was handled.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.d;

public interface e {
	boolean a(d marker);
}
