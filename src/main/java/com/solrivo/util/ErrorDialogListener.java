package com.solrivo.util;

import com.solrivo.dialog.DialogListener;

/**
 * Both buttons only dismiss the dialog, and nothing else follows.
 */
final class ErrorDialogListener
  implements DialogListener
{
  @Override
  public final void onConfirm()
  {
  }

  @Override
  public final void onCancel()
  {
  }
}
