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
	private GoogleMap map;
	private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		return map.getView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<OnMapReadyCallback> ready = new ArrayList<OnMapReadyCallback>(pending);
		pending.clear();
		for (OnMapReadyCallback callback : ready)
			callback.onMapReady(map);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map = null;
	}

	/** Hands the map to callback now if the view exists, else once it does. */
	public void getMapAsync(OnMapReadyCallback callback) {
		if (map != null && getView() != null)
			callback.onMapReady(map);
		else
			pending.add(callback);
	}

	/** The map, or null while the fragment has no view. */
	public GoogleMap getMap() {
		return map;
	}
}
