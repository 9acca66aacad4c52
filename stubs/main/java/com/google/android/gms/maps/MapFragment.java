// Stand-in for the maps library's map fragment: shows a plain map view and hands the map to its callbacks.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
	private c map;
	private final List<k> pending = new ArrayList<k>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new c(inflater.getContext());
		return map.getView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<k> ready = new ArrayList<k>(pending);
		pending.clear();
		for (k callback : ready)
			callback.a(map);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map = null;
	}

	/** Hands the map to callback now if the view exists, else once it does. */
	public void a(k callback) {
		if (map != null && getView() != null)
			callback.a(map);
		else
			pending.add(callback);
	}

	/** The map, or null while the fragment has no view. */
	public c getMap() {
		return map;
	}
}
