/*
 * Confirm handler for AppUtils.showErrorAndOpenAppointments. It clears the stored session id,
 * which also stops GCMIntentService from posting notifications, and then starts
 * ActivityAppointmentsList with CLEAR_TOP and a boolean invalid-session extra.
 */
package com.solrivo.util;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.dialog.DialogListener;
import com.solrivo.ui.ActivityAppointmentsList;

final class InvalidSessionDialogListener
  implements DialogListener
{
  private final Activity activity;

  InvalidSessionDialogListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConfirm()
  {
    AppUtils.putStringPref(this.activity, "mobSessionId", "");
    Intent intent = new Intent(this.activity, ActivityAppointmentsList.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("loginCode_INVALID_SEESION", true);
    this.activity.startActivity(intent);
  }

  @Override
  public final void onCancel()
  {
  }
}
