/*
 * Collects the app PIN and signs in. A PIN of at least four characters is sent with the stored
 * access key and app id. On success the session id is saved and the appointment list opens in
 * place of this screen. Failure codes branch: too many attempts offers a PIN reset, an invalid PIN
 * clears the field on confirm, account codes lead to sign-up, and the rest go to a generic
 * handler. The reset path fetches a verification code, stores it under "verf_code" and starts the
 * reset screen for a result. A RESULT_OK there also opens the appointments.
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
import com.solrivo.service.request.RequestSignIn;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseResetPinSendVerfCode;
import com.solrivo.service.response.ResponseSignIn;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The screen which collects the app pin and logins in to the app
 * 
 */
public class ActivitySignIn extends Activity
{

	EditText pinEditText;

	ProgressDialog loadingDialog;

	/**
	 * Created once in onCreate with the access key and app id read at that time. Each attempt only
	 * replaces the PIN, so retries reuse the same keys.
	 */
	private RequestSignIn signInRequest;

	/**
	 * Its tag records whether the PIN is currently shown; togglePinVisibility reads and flips it.
	 */
	private ImageView eyeImage;

	/**
	 * Attempts to signin to the app by collect the app pin from user
	 */
	final void attemptSignIn()
	{
		final EditText mypin = pinEditText;
		// Example: "123" fails and raises the alert, while "1234" passes. No upper bound or digit
		// check is made here.
		String mobPin = mypin.getEditableText().toString();
		boolean isValidationFailed = false;

		if (!TextUtils.isEmpty(mobPin) && (mobPin.length() >= 4))
		{
			signInRequest.setAppPin(mobPin);
			isValidationFailed = false;
		}
		else
		{
			AppUtils.showAlert(this, getString(R.string.warn_enter_pin_number), getString(R.string.warn_title_invalid_pin));
			isValidationFailed = true;
		}

		if (!isValidationFailed)
		{
			loadingDialog.show(getString(R.string.logging_in));
			ApiClient.getInstance();
			ApiClient.sendRequest(new ResponseListener()
			{
				@Override
				public void onResponse(final Object response)
				{
					loadingDialog.dismiss();
					ResponseBase base = (ResponseBase) response;
					// The response is cast to ResponseSignIn only after success is confirmed.
					if (base.isSuccess())
					{
						final ResponseSignIn signInResponse = (ResponseSignIn) response;
						// The saved session id is what later requests read, such as the settings
						// update and sign-out.
						AppUtils.putStringPref(ActivitySignIn.this, "mobSessionId", signInResponse.getMobSessionId());

						openAppointments();
					}
					else
					{
						AppUtils.sendErrorLog(AppUtils.getStringPref(ActivitySignIn.this, "cmd_app_id"), null, "/loginMobApp.do", base.getMessage(),
								base.getCode(), null);
						// Confirming this dialog starts the same reset flow as the reset button.
						if (base.getCode().equalsIgnoreCase("loginCode_TOO_MANY_ATTEMPTS"))
						{
							new MessageDialog(ActivitySignIn.this, getString(R.string.toomany), getString(R.string.too_many_login_attempts), new DialogListener()
							{
								@Override
								public void onConfirm()
								{
									requestPinReset();
								}

								@Override
								public void onCancel()
								{
								}
							}, 1);
						}
						else if (base.getCode().equalsIgnoreCase("loginCode_INVALID_PIN"))
						{
							final ActivitySignIn signIn = ActivitySignIn.this;
							new MessageDialog(signIn, getString(R.string.invalid_pin), getString(R.string.invalid_pin_desc), new DialogListener()
							{
								@Override
								public void onConfirm()
								{
									// The field is cleared only on confirm; cancel keeps the typed
									// PIN.
									signIn.pinEditText.setText("");
								}

								@Override
								public void onCancel()
								{
								}
							}, 1);
						}
						else if (base.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID") || base.getCode().equalsIgnoreCase("loginCode_INVALID_ACCESSKEY") || base.getCode().equalsIgnoreCase("loginCode_VERF_PENDING"))
						{
							AppUtils.showErrorAndSignUp(base, ActivitySignIn.this);
						}
						else
						{
							AppUtils.handleResponseError(ActivitySignIn.this, base);
						}
					}
				}
			}, 14, signInRequest);
		}
	}

	/**
	 * Opening the app home screen - Appointment List
	 */
	final void openAppointments()
	{
		Intent intent = new Intent(ActivitySignIn.this, ActivityAppointmentsList.class);
		// The appointment list receives "is_first" set to true.
		intent.putExtra("is_first", true);
		startActivity(intent);
		// Finishing removes sign-in from the back stack, so back does not return here.
		finish();
	}

	/**
	 * Requests a verification code for resetting the app pin.
	 */
	final void requestPinReset()
	{
		RequestResetPinSendVerfCode resetRequest = new RequestResetPinSendVerfCode();
		resetRequest.setAccesskey(AppUtils.getStringPref(ActivitySignIn.this, "accesskey"));
		resetRequest.setCmdAppId(AppUtils.getStringPref(ActivitySignIn.this, "cmd_app_id"));
		loadingDialog.show(getString(R.string.pls_wait));
		ApiClient.getInstance();
		ApiClient.sendRequest(new ResponseListener()
		{
			@Override
			public void onResponse(final Object response)
			{
				loadingDialog.dismiss();
				ResponseBase base = (ResponseBase) response;
				if (base.isSuccess())
				{
					ResponseResetPinSendVerfCode resetResponse = (ResponseResetPinSendVerfCode) response;
					// Saved before the reset screen starts, so it is in preferences when that
					// screen opens.
					AppUtils.putStringPref(ActivitySignIn.this, "verf_code", resetResponse.getVerfCode());
					Intent intent = new Intent(ActivitySignIn.this, ActivityResetPin.class);
					// Request code 21 must match the case in onActivityResult for a successful
					// reset to continue into the app.
					startActivityForResult(intent, 21);
				}
				else
				{
					AppUtils.sendErrorLog(AppUtils.getStringPref(ActivitySignIn.this, "cmd_app_id"), null, "/resetPinSendVerfCode.do", base.getMessage(),
							base.getCode(), null);
					AppUtils.handleResponseError(ActivitySignIn.this, base);
				}
			}
		}, 17, resetRequest);

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			case 21:
				// Any other result leaves the user on the sign-in screen.
				if (resultCode == Activity.RESULT_OK)
				{
					openAppointments();
				}
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requesting windows features and updating the UI
		final boolean isCustomTitle;
		isCustomTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (isCustomTitle)
		{
			AppUtils.showTitleBar(this, getString(R.string.title_signin));
		}
		setContentView(R.layout.screen_login);

		// Always show the soft keyboard
		getWindow().setSoftInputMode(5);

		signInRequest = new RequestSignIn();
		signInRequest.setAccesskey(AppUtils.getStringPref(ActivitySignIn.this, "accesskey"));
		signInRequest.setCmdAppId(AppUtils.getStringPref(ActivitySignIn.this, "cmd_app_id"));

		loadingDialog = new ProgressDialog(this);

		pinEditText = (EditText) findViewById(R.id.signin_mypin);
		eyeImage = (ImageView) findViewById(R.id.login_eye_image);
		pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(final TextView textView, final int id, final KeyEvent keyEvent)
			{
				// Both the IME done action and a hardware Enter trigger a sign-in. Only
				// ACTION_DOWN counts, so one key press gives one attempt, and keyEvent is checked
				// because IME actions can deliver null.
				if (id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{
					attemptSignIn();
					return true;
				}
				return false;
			}
		});
		((CheckBox) findViewById(R.id.login_show_pin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				// This check box and togglePinVisibility each set the transformation on their own,
				// so whichever ran last decides how the PIN is shown.
				if (!checked)
				{
					pinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				else
				{
					pinEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end of the text after the transformation changes, so
				// further typing appends.
				pinEditText.setSelection(pinEditText.getEditableText().length());
			}

		});

		// Obtain the shared Tracker instance.
		CMDApp application = (CMDApp) getApplication();
		Tracker mTracker = application.getTracker(TrackerType.APP_TRACKER);
		mTracker.setScreenName("Login");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Handler for the login button
	 */
	public void onLogin(final View view)
	{
		attemptSignIn();
	}

	/**
	 * Handler for reset pin button
	 */
	public void onReset(final View view)
	{
		requestPinReset();
	}

	/**
	 * Handler for the pin visibility toggle button
	 */
	public void togglePinVisibility(View view)
	{
		// The eye image must already carry a tag from the layout, since getTag is dereferenced
		// here; any tag other than the hidden one counts as shown.
		if (eyeImage.getTag().equals(getString(R.string.tag_hidden)))
		{
			eyeImage.setTag(getString(R.string.tag_show));
			eyeImage.setImageResource(R.drawable.ic_eye_open);
			pinEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			eyeImage.setTag(getString(R.string.tag_hidden));
			eyeImage.setImageResource(R.drawable.ic_eye_crossed);
			pinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		pinEditText.setSelection(pinEditText.getEditableText().length());
	}
}
