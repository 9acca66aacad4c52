/*
 * Receives the user's cancel or confirm choice from a dialog.
 */
package com.solrivo.dialog;

public interface DialogListener
{
  public void onCancel();
  public void onConfirm();
}
