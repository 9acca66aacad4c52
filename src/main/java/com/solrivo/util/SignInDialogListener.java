/*
 * Confirm handler for AppUtils.showErrorAndSignIn. It clears the stored session id, opens
 * ActivitySignIn and finishes the activity that showed the dialog, so Back does not return to it.
 * Cancelling does nothing.
 */
package com.solrivo.util;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.dialog.DialogListener;
import com.solrivo.ui.ActivitySignIn;

final class SignInDialogListener
  implements DialogListener
{
  private final Activity activity;

  SignInDialogListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConfirm()
  {
    AppUtils.putStringPref(this.activity, "mobSessionId", "");
    Intent intent = new Intent(this.activity, ActivitySignIn.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  @Override
  public final void onCancel()
  {
  }
}
