/*
 * Shows the user's three stored boolean preferences as check boxes, along with the app version,
 * links to the legal documents and, for admins only, a live-server toggle. The back action
 * compares the boxes with the stored preferences. Only if one differs does it send an update
 * request built from the boxes, and it writes the preferences back and closes only when the server
 * reports success. Sign-out and a confirmed server switch close the screen with RESULT_OK and an
 * int "settings_actions" extra for the caller to act on. The check box fields and the progress
 * dialog are bound in onCreate, which must run before any handler.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestSignOut;
import com.solrivo.service.request.RequestUpdateSettings;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The activity that lists the settings and lets the user change them.
 * 
 */
public class ActivitySettings extends Activity
{

	/**
	 * Seeded from stored preferences in onCreate; they hold the user's unsaved edits until the
	 * back action sends them to the server.
	 */
	CheckBox				notificationCheckBox, saveApptCheckBox, keepSignedInCheckBox;

	/**
	 * Shown before each network request and dismissed first thing in every response callback.
	 */
	ProgressDialog			loadingDialog;

	/**
	 * Kept as a field so the cancel path can detach and then reattach this same listener while it
	 * reverts the toggle.
	 */
	CompoundButton.OnCheckedChangeListener	serverSwitchListener;

	/**
	 * A generic listener for check/uncheck of check boxes
	 */
	public void checkUncheckBoxs(final View view)
	{
		// Wired to the label rows so that a tap on the text flips the matching box. Any other id
		// does nothing, and the notification box has no row case here.
		switch (view.getId())
		{

			case R.id.settings_keep_me_signed_text_layout:
				keepSignedInCheckBox.setChecked(!keepSignedInCheckBox.isChecked());
				break;

			case R.id.settings_save_appt_in_calendar_text_layout:
				saveApptCheckBox.setChecked(!saveApptCheckBox.isChecked());
				break;

		}
	}

