package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrivo.Portal;
import com.solrivo.portal.PortalData.Patient;
import com.solrivo.portal.PortalServer;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** Job 15 as the sign-in screen reaches it: no answer (1001) and error logs [22]. */
@RunWith(RobolectricTestRunner.class)
public class SharedErrorHandlingTest {
	private Portal portal;

	@Before
	public void setUp() throws Exception {
		portal = Portal.start();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** Signs in against a portal that is gone; requests sent later, such as a log [22], reach the live one. */
	private void signInWithNoAnswer(ActivitySignIn activity) throws IOException {
		PortalServer gone = PortalServer.start();
		gone.stop();
		System.setProperty("live.server.url", gone.url());
		ActivitySignInTest.signIn(activity, "1234");
		System.setProperty("live.server.url", portal.live.url());
	}

	@Test
	public void noAnswerGivesToastByNetworkAndOnlyOtherErrorsAreLogged() throws Exception {
		Patient cleo = Steps.signUp(portal, "555-201-0003", "1234");
		ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(manager);
		NetworkInfo online = manager.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		signInWithNoAnswer(activity);
		Portal.until(() -> "Could not connect to internet. Please check your Internet connection."
				.equals(ShadowToast.getTextOfLatestToast()));

		network.setActiveNetworkInfo(online);
		signInWithNoAnswer(activity);
		Portal.until(() -> "We are experiencing some problem. Please try again later."
				.equals(ShadowToast.getTextOfLatestToast()));

		ActivitySignInTest.signIn(activity, "9999");
		Portal.until(() -> !portal.live.events().isEmpty());
		List<JsonNode> events = portal.live.events();
		assertEquals(1, events.size());
		assertEquals("loginCode_INVALID_PIN", events.get(0).path("error").asText());
		assertEquals("/loginMobApp.do", events.get(0).path("actionCode").asText());
		assertEquals("The PIN is not correct.", events.get(0).path("description").asText());
		assertEquals(cleo.cmdAppId, events.get(0).path("cmdAppId").asText());
	}
}
