/*
 * Entry screen of the sign-up flow. In onCreate it chooses one of four paths: go straight to the
 * appointment list, check a stored session, send the user to sign in, or show the mobile-number
 * form. Stored preferences drive the choice: cmd_app_id plus accesskey mark a registered device,
 * and mobSessionId then decides between a session check and sign-in. Submitting the form sends a
 * sign-up request, and its reply stores cmd_app_id, verf_code and isAdmin for
 * ActivitySignUpConfirm. signUpRequest and progressDialog are built in onCreate only on the
 * non-skip path, and submitMobileNumber then reuses them.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestIfValidSession;
import com.solrivo.service.request.RequestSignUp;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseSignUpSendCode;
import com.solrivo.ui.detail.PhoneNumberWatcher;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivitySignUp extends Activity {

	ProgressDialog progressDialog;
	private RequestSignUp signUpRequest;
	private EditText mobileNumberField;
	/**
	 * True when launched with sign_through_reg, which ActivitySignUpConfirm sets after a code is
	 * validated; openAppointments forwards it to the appointment list.
	 */
	private boolean showInitialInfo;

	/**
	 * Shows the field's text unmasked and puts the cursor after any existing text; called from
	 * onCreate and again from showSignUpForm.
	 */
	private void setupMobileField() {
		mobileNumberField = ((EditText) findViewById(R.id.signup_mobile_number));
		mobileNumberField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		mobileNumberField.setSelection(mobileNumberField.getEditableText().length());
	}

	/**
	 * View-taking entry point to submitMobileNumber, doing the same as the keyboard Done action
	 * wired in onCreate.
	 */
	public void onRegister(View v) {
		submitMobileNumber();
	}

	/**
	 * Marks the appointment list as a first open and passes showInitialInfo along, then finishes
	 * this screen so Back does not return to sign-up.
	 */
	final void openAppointments() {
		Intent intent = new Intent(ActivitySignUp.this, ActivityAppointmentsList.class);
		intent.putExtra("is_first", true);
		intent.putExtra("show_initial_info", showInitialInfo);
		startActivity(intent);
		finish();
	}

	/**
	 * Reveals the form and guide text that onCreate hides. Reached when no credentials are stored,
	 * or after the error dialog for an invalid app id, access key or pending verification.
	 */
	final void showSignUpForm() {
		findViewById(R.id.signup_container).setVisibility(View.VISIBLE);
		findViewById(R.id.signup_guide_text).setVisibility(View.VISIBLE);
		setupMobileField();
	}

	final void submitMobileNumber() {
		String mobileNumber = ((EditText) findViewById(R.id.signup_mobile_number)).getEditableText().toString();
		boolean valid = true;
		// Empty text and text shorter than 12 characters get different alerts, and nothing is sent
		// in either case. String length counts every character in the field, so an 11-character
		// entry is refused.
		if (TextUtils.isEmpty(mobileNumber)) {
			AppUtils.showAlert(this, getString(R.string.warn_enter_mobile_number),
					getString(R.string.warn_title_invalid_mobile_num));
			valid = false;
		} else if (mobileNumber.length() < 12) {
			AppUtils.showAlert(this, getString(R.string.warn_enter_valid_mobile_number),
					getString(R.string.warn_title_invalid_mobile_num));
			valid = false;
		} else {
			// The number is saved before the request so ActivitySignUpConfirm can later resend a
			// code to it from the mobile_number preference.
			AppUtils.putStringPref(this, "mobile_number", mobileNumber);
			signUpRequest.setMobileNo(mobileNumber);
		}
		if (valid) {
			progressDialog.show(getString(R.string.pls_wait));
			ApiClient.getInstance().sendRequest(new ResponseListener() {
				@Override
				public void onResponse(Object response) {
					progressDialog.dismiss();
					ResponseBase baseResponse = (ResponseBase) response;
					// On success the reply's app id, verification code and admin flag go to
					// preferences, where ActivitySignUpConfirm reads them in its onCreate. This
					// screen is not finished and stays beneath the terms screen.
					if (baseResponse.isSuccess()) {
						ResponseSignUpSendCode signUpResponse = (ResponseSignUpSendCode) response;
						Logger.logError("", "" + signUpResponse.getCmdAppId());
						AppUtils.putStringPref(ActivitySignUp.this, "cmd_app_id",
								signUpResponse.getCmdAppId());
						AppUtils.putStringPref(ActivitySignUp.this, "verf_code",
								signUpResponse.getVerfCode());
						AppUtils.putBooleanPref(ActivitySignUp.this, "isAdmin", signUpResponse.isAdmin());
						startActivity(new Intent(ActivitySignUp.this, ActivityTermsPolicy.class));
					} else {
						AppUtils.handleResponseError(ActivitySignUp.this, baseResponse);
					}
				}
			}, 11, signUpRequest);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logError("", "singupo oncreate &&&&");

		// Android requires requestWindowFeature to run before setContentView. The custom title is
		// filled in only when the feature is granted.
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_signup));
		}

		setContentView(R.layout.screen_signup);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// The field is looked up even though the form starts hidden, because the editor and text
		// listeners below are attached on every path.
		setupMobileField();
		findViewById(R.id.signup_container).setVisibility(View.GONE);
		findViewById(R.id.signup_guide_text).setVisibility(View.GONE);
		// ActivitySignUpConfirm relaunches this screen with FLAG_ACTIVITY_CLEAR_TOP and this extra
		// after a successful validation, so onCreate runs again and takes the skip path.
		showInitialInfo = getIntent().getBooleanExtra("sign_through_reg", false);

		if (showInitialInfo) { // coming back from registration: go straight to the appointments
			openAppointments();
		} else {
			progressDialog = new ProgressDialog(this);
			// Device details are filled in now; submitMobileNumber adds the mobile number later.
			signUpRequest = new RequestSignUp();
			signUpRequest.setMobileOS("ANDROID");
			signUpRequest.setOsversion(android.os.Build.VERSION.RELEASE);
			signUpRequest.setDevice(android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
			signUpRequest.setAppVersion(AppUtils.getAppVersion(this));

			String myAppId = AppUtils.getStringPref(this, "cmd_app_id");
			String accessKey = AppUtils.getStringPref(this, "accesskey");
			// Both the app id and the access key must be non-empty to count as registered.
			// ActivitySignUpConfirm blanks them after an invalid app id or an expired code, so
			// this check then falls through to the form.
			if (!TextUtils.isEmpty(myAppId) && !TextUtils.isEmpty(accessKey)) {
				String mobSessionId = AppUtils.getStringPref(this, "mobSessionId");
				// Registered but with no session id, the user goes to the sign-in screen instead
				// of getting a session check.
				if (TextUtils.isEmpty(mobSessionId)) {
					startActivity(new Intent(ActivitySignUp.this, ActivitySignIn.class));
					finish();
				} else {
					((TextView) findViewById(R.id.title_name)).setText(getString(R.string.title_my_appointments));
					// The session check sends the three stored values. The title already reads as
					// the appointments screen, and it is set back to sign-up only on the
					// registration-error path below.
					RequestIfValidSession session = new RequestIfValidSession();
					session.setAccesskey(accessKey);
					session.setCmdAppId(myAppId);
					session.setMobSessionId(mobSessionId);
					progressDialog.show(getString(R.string.logging_in));
					ApiClient.getInstance().sendRequest(new ResponseListener() {
						@Override
						public void onResponse(Object response) {
							progressDialog.dismiss();
							ResponseBase baseResponse = (ResponseBase) response;
							if (baseResponse.isSuccess()) {
								openAppointments();
							} else {
								// Every failed check is reported through sendErrorLog under
								// checkLoginMobApp.do before its code is matched.
								AppUtils.sendErrorLog(AppUtils.getStringPref(ActivitySignUp.this,
										"cmd_app_id"), null, "/checkLoginMobApp.do",
										baseResponse.getMessage(), baseResponse.getCode(), null);
								// Codes are compared case-insensitively. Session problems lead to
								// sign-in, registration problems to an error dialog whose confirm
								// shows the form, and any other code to the generic error handler.
								if (baseResponse.getCode().equalsIgnoreCase("loginCode_INVALID_SEESION")
										|| baseResponse.getCode().equalsIgnoreCase("loginCode_SESSION_TIMED_OUT")) {
									AppUtils.showErrorAndSignIn(baseResponse, ActivitySignUp.this);
								} else if (baseResponse.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID")
										|| baseResponse.getCode().equalsIgnoreCase("loginCode_INVALID_ACCESSKEY")
										|| baseResponse.getCode().equalsIgnoreCase("loginCode_VERF_PENDING")) {
									((TextView) findViewById(R.id.title_name)).setText(getString(R.string.title_signup));
									new MessageDialog(ActivitySignUp.this, getString(R.string.error), baseResponse
											.getMessage(), new DialogListener() {

										@Override
										public void onCancel() {

										}

										@Override
										public void onConfirm() {
											showSignUpForm();
										}
									}, 1);
								} else {
									AppUtils.handleResponseError(ActivitySignUp.this, baseResponse);
								}
							}
						}
					}, 15, session);
				}
			} else {
				showSignUpForm();
			}
		}
		// The keyboard Done action, or an Enter key-down from a hardware key, submits the number.
		// Returning true consumes the event.
		mobileNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					submitMobileNumber();
					return true;
				}
				return false;
			}
		});

		mobileNumberField.addTextChangedListener(new PhoneNumberWatcher(mobileNumberField));

		// Reports a screen view on every creation, including the skip path, because finish() does
		// not stop the rest of onCreate from running.
		Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Phone Number Registration");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