	/**
	 * Handler for user logout action
	 */
	public void logoutApp(final View view)
	{
		// Nothing is sent unless the user confirms; cancel leaves the screen as it is.
		new MessageDialog(ActivitySettings.this, getString(R.string.logout), getString(R.string.quit_app_content), new DialogListener()
		{
			@Override
			public void onConfirm()
			{
				final RequestSignOut logoutRequest;
				loadingDialog.show(getString(R.string.pls_wait));
				logoutRequest = new RequestSignOut();
				// The sign-out carries the same three stored session values that the settings
				// update sends.
				logoutRequest.setAccesskey(AppUtils.getStringPref(ActivitySettings.this, "accesskey"));
				logoutRequest.setCmdAppId(AppUtils.getStringPref(ActivitySettings.this, "cmd_app_id"));
				logoutRequest.setMobSessionId(AppUtils.getStringPref(ActivitySettings.this, "mobSessionId"));

				ApiClient.getInstance();
				ApiClient.sendRequest(new ResponseListener()
				{

					@Override
					public void onResponse(final Object response)
					{
						// The response is not inspected, so any reply closes the screen with the
						// sign-out result.
						loadingDialog.dismiss();

						Intent intent = new Intent();
						// The caller tells this exit apart from the server-switch exit by this
						// value, 21 here versus 22 there.
						intent.putExtra("settings_actions", 21);
						setResult(RESULT_OK, intent);
						finish();
					}
				}, 16, logoutRequest);

			}

			@Override
			public void onCancel()
			{
			}
		}, 3);

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final boolean isCustomTitle;
		// The custom title must be requested before setContentView, and the title bar is filled
		// only when the feature is granted.
		isCustomTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (isCustomTitle)
		{
			AppUtils.showTitleBar(this, getString(R.string.title_settings));
		}

		setContentView(R.layout.screen_settings);

		loadingDialog = new ProgressDialog(this);

		((TextView) findViewById(R.id.settings_version_value_text)).setText(AppUtils.getAppVersion(this));
		
		notificationCheckBox = (CheckBox) findViewById(R.id.settings_notification_checkbox);
		saveApptCheckBox = (CheckBox) findViewById(R.id.settings_save_appt_in_calendar_checkbox);
		keepSignedInCheckBox = (CheckBox) findViewById(R.id.settings_keep_me_signed_checkbox);

		// Hides the settings label and shows the back text, whose click listener below decides
		// between saving and simply closing.
		findViewById(R.id.settings_text).setVisibility(View.GONE);
		findViewById(R.id.prev_action_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prev_action_text)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				// Example: stored true/false/true with boxes true/false/true leaves isModified
				// false, and the screen closes with no request. Flipping any single box makes it
				// true and sends an update.
				boolean isModified = true;

				if ((AppUtils.getBooleanPref(ActivitySettings.this, "pushnotification") == notificationCheckBox.isChecked())
						&& (AppUtils.getBooleanPref(ActivitySettings.this, "save_appt_in_call") == saveApptCheckBox.isChecked())
						&& (AppUtils.getBooleanPref(ActivitySettings.this, "keep_me_signed_in") == keepSignedInCheckBox.isChecked()))
				{
					isModified = false;
				}
				if (isModified)
				{
					loadingDialog.show(getString(R.string.pls_wait));
					ApiClient.getInstance();

					ApiClient.sendRequest(new ResponseListener()
					{

						@Override
						public void onResponse(final Object response)
						{
							loadingDialog.dismiss();
							ResponseBase base = (ResponseBase) response;
							// Preferences change only on success, so a failed update leaves both
							// the stored values and the screen as they were, with the boxes still
							// showing the edits.
							if (base.isSuccess()) {
								AppUtils.putBooleanPref(ActivitySettings.this, "pushnotification", notificationCheckBox.isChecked());
								AppUtils.putBooleanPref(ActivitySettings.this, "save_appt_in_call", saveApptCheckBox.isChecked());
								AppUtils.putBooleanPref(ActivitySettings.this, "keep_me_signed_in", keepSignedInCheckBox.isChecked());
								finish();
							}
							else
							{
								// The failure is logged with the endpoint path before the code is
								// routed. The two session codes and the invalid-app-id code go to
								// different recovery helpers, and every other code goes to the
								// generic handler.
								AppUtils.sendErrorLog(AppUtils.getStringPref(ActivitySettings.this, "cmd_app_id"), null, "/updateSettings.do", base.getMessage(), base.getCode(), null);
								if (base.getCode().equalsIgnoreCase("loginCode_INVALID_SEESION") || base.getCode().equalsIgnoreCase("loginCode_SESSION_TIMED_OUT"))
								{
									AppUtils.showErrorAndOpenAppointments(base, ActivitySettings.this);
								}
								else if (base.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID"))
								{
									AppUtils.showErrorAndLaunchAppointments(base, ActivitySettings.this);
								}
								else
								{
									AppUtils.handleResponseError(ActivitySettings.this, base);
								}
							}

						}

					}, 19, buildSettingsRequest());
				} else
				finish();

			}
		});

		// The check boxes have no change listeners, so seeding them here triggers nothing.
		notificationCheckBox.setChecked(AppUtils.getBooleanPref(ActivitySettings.this, "pushnotification"));
		saveApptCheckBox.setChecked(AppUtils.getBooleanPref(ActivitySettings.this, "save_appt_in_call"));
		keepSignedInCheckBox.setChecked(AppUtils.getBooleanPref(ActivitySettings.this, "keep_me_signed_in"));

		final ToggleButton button = (ToggleButton) findViewById(R.id.settings_server_switch_toggle);
		// Set before any listener is attached, so the initial state does not raise the
		// confirmation dialog. Non-admins never get a listener.
		button.setChecked(AppUtils.getBooleanPref(ActivitySettings.this, "isLiveServer"));

		if (AppUtils.getBooleanPref(ActivitySettings.this, "isAdmin"))
		{
			findViewById(R.id.settings_server_switch_layout_separator).setVisibility(View.VISIBLE);
			findViewById(R.id.settings_server_switch_layout).setVisibility(View.VISIBLE);

			serverSwitchListener = new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(final CompoundButton compoundButton, final boolean isLiveServer)
				{
					// isLiveServer is the state the toggle has just moved to, and the message is
					// chosen to match it.
					String msg = isLiveServer ? getString(R.string.enable_live_server) : getString(R.string.disable_live_server);
					new MessageDialog(ActivitySettings.this, getString(R.string.server_config), msg, new DialogListener()
					{
						@Override
						public void onConfirm()
						{
							// Stores the new choice and closes with result 22 so the caller can
							// react to the server change.
							AppUtils.putBooleanPref(ActivitySettings.this, "isLiveServer", isLiveServer);
							Intent intent = new Intent();
							intent.putExtra("settings_actions", 22);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}

						@Override
						public void onCancel()
						{
							// Detaching first keeps the revert from firing the dialog again. The
							// toggle returns to its previous state and the listener is restored
							// for the next change.
							button.setOnCheckedChangeListener(null);
							button.setChecked(!isLiveServer);
							button.setOnCheckedChangeListener(serverSwitchListener);
						}
					}, 10);
				}
			};
			button.setOnCheckedChangeListener(serverSwitchListener);
		} else
		{
			findViewById(R.id.settings_server_switch_layout_separator).setVisibility(View.GONE);
			findViewById(R.id.settings_server_switch_layout).setVisibility(View.GONE);
		}

		// Obtain the shared Tracker instance.
		CMDApp application = (CMDApp) getApplication();
		// The screen-view hit is sent on every onCreate, so a recreated activity is counted again.
		Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
		mTracker.setScreenName("Settings");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	public void settingsClickEvent(final View view)
	{
		// Both links open the same activity and differ only in the "from_settings" extra, 12 or
		// 13.
		switch (view.getId())
		{

			case R.id.settings_terms_condt_title_text:
				Intent intent = new Intent(ActivitySettings.this, ActivityTermsPolicy.class);
				intent.putExtra("from_settings", 12);
				startActivity(intent);
				break;

			case R.id.settings_privacy_policy_title_text:
				intent = new Intent(ActivitySettings.this, ActivityTermsPolicy.class);
				intent.putExtra("from_settings", 13);
				startActivity(intent);
				break;

		}
	}

	/**
	 * Builds the update settings request from the current check box states.
	 */
	private RequestUpdateSettings buildSettingsRequest()
	{
		// Built at send time, so it reflects the boxes as they are when the back action runs.
		final RequestUpdateSettings request = new RequestUpdateSettings();

		request.setAccesskey(AppUtils.getStringPref(ActivitySettings.this, "accesskey"));
		request.setAppVersion(AppUtils.getAppVersion(this));
		request.setCmdAppId(AppUtils.getStringPref(ActivitySettings.this, "cmd_app_id"));
		request.setMobileOS("ANDROID");
		request.setMobSessionId(AppUtils.getStringPref(ActivitySettings.this, "mobSessionId"));
		// Early-appointment notice and text messages are always sent as true, whatever the boxes
		// show.
		request.setNotifyEarlyAppt(true);
		request.setOsversion(android.os.Build.VERSION.RELEASE);

		request.setPushEnabled(notificationCheckBox.isChecked());
		request.setAddApptToPhoneCal(saveApptCheckBox.isChecked());
		request.setPushToken(AppUtils.getStringPref(ActivitySettings.this, "push_dev_token"));

		// Keep-signed-in maps to a signed-in duration of 240 when checked and 2 otherwise.
		if (keepSignedInCheckBox.isChecked())
		{
			request.setSignedInDuration(240);
		}
		else
		{
			request.setSignedInDuration(2);
		}

		request.setTextMsgEnabled(true);

		return request;
	}
}
