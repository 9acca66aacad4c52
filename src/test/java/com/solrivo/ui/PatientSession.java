package com.solrivo.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.SignedIn;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.portal.PortalServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A patient of the stand-in portal signed in on the app: the list it opens, its rows, dialogs and next screens. */
final class PatientSession {
	static final String ANN = "555-201-0001";

	private PatientSession() {
	}

	/** Signs the patient in and opens the list as sign-in does; returns once its first load shows. */
	static ActivityAppointmentsList openList(PortalServer server, String mobileNo) throws InterruptedException {
		final ActivityAppointmentsList list = startList(server, mobileNo);
		Portal.until(() -> list.appointmentsFragment.apptMsg != null);
		return list;
	}

	static ActivityAppointmentsList startList(PortalServer server, String mobileNo) {
		SignedIn.as(server, mobileNo);
		return Robolectric.buildActivity(ActivityAppointmentsList.class, new Intent().putExtra("is_first", true))
				.setup().get();
	}

	/** The view with this id in the row of the appointment, the list laid out on a tall screen. */
	static View row(Activity list, long uniqueId, int id) {
		return item(list, R.id.appointments_list, R.id.appt_item_container, uniqueId, id);
	}

	/** The view with this id in the item of listId whose keyId view is tagged with key. */
	static View item(Activity screen, int listId, int keyId, long key, int id) {
		ListView rows = (ListView) screen.findViewById(listId);
		rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, rows.getWidth(), 4000);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (String.valueOf(key).equals(String.valueOf(row.findViewById(keyId).getTag()))) {
				return row.findViewById(id);
			}
		}
		throw new AssertionError("no item " + key);
	}

	/** The message dialog with this title, once it shows. */
	static Dialog dialog(final String title) throws InterruptedException {
		final Dialog[] found = new Dialog[1];
		Portal.until(() -> {
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown.isShowing() && title.equals(text(shown.findViewById(R.id.title_text)))) {
					found[0] = shown;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String text(View view) {
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/** The intent of the screen the activity started last. */
	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** The screen the activity started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from)).setup().get();
	}
}
