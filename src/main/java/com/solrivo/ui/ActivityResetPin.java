/*
 * Lets the user set a new app PIN after proving they hold a verification code. submitPinReset
 * checks that the code is filled in and the PIN has at least four characters, then fills the
 * reused validateRequest and sends it. On success it stores the returned session id and the new
 * PIN in preferences and finishes with RESULT_OK. onProceed either submits or asks the server to
 * resend the code, with a cool-down that grows after each resend. For admin users, set by a
 * preference, the code field is filled in automatically.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.solrivo.service.request.RequestResetPinSendVerfCode;
import com.solrivo.service.request.RequestResetPinValidateVerfCode;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseResetPinSendVerfCode;
import com.solrivo.service.response.ResponseResetPinValidateVerfCode;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivityResetPin extends Activity {

	/**
	 * Unit of the resend cool-down; the wait is resendMultiplier times this many seconds.
	 */
	private final int baseWaitSeconds = 60;
	/**
	 * Epoch seconds of the last resend, or of screen creation before any resend.
	 */
	private long lastSendTime;
	/**
	 * Starts at 2 in onCreate and is multiplied by 4 on each confirmed resend, giving waits of
	 * 120, 480, then 1920 seconds.
	 */
	int resendMultiplier;

	/**
	 * Code read from the "verf_code" preference; only used to prefill the field for admin users.
	 */
	private String verfCode;
	EditText verfCodeInput;
	EditText newPinInput;
	private ImageView eyeIcon;
	ProgressDialog progressDialog;
	TextView guideText;
	/**
	 * Created once in onCreate and reused for every submit; the success handler reads the new PIN
	 * back from it.
	 */
	RequestResetPinValidateVerfCode validateRequest;

	/**
	 * The checks run in order: an empty code is reported first, so with both fields empty only the
	 * code alert appears. A PIN such as "123" has length 3 and fails the check; the PIN's
	 * characters themselves are not checked.
	 */
	final void submitPinReset() {
		boolean isValidationPassed = false;

		String verificationCode = verfCodeInput.getEditableText().toString();
		String newPIN = newPinInput.getEditableText().toString();

		if (TextUtils.isEmpty(verificationCode)) {
			AppUtils.showAlert(this, getString(R.string.warn_enter_verf_code),
					getString(R.string.warn_title_invalid_verf_code));
		} else if (!TextUtils.isEmpty(newPIN) && newPIN.length() >= 4) {
			validateRequest.setAppPin(newPIN);
			isValidationPassed = true;
		} else {
			AppUtils.showAlert(this, getString(R.string.warn_enter_pin_number),
					getString(R.string.warn_title_invalid_pin));
		}

		if (isValidationPassed) {
			validateRequest.setAccesskey(AppUtils.getStringPref(this, "accesskey"));
			validateRequest.setCmdAppId(AppUtils.getStringPref(this, "cmd_app_id"));
			// The code is read from the field again here, so the request carries exactly what is
			// shown.
			validateRequest.setVerfCode(verfCodeInput.getEditableText().toString());

			// Actual network request
			progressDialog.show(getString(R.string.pls_wait));
			ApiClient.getInstance().sendRequest(new ResponseListener() {
				@Override
				public final void onResponse(Object response) {
					progressDialog.dismiss();
					ResponseBase resp = (ResponseBase) response;
					if (resp.isSuccess()) {
						// Casting to the validate response assumes ApiClient returns that type for
						// this request.
						ResponseResetPinValidateVerfCode pinResponse = (ResponseResetPinValidateVerfCode) response;
						AppUtils.putStringPref(ActivityResetPin.this, "mobSessionId",
								pinResponse.getMobSessionId());
						// The stored PIN is the one the user typed, kept on the request object.
						AppUtils.putStringPref(ActivityResetPin.this, "my_pin", validateRequest.getAppPin());
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						// A failure is logged with the endpoint path before the shared error
						// handling shows it.
						AppUtils.sendErrorLog(AppUtils.getStringPref(ActivityResetPin.this, "cmd_app_id"),
								null, "/resetPinValidateVerfCode.do", resp.getMessage(),
								resp.getCode(), null);
						AppUtils.handleResponseError(ActivityResetPin.this, resp);
					}
				}
			}, 18, validateRequest);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_reset_pin));
		}
		setContentView(R.layout.screen_reset_pin);
		// Keeps the soft keyboard open, since the screen is only text entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		verfCode = AppUtils.getStringPref(this, "verf_code");
		newPinInput = (EditText) findViewById(R.id.reset_pin_new_pin);
		verfCodeInput = (EditText) findViewById(R.id.reset_pin_ver_code);
		// The code is shown as plain text; the selection moves the cursor to the end of any
		// existing text.
		verfCodeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		verfCodeInput.setSelection(verfCodeInput.getEditableText().length());
		eyeIcon = (ImageView) findViewById(R.id.reset_pin_eye_image);
		guideText = (TextView) findViewById(R.id.signup_reset_guide_text);
		resendMultiplier = 2;
		lastSendTime = System.currentTimeMillis() / 1000;

		// For admin users the stored code is filled in and focus jumps to the PIN field.
		if (AppUtils.getBooleanPref(this, "isAdmin")) {
			verfCodeInput.setText(verfCode);
			newPinInput.requestFocus();
		}
		progressDialog = new ProgressDialog(this);
		validateRequest = new RequestResetPinValidateVerfCode();

		findViewById(R.id.settings_text).setVisibility(View.GONE);
		findViewById(R.id.prev_action_text).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prev_action_text)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Submits on the keyboard's Done action or on an Enter key-down, and returns true only
		// then so other keys are handled normally.
		newPinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					submitPinReset();
					handled = true;
				}
				return handled;
			}
		});

		((CheckBox) findViewById(R.id.reset_pin_show_pin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked masks the PIN and checked shows it; the cursor is then put back at the
				// end of the text.
				if (!isChecked) {
					newPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					newPinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				newPinInput.setSelection(newPinInput.getEditableText().length());
			}
		});

		Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Reset PIN");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void onProceed(View v) {
		switch (v.getId()) {
		case R.id.reset_request_pin:
			// Example: the screen opened at 1000 s with a multiplier of 2, so a resend is allowed
			// after 1120; after a confirmed resend at 1200 the multiplier becomes 8 and the next
			// one is allowed after 1680.
			long currentTime = System.currentTimeMillis() / 1000;
			long time = lastSendTime + resendMultiplier * baseWaitSeconds;
			if (currentTime > time) {
				final DialogListener listener = new DialogListener() {
					@Override
					public void onConfirm() {
						// The cool-down is advanced when the user confirms, before the request's
						// result is known, so a failed send still counts.
						resendMultiplier = resendMultiplier * 4;
						lastSendTime = System.currentTimeMillis() / 1000;
						guideText.setText(getString(R.string.signup_reset_guide_msg));
						new MessageDialog(ActivityResetPin.this, null, getString(R.string.signup_reset_guide_msg),
								new DialogListener() {
									@Override
									public void onConfirm() {
									}

									@Override
									public void onCancel() {
									}
								}, 1);
						// service call for resend verf code
						RequestResetPinSendVerfCode resetPin = new RequestResetPinSendVerfCode();
						resetPin.setAccesskey(AppUtils.getStringPref(ActivityResetPin.this,
								"accesskey"));
						resetPin.setCmdAppId(AppUtils.getStringPref(ActivityResetPin.this, "cmd_app_id"));
						progressDialog.show(getString(R.string.pls_wait));
						// Actual network request
						ApiClient.getInstance().sendRequest(new ResponseListener() {
							@Override
							public final void onResponse(Object response) {
								progressDialog.dismiss();
								ResponseBase resp = (ResponseBase) response;
								if (resp.isSuccess()) {
									ResponseResetPinSendVerfCode pinResponse = (ResponseResetPinSendVerfCode) response;
									if (AppUtils.getBooleanPref(getApplicationContext(), "isAdmin")) {
										// Only admin users get the new code written into the
										// field.
										verfCodeInput.setText(pinResponse.getVerfCode());
									}
								} else {
									AppUtils.sendErrorLog(
											AppUtils.getStringPref(getApplicationContext(), "cmd_app_id"),
											null, "/resetPinSendVerfCode.do", resp.getMessage(),
											resp.getCode(), null);
									AppUtils.handleResponseError(ActivityResetPin.this, resp);
								}
							}
						}, 17, resetPin);
					}

					@Override
					public void onCancel() {
					}
				};
				// Nothing is sent until the user confirms this dialog.
				new MessageDialog(ActivityResetPin.this, "Resend Verification Code", null,
						listener, 1);
			} else {
				// Integer minutes plus one: with 30 s left this gives 0 + 1 = 1 minute, and with
				// 90 s left 1 + 1 = 2 minutes.
				long remainingTime = (time - currentTime) / 60 + 1;
				String message = "Try in another " + remainingTime + (remainingTime > 1 ? " minutes." : " minute.");
				new MessageDialog(this, message, null, new DialogListener() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
					}
				}, 1);
			}
			break;

		case R.id.signup_reset_pin:
			// The same path as the keyboard's Done action.
			submitPinReset();
			break;
		}
	}

	/**
	 * The icon's tag records the state and must already be set before the first click; any tag
	 * other than the hidden one switches back to hidden. The PIN-visibility checkbox changes the
	 * same field on its own.
	 */
	public void togglePinVisibility(View obj) {
		if (eyeIcon.getTag().equals(getString(R.string.tag_hidden))) {
			eyeIcon.setTag(getString(R.string.tag_show));
			eyeIcon.setImageResource(R.drawable.ic_eye_open);
			newPinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			eyeIcon.setTag(getString(R.string.tag_hidden));
			eyeIcon.setImageResource(R.drawable.ic_eye_crossed);
			newPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		newPinInput.setSelection(newPinInput.getEditableText().length());
	}
}
