/*
 * Shows a blocking, non-cancelable dialog with an optional message and hides it again. The Dialog
 * is discarded on dismiss and rebuilt on the next show, so one instance can be shown and dismissed
 * repeatedly. show does nothing while the dialog is already showing.
 */
package com.solrivo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.solrivo.R;

/**
 * Show progress dialog
 *
 */
public final class ProgressDialog
{
  private Dialog   dialog;
  private Context  context;
  private TextView titleText;

  /**
   * Constructor
   *
   * @param context
   */
  public ProgressDialog(Context context)
  {
    this.context = context;
    dialog       = new Dialog(this.context, R.style.CustomMessageDialog);
  }

  /**
   * Check dialog is open.
   *
   * @return True if dialog open. Otherwise False.
   */
  private boolean isDialogShowing()
  {
    // Treats a discarded (null) dialog as not showing.
    return dialog != null ? dialog.isShowing() : false;
  }
  /**
   * To dismiss dialog.
   */
  public void dismiss()
  {
    if (isDialogShowing() && dialog != null && dialog.isShowing())
    {
      dialog.dismiss();
      // Cleared so the next show builds a fresh Dialog.
      dialog = null;
    }
  }

  /**
   * Show progress dialog.
   *
   * @param message Message to show.
   */
  public void show(String message)
  {
    // Repeated show calls while visible are ignored, leaving the first message.
    if ( !isDialogShowing() )
    {
      if (null == dialog)
        dialog = new Dialog(context, R.style.CustomMessageDialog);

      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      View view = View.inflate(context, R.layout.progress_view, null);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      dialog.setContentView(view, params);

      titleText   =   (TextView) view.findViewById(R.id.progree_title);

      // Null, empty or whitespace-only messages hide the title view instead of showing blank text.
      if(null != message && message.trim().length() > 0)
      {
        titleText.setText(message);
      }
      else
      {
        titleText.setVisibility(View.GONE);
      }
      dialog.show();
    }
  }

}
