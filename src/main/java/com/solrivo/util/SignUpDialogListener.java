/*
 * Confirm handler for AppUtils.showErrorAndSignUp. It clears the stored app id and access key but
 * keeps the session id, opens ActivitySignUp, and finishes the activity that showed the dialog.
 */
package com.solrivo.util;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.dialog.DialogListener;
import com.solrivo.ui.ActivitySignUp;

final class SignUpDialogListener
  implements DialogListener
{
  private final Activity activity;

  SignUpDialogListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConfirm()
  {
    AppUtils.putStringPref(this.activity, "cmd_app_id", "");
    AppUtils.putStringPref(this.activity, "accesskey", "");
    Intent intent = new Intent(this.activity, ActivitySignUp.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  @Override
  public final void onCancel()
  {
  }
}
