/*
 * Robolectric tests of the terms and policy screen, which loads both texts from the portal. When
 * the load succeeds, the texts show and accept opens the confirm screen. When the server fails,
 * both texts stay empty and accept is disabled.
 */
package com.solrivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.solrivo.Portal;
import com.solrivo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsPolicyTest {
	@Rule
	public final Portal portal = new Portal();

	@Test
	public void showsPortalTermsAndPolicyAndAcceptOpensConfirm() throws Exception {
		final ActivityTermsPolicy activity = Robolectric.buildActivity(ActivityTermsPolicy.class).setup().get();
		final TextView terms = (TextView) activity.findViewById(R.id.terms_contions_text);
		// The texts load in the background, so the test waits until the terms view is filled
		// before reading either view.
		Portal.until(() -> terms.getText().length() > 0);

		assertTrue(terms.getText().toString().contains("Terms of Use"));
		assertTrue(terms.getText().toString().contains("keep your PIN to yourself"));
		String policy = ((TextView) activity.findViewById(R.id.privacy_policy_text)).getText().toString();
		assertTrue(policy.contains("Privacy Policy"));
		// Markup such as a paragraph tag must not appear in the policy text as shown.
		assertFalse(policy.contains("<p>"));
		Button accept = (Button) activity.findViewById(R.id.terms_policy_accept);
		assertTrue(accept.isEnabled());

		accept.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivitySignUpConfirm.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void serverFailureDisablesAccept() throws Exception {
		// setFailing makes the live server fail requests. Waiting for the button to become
		// disabled shows that the failure has been handled.
		portal.live.setFailing(true);
		ActivityTermsPolicy activity = Robolectric.buildActivity(ActivityTermsPolicy.class).setup().get();
		final Button accept = (Button) activity.findViewById(R.id.terms_policy_accept);
		Portal.until(() -> !accept.isEnabled());

		assertEquals(0, ((TextView) activity.findViewById(R.id.terms_contions_text)).getText().length());
		assertEquals(0, ((TextView) activity.findViewById(R.id.privacy_policy_text)).getText().length());
	}
}
