/*
 * Starts the Portal servers by hand and launches the activity the package manager names as the
 * app's launcher. It then prints that activity's class, its title_name text and the visible text
 * of its window before stopping the servers.
 */
package com.solrivo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: launches the app as the host does and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Portal portal = new Portal();
		portal.before();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The condition holds at once, so the loop is skipped and the main looper is idled a
		// single time.
		Portal.until(() -> true);
		TextView title = (TextView) activity.findViewById(R.id.title_name);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + title.getText());
		print(activity.getWindow().getDecorView());
		portal.after();
	}

	/**
	 * Walks the view tree depth first; a view that isn't VISIBLE is skipped along with its whole
	 * subtree. A TextView with empty text prints its hint instead, or nothing when that is also
	 * empty.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + text.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
