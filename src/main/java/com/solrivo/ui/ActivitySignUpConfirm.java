/*
 * Verification screen that checks the code sent at sign-up together with a PIN the user chooses,
 * and can resend a code with a growing wait between resends. onCreate loads cmd_app_id into
 * validateRequest and prefills the code field only for admins. onConfirm branches on the clicked
 * view: proceed validates and request_pin resends. A successful validation stores the PIN, access
 * key, session id and both checkbox choices, then relaunches ActivitySignUp with sign_through_reg
 * so it goes straight to the appointments. A resend replaces cmd_app_id both in preferences and in
 * validateRequest, so later validations use the new id.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestSignUp;
import com.solrivo.service.request.RequestSignUpValidateCode;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseSignUpSendCode;
import com.solrivo.service.response.ResponseSignUpValidateCode;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivitySignUpConfirm extends Activity {

	/**
	 * Read from preferences once in onCreate; a resend updates preferences and validateRequest but
	 * not these fields.
	 */
	private String cmdAppId;
	private String verfCode;

	CheckBox keepSignedInCheckBox;
	CheckBox saveApptCheckBox;
	EditText pinField;
	EditText verfCodeField;
	ProgressDialog progressDialog;
	/**
	 * Built once in onCreate and reused for every proceed attempt; each valid attempt overwrites
	 * its PIN, duration and code.
	 */
	RequestSignUpValidateCode validateRequest;
	/**
	 * Time in whole seconds when the screen opened or a resend was last confirmed; together with
	 * retryMultiplier it sets when the next resend is allowed.
	 */
	private long lastRequestTime;
	TextView guideText;
	/**
	 * Starts at 2 and is multiplied by 4 on each confirmed resend, so with 60-second units the
	 * waits run 120, 480, 1920 seconds and so on.
	 */
	int retryMultiplier;
	RequestSignUp resetRequest;
	private final int resendTimeoutSeconds = 60;
	private ImageView eyeImage;

	/**
	 * Tapping the keep-signed-in text layout toggles its checkbox; other view ids are ignored.
	 */
	public void checkUncheckBoxs(View view) {
		switch (view.getId()) {
		case R.id.signup_keep_signed_text_layout:
			keepSignedInCheckBox.setChecked(!keepSignedInCheckBox.isChecked());
			break;
		}
	}

	public void onConfirm(View view) {
		switch (view.getId()) {
		case R.id.signup_confirm_proceed:
			boolean valid = true;
			String verfCodeText = verfCodeField.getEditableText().toString();
			String pin = pinField.getEditableText().toString();
			// The code must be non-empty and the PIN at least 4 characters. The first failing
			// check shows its alert, and no request is sent.
			if (TextUtils.isEmpty(verfCodeText)) {
				AppUtils.showAlert(this, getString(R.string.warn_enter_verf_code), getString(R.string.warn_title_invalid_verf_code));
				valid = false;
			} else if (TextUtils.isEmpty(pin) || pin.length() < 4) {
				AppUtils.showAlert(this, getString(R.string.warn_enter_pin_number), getString(R.string.warn_title_invalid_pin));
				valid = false;
			} else {

				validateRequest.setAppPin(pin);
				// A checked keep-signed-in box sends 240 as the duration, otherwise 2; the same
				// choice is saved as keep_me_signed_in on success.
				if (keepSignedInCheckBox.isChecked()) {
					validateRequest.setSignedInDuration(240);
				} else {
					validateRequest.setSignedInDuration(2);
				}
				validateRequest.setVerfCode(verfCodeText);
			}
			if (valid) {
				progressDialog.show(getString(R.string.pls_wait));
				ApiClient.getInstance().sendRequest(new ResponseListener() {
					@Override
					public void onResponse(Object response) {
						progressDialog.dismiss();
						ResponseBase baseResponse = (ResponseBase) response;
						if (baseResponse.isSuccess()) {
							ResponseSignUpValidateCode signUpResponse = (ResponseSignUpValidateCode) response;
							// The PIN stored is the one just sent, read back from validateRequest.
							AppUtils.putStringPref(ActivitySignUpConfirm.this, "my_pin", validateRequest.getAppPin());
							AppUtils.putStringPref(ActivitySignUpConfirm.this, "accesskey", signUpResponse.getAccessKey());
							AppUtils.putStringPref(ActivitySignUpConfirm.this, "mobSessionId", signUpResponse.getMobSessionId());
							AppUtils.putBooleanPref(ActivitySignUpConfirm.this, "keep_me_signed_in", keepSignedInCheckBox.isChecked());
							AppUtils.putBooleanPref(ActivitySignUpConfirm.this, "save_appt_in_call", saveApptCheckBox.isChecked());
							Intent signupIntent = new Intent(ActivitySignUpConfirm.this, ActivitySignUp.class);
							// CLEAR_TOP removes the activities above an existing ActivitySignUp.
							// When ActivitySignUp is recreated, its onCreate sees sign_through_reg
							// and opens the appointments.
							signupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							signupIntent.putExtra("sign_through_reg", true);
							startActivity(signupIntent);

						} else {

							// An invalid app id or an expired code cannot be recovered here. After
							// logging, the dialog's confirm blanks the stored app id, access key
							// and code and returns to ActivitySignUp, which then shows the number
							// form.
							if (baseResponse.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID")
									|| baseResponse.getCode().equalsIgnoreCase("validateVerfCode_VERF_CODE_EXPIRED")) {
								AppUtils.sendErrorLog(
										AppUtils.getStringPref(ActivitySignUpConfirm.this, "cmd_app_id"), null,
										"/validateVerfCode.do", baseResponse.getMessage(), baseResponse.getCode(), null);
								new MessageDialog(ActivitySignUpConfirm.this, getString(R.string.error), baseResponse.getMessage(),
										new DialogListener() {

											@Override
											public void onCancel() {

											}

											@Override
											public void onConfirm() {
												AppUtils.putStringPref(ActivitySignUpConfirm.this, "cmd_app_id", "");
												AppUtils.putStringPref(ActivitySignUpConfirm.this, "accesskey", "");
												AppUtils.putStringPref(ActivitySignUpConfirm.this, "verf_code", "");
												Intent intent = new Intent(ActivitySignUpConfirm.this, ActivitySignUp.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												finish();
											}
										}, 1);
							} else {
								// Other failures are logged under the same path and handled by the
								// generic handler, leaving the user on this screen.
								AppUtils.sendErrorLog(
										AppUtils.getStringPref(ActivitySignUpConfirm.this, "cmd_app_id"), null,
										"/validateVerfCode.do", baseResponse.getMessage(), baseResponse.getCode(), null);
								AppUtils.handleResponseError(ActivitySignUpConfirm.this, baseResponse);
							}
						}
					}
				}, 13, validateRequest);
			}
			break;

		case R.id.signup_request_pin:
			long currentTime = System.currentTimeMillis() / 1000;
			// the wait before a new code may be requested grows with each resend
			long permissibleTime = lastRequestTime + retryMultiplier * resendTimeoutSeconds;
			// Example: opened at time t with multiplier 2, a tap at t+100 is refused because it is
			// not past t+120, while a tap at t+121 is allowed.
			if (currentTime > permissibleTime) {

				new MessageDialog(this, "Resend Verification Code", null, new DialogListener() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {
						// The multiplier and timestamp change as soon as the user confirms, before
						// any reply arrives, so a failed resend still lengthens the next wait.
						retryMultiplier = retryMultiplier * 4;
						lastRequestTime = System.currentTimeMillis() / 1000;

						guideText.setText(getString(R.string.signup_reset_guide_msg));
						// The guide text changes, and an info dialog shows the same message while
						// the request runs.
						new MessageDialog(ActivitySignUpConfirm.this, null, getString(R.string.signup_reset_guide_msg), new DialogListener() {

							@Override
							public void onCancel() {

							}

							@Override
							public void onConfirm() {

							}
						}, 1);
						progressDialog.show(getString(R.string.pls_wait));
						resetRequest = new RequestSignUp();
						resetRequest.setMobileOS("ANDROID");
						resetRequest.setOsversion(android.os.Build.VERSION.RELEASE);
						resetRequest.setDevice(android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
						resetRequest.setAppVersion(AppUtils.getAppVersion(ActivitySignUpConfirm.this));
						// Uses the number ActivitySignUp saved in submitMobileNumber, and is sent
						// with the same request id, 11, as that screen's sign-up request.
						resetRequest.setMobileNo(AppUtils.getStringPref(ActivitySignUpConfirm.this, "mobile_number"));
						ApiClient.getInstance().sendRequest(new ResponseListener() {
							@Override
							public void onResponse(Object response) {
								progressDialog.dismiss();
								ResponseBase baseResponse = (ResponseBase) response;
								if (baseResponse.isSuccess()) {
									ResponseSignUpSendCode signUpResponse = (ResponseSignUpSendCode) response;
									Logger.logError("", "" + signUpResponse.getCmdAppId());
									AppUtils.putStringPref(getApplicationContext(), "cmd_app_id",
											signUpResponse.getCmdAppId());
									// The new app id must also go into validateRequest, because
									// onCreate copied the old one from preferences only once.
									validateRequest.setCmdAppId(signUpResponse.getCmdAppId());
									AppUtils.putStringPref(getApplicationContext(), "verf_code",
											signUpResponse.getVerfCode());
									AppUtils.putBooleanPref(getApplicationContext(), "isAdmin",
											signUpResponse.isAdmin());
									// Admins get the new code prefilled, just as onCreate does
									// with the stored one.
									if (signUpResponse.isAdmin()) {
										verfCodeField.setText(signUpResponse.getVerfCode());
									}
								} else {
									AppUtils.handleResponseError(ActivitySignUpConfirm.this, baseResponse);
								}
							}
						}, 11, resetRequest);
					}
				}, 1);
			} else {
				// Whole minutes left are rounded up. A diff of 90 gives 90/60 = 1, then 2 ("2
				// minutes"); 59 gives 0, then 1 ("1 minute"); an exact 120 gives 2, then 3.
				long diff = permissibleTime - currentTime;
				long minutes = diff / 60;
				minutes++;
				String msg = "Try in another " + minutes + (minutes > 1 ? " minutes." : " minute.");
				new MessageDialog(this, msg, null, new DialogListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {
					}
				}, 1);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_register));
		}

		setContentView(R.layout.screen_signup_confirm);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		cmdAppId = AppUtils.getStringPref(this, "cmd_app_id");
		verfCode = AppUtils.getStringPref(this, "verf_code");

		keepSignedInCheckBox = (CheckBox) findViewById(R.id.signup_keep_signed_checkbox);
		saveApptCheckBox = (CheckBox) findViewById(R.id.signup_sav_appt_cal_checkbox);
		pinField = (EditText) findViewById(R.id.signup_my_pin);
		guideText = (TextView) findViewById(R.id.signup_confirm_guide_text);
		verfCodeField = (EditText) findViewById(R.id.signup_verf_code);
		verfCodeField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		verfCodeField.setSelection(verfCodeField.getEditableText().length());
		eyeImage = (ImageView) findViewById(R.id.signup_eye_image);
		// The first resend is allowed 2 × 60 = 120 seconds after the screen opens.
		retryMultiplier = 2;
		lastRequestTime = System.currentTimeMillis() / 1000;

		// isAdmin comes from the sign-up reply; for admins the code is filled in and focus moves
		// to the PIN.
		if (AppUtils.getBooleanPref(this, "isAdmin")) {
			verfCodeField.setText(verfCode);
			pinField.requestFocus();
		}

		// The title bar's settings text is hidden, and its back text becomes a control that just
		// finishes this screen.
		findViewById(R.id.settings_text).setVisibility(View.GONE);
		findViewById(R.id.prev_action_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prev_action_text)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		validateRequest = new RequestSignUpValidateCode();
		// Until a resend, validation uses the app id that ActivitySignUp saved.
		validateRequest.setCmdAppId(cmdAppId);
		progressDialog = new ProgressDialog(this);
		((CheckBox) findViewById(R.id.signup_confirm_show_pin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Unchecked masks the PIN and checked shows it; the cursor is then put back at the
				// end of the text.
				if (!isChecked) {
					pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					pinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}

				pinField.setSelection(pinField.getEditableText().length());
			}
		});

		// Reports a screen view to the app tracker each time this screen is created.
		Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("VerfCode Validation");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * The eye image's tag holds the shown state. A tag equal to tag_hidden switches to shown with
	 * the open-eye icon, and anything else switches to hidden. This changes the same field's
	 * masking as the show-pin checkbox, independently of it.
	 */
	public void togglePinVisibility(View v) {
		if (eyeImage.getTag().equals(getString(R.string.tag_hidden))) {
			eyeImage.setTag(getString(R.string.tag_show));
			eyeImage.setImageResource(R.drawable.ic_eye_open);
			pinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			eyeImage.setTag(getString(R.string.tag_hidden));
			eyeImage.setImageResource(R.drawable.ic_eye_crossed);
			pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		pinField.setSelection(pinField.getEditableText().length());
	}
}
