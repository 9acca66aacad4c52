/*
 * Confirm handler for the dialog opened by AppUtils.showErrorAndLaunchAppointments. It clears the
 * stored app id and the access key, then starts ActivityAppointmentsList with
 * FLAG_ACTIVITY_CLEAR_TOP and a boolean loginCode_INVALID_APP_ID extra. Cancelling does nothing.
 */
package com.solrivo.util;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.dialog.DialogListener;
import com.solrivo.ui.ActivityAppointmentsList;

final class InvalidAppIdDialogListener
  implements DialogListener
{
  private final Activity activity;

  InvalidAppIdDialogListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConfirm()
  {
    AppUtils.putStringPref(this.activity, "cmd_app_id", "");
    AppUtils.putStringPref(this.activity, "accesskey", "");
    Intent intent = new Intent(this.activity, ActivityAppointmentsList.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("loginCode_INVALID_APP_ID", true);
    this.activity.startActivity(intent);
  }

  @Override
  public final void onCancel()
  {
  }
}
