package com.solrivo.util;

import android.app.Activity;
import android.content.Intent;

import com.solrivo.dialog.DialogListener;
import com.solrivo.ui.ActivityAppointmentsList;

final class InvalidAppIdDialogListener
  implements DialogListener
{
  private final Activity activity;

  InvalidAppIdDialogListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void onConfirm()
  {
    // The app id and access key are cleared. The extra tells the reused appointments list that the
    // app id was invalid, and this activity stays open.
    AppUtils.putStringPref(this.activity, "cmd_app_id", "");
    AppUtils.putStringPref(this.activity, "accesskey", "");
    Intent localIntent = new Intent(this.activity, ActivityAppointmentsList.class);
    localIntent.setFlags(67108864);
    localIntent.putExtra("loginCode_INVALID_APP_ID", true);
    this.activity.startActivity(localIntent);
  }

  @Override
  public final void onCancel()
  {
  }
}
