/*
 * Shows the terms and privacy policy, either as a sign-up step or as a read-only page opened from
 * settings. onCreate hides sections based on the "from_settings" extra, then loads both texts with
 * request type 12 and renders them as HTML. Accepting moves on to sign-up confirmation. A failed
 * load disables the accept button, so the flow cannot go on without the texts.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseTermsPolicy;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivityTermsPolicy extends Activity {

	/**
	 * Holds the "from_settings" extra, or -1 when it is absent. In that case neither switch case
	 * runs, so both sections and the accept bar stay visible for the sign-up flow.
	 */
	private int fromSettings;
	ProgressDialog progressDialog;

	/**
	 * Used only in the settings modes, where the accept bar is hidden. The previous-action text
	 * then becomes the way back, and it just closes this screen.
	 */
	private void setupBackButton() {
		findViewById(R.id.prev_action_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prev_action_text))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	public void onClickTermsPolicy(View v) {
		switch (v.getId()) {
		case R.id.terms_policy_accept:
			startActivity(new Intent(ActivityTermsPolicy.this,
					ActivitySignUpConfirm.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, which is why the title bar is set
		// up ahead of the layout.
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_terms_condition));
		}

		setContentView(R.layout.screen_terms_policy);

		fromSettings = getIntent().
				getIntExtra("from_settings", -1);

		switch (fromSettings) {
		case 12: // opened from settings: terms only
			findViewById(R.id.terms_policy_bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.policy_container).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title_name)).setText(getString(R.string.terms_condition));
			setupBackButton();
			break;
		case 13: // opened from settings: privacy policy only
			findViewById(R.id.terms_policy_bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.terms_container).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title_name)).setText(getString(R.string.privacy_policy));
			setupBackButton();
			break;
		}

		// The dialog stays up until the response arrives and is dismissed first in the callback on
		// both paths.
		progressDialog = new ProgressDialog(this);
		progressDialog.show(getString(R.string.pls_wait));

		// request type 12: terms and privacy policy
		ApiClient.getInstance().sendRequest(new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				progressDialog.dismiss();

				final ResponseBase resBase = (ResponseBase) response;
				if (resBase.isSuccess()) {
					ResponseTermsPolicy responseTermsPolicy = (ResponseTermsPolicy) response;
					((TextView) findViewById(R.id.terms_contions_text)).
					setText(Html.fromHtml(responseTermsPolicy.getTermsAndConds()));
					((TextView) findViewById(R.id.privacy_policy_text)).
					setText(Html.fromHtml(responseTermsPolicy.getPrivacyPolicy()));
				} else {
					// On failure the error is logged against the stored app id. The accept button
					// is then disabled and dimmed to half opacity, so the user cannot accept text
					// that never loaded.
					AppUtils.sendErrorLog(AppUtils.getStringPref(
							ActivityTermsPolicy.this,
							"cmd_app_id"),
							null, "/getTermsAndConditons.do",
							resBase.getMessage(), resBase.getCode(),
							null);

					((Button) findViewById(R.id.terms_policy_accept)).setEnabled(false);
					((Button) findViewById(R.id.terms_policy_accept)).setAlpha(0.5f);
					AppUtils.handleResponseError(ActivityTermsPolicy.this,
							resBase);
				}
			}
		}, 12, null );

		// Records an analytics screen view on each creation, right after sending the request and
		// without waiting for its reply.
		Tracker t = ((CMDApp) getApplication()).getTracker(
				TrackerType.APP_TRACKER);
		t.setScreenName("Terms and Conditions");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
