/*
 * Drives the appointment map screen under Robolectric against the live portal fake. It opens the
 * map from an appointment row's map icon, reads the marker text, and checks that each directions
 * path starts a maps navigation intent for the joined address. installMaps registers a maps
 * activity with the package manager so the navigation intent has an app to resolve to; before that
 * call, the second test expects a toast instead. location edits the portal's stored place data
 * before a click reads it, and mapLogs counts the map-click events the portal received.
 */
package com.solrivo.ui;

import static com.solrivo.ui.PatientSession.ANN;
import static com.solrivo.ui.PatientSession.row;
import static com.solrivo.ui.PatientSession.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solrivo.Portal;
import com.solrivo.R;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMapTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void markerShowsThePlaceAndDirectionsOpenNavigationToItsAddress() throws Exception {
		installMaps();
		// Adds a second address line before the screen opens; the expected text shows it placed
		// after the street and before the city, all joined with ", ".
		location("lake").put("locAddressLine2", "Suite #2");
		ActivityMap map = openMap(102);
		// Takes the first marker from the map in the my_map fragment.
		Marker marker = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.my_map)).getMap().getMarkers().get(0);
		// The marker's view holds the place name on one line and the full address on the next.
		assertEquals("Lakeside Heart Group\n88 Lake Road, Suite #2, Springfield, IL, 62704", text(marker.getView()));

		map.findViewById(R.id.next_action_text).performClick();
		assertNavigation(map, "88 Lake Road, Suite #2, Springfield, IL, 62704");
		// Each directions click is expected to send one Log_MAP_ICON_CLICKED event, so the count
		// is 1 here and 2 after the info-window click.
		Portal.until(() -> mapLogs() == 1);
		// Clicking the marker shows its info window, and clicking that window is the second route
		// to navigation.
		marker.getView().performClick();
		assertEquals(View.VISIBLE, marker.getInfoWindow().getVisibility());
		marker.getInfoWindow().performClick();
		assertNavigation(map, "88 Lake Road, Suite #2, Springfield, IL, 62704");
		Portal.until(() -> mapLogs() == 2);
	}

	@Test
	public void placeWithoutAddressIsLookedUpAndWithoutMapsAppTheToastShows() throws Exception {
		ActivityMap map = openMap(103);
		// No maps app is registered yet, so the click ends in the toast rather than a started
		// activity.
		map.findViewById(R.id.next_action_text).performClick();
		Portal.until(() -> "Please install google maps.".equals(ShadowToast.getTextOfLatestToast()));

		installMaps();
		// The address line is set after the screen is already open, so the second click must read
		// the place data again to produce the expected address.
		location("north").put("locAddressLine1", "120 Hafenstraße");
		map.findViewById(R.id.next_action_text).performClick();
		// Navigation starts some time after the click, so the test waits for a started activity
		// before checking it.
		Portal.until(() -> shadowOf(map).peekNextStartedActivity() != null);
		assertNavigation(map, "120 Hafenstraße, Springfield, IL 62701, USA");
	}

	/**
	 * Jackson's path gives a missing node for an absent name, and the cast to ObjectNode then
	 * fails with ClassCastException.
	 */
	private ObjectNode location(String name) {
		return (ObjectNode) portal.live.data().path("locations").path(name);
	}

	/**
	 * Signs in as ANN, switches to the scheduled tab and clicks the map icon in the row for
	 * uniqueId, then returns the map activity that the list started.
	 */
	private ActivityMap openMap(long uniqueId) throws Exception {
		ActivityAppointmentsList list = PatientSession.openList(portal.live, ANN);
		list.findViewById(R.id.tab_scheduled).performClick();
		row(list, uniqueId, R.id.appt_item_map_icon).performClick();
		return PatientSession.next(list, ActivityMap.class);
	}

	/**
	 * The filter matches VIEW intents in the default category with the google.navigation scheme,
	 * so a navigation intent for the maps package resolves to this component.
	 */
	private static void installMaps() throws Exception {
		ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("google.navigation");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
	}

	/**
	 * Checks the last activity the map started: a VIEW intent for the maps package whose data,
	 * after the scheme, reads "q=" plus the address.
	 */
	private static void assertNavigation(ActivityMap map, String address) {
		Intent navigation = PatientSession.started(map);
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("com.google.android.apps.maps", navigation.getPackage());
		assertEquals("q=" + address, navigation.getData().getSchemeSpecificPart());
	}

	/**
	 * Events without an actionCode read as "" through asText and add nothing to the count.
	 */
	private int mapLogs() {
		int logs = 0;
		for (JsonNode event : portal.live.events()) {
			logs += "Log_MAP_ICON_CLICKED".equals(event.path("actionCode").asText()) ? 1 : 0;
		}
		return logs;
	}
}
