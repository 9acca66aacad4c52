/*
 * Checks the marketplace web screen that the list's floating button opens. It loads the live
 * portal URL, and a progress view is gone once a page has finished loading. In-page links load
 * inside the same web view, and back steps through the page history before closing the screen.
 * With the isLiveServer preference set to false, a freshly built screen loads the demo URL
 * instead, and its close button finishes it.
 */
package com.solrivo.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solrivo.Portal;
import com.solrivo.R;
import com.solrivo.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActivityMarketPlaceTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void showsTheLivePortalBackStepsThroughItsPagesThenClosesAndDemoShowsTheDemoPortal() {
		ActivityAppointmentsList list = PatientSession.startList(portal.live, PatientSession.ANN);
		list.findViewById(R.id.fab_image_appointment).performClick();
		ActivityMarketPlace market = PatientSession.next(list, ActivityMarketPlace.class);
		ShadowWebView web = shadowOf((WebView) market.findViewById(R.id.webView));
		// The progress view stays visible until a page-finished callback has run.
		assertEquals("https://www.sample-portal.example/", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, market.findViewById(R.id.progress).getVisibility());

		// Robolectric's web view keeps no history of its own: each page shown is entered as a device's would.
		web.pushEntryToHistory("https://www.sample-portal.example/");
		web.performSuccessfulPageLoadClientCallbacks();
		// A true return means the client handled the link itself, and the last loaded URL shows it
		// was loaded into the same web view.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(market.webView, "https://www.sample-portal.example/offers"));
		assertEquals("https://www.sample-portal.example/offers", web.getLastLoadedUrl());
		web.pushEntryToHistory("https://www.sample-portal.example/offers");
		// Runs work posted to the main thread, so the progress view's state is settled before it
		// is checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, market.findViewById(R.id.progress).getVisibility());
		// With two pages in history, the first back goes back once inside the web view and the
		// screen stays; the second back, on the first page, finishes it.
		back(market);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(market.isFinishing());
		back(market);
		assertTrue(market.isFinishing());

		// The preference is written through the list's context, and the new screen is built on its
		// own rather than from the list.
		AppUtils.putBooleanPref(list, "isLiveServer", false);
		market = Robolectric.buildActivity(ActivityMarketPlace.class).setup().get();
		assertEquals("https://demo.sample-portal.example/", shadowOf(market.webView).getLastLoadedUrl());
		market.findViewById(R.id.fab_image_button).performClick();
		assertTrue(market.isFinishing());
	}

	/**
	 * Sends both key down and key up for back, as a hardware key would.
	 */
	private static void back(ActivityMarketPlace market) {
		market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
