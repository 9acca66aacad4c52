/*
 * Builds and immediately shows a modal message dialog whose buttons, title and texts depend on an
 * integer mode, and reports the user's choice to a DialogListener. The constructor inflates the
 * layout, wires both buttons, applies the mode switch and then sizes the window. Cancel, and OK in
 * every mode but 9, dismiss the dialog and call the listener directly. In mode 9, OK instead sends
 * the chosen rating as a request through ApiClient and waits behind a ProgressDialog. Both dialogs
 * close and the listener confirms only once a response arrives.
 */
package com.solrivo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrivo.R;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestReviewAppt;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;

public final class MessageDialog
{
  private Context context;
  /**
   * Shared with the button handlers, which dismiss it before calling the listener.
   */
  Dialog dialog;
  private View view;

  private TextView contentText;
  private TextView cancelButton;
  private TextView okButton;
  private TextView titleText;

  /**
   * Called on every button press, so it must not be null.
   */
  DialogListener listener;

  /**
   * Created with the dialog but shown only while the mode 9 rating request is in flight.
   */
  ProgressDialog progressDialog;

  //Appointment data to rate
  ResponseApptData apptData;
  //Bar to show on rating dialog
  RatingBar ratingBar;
  /**
   * Chooses the button setup in the switch below and, when 9, the rating path of the OK handler.
   */
  int mode;

  /**
   * @param context
   * @param title
   * @param content
   * @param listener
   * @param mode
   * @param objects appointment data, used by the rating dialog (mode 9)
   */
  public MessageDialog(Context context, String title, String content, DialogListener listener, int mode, ResponseApptData... objects)
  {
    this.listener = listener;
    this.context = context;
    // Inflated without a parent; it is attached later by setContentView with explicit layout
    // params.
    this.view  = View.inflate(context, R.layout.message_dialog, null);

    this.mode = mode;
    this.dialog    = new Dialog(context, R.style.CustomMessageDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    progressDialog = new ProgressDialog(context);

    contentText = (TextView) view.findViewById(R.id.content_text);
    titleText   = (TextView) view.findViewById(R.id.title_text);
    okButton    = (TextView) view.findViewById(R.id.ok_button);
    cancelButton = (TextView) view.findViewById(R.id.cancel_button);
    ratingBar = (RatingBar) view.findViewById(R.id.appt_rating_bar);



    // The handler reads mode and apptData at click time, and both are set before the dialog is
    // shown.
    okButton.setOnClickListener( new OnClickListener()
        {

          @Override
          public void onClick(View v)
          {
            if(MessageDialog.this.mode == 9) //Used from submit user rating
            {
              Logger.logDebug("", "rating.."+ratingBar.getRating());
              // The rating and context are captured before the request is built; the context also
              // serves the preference lookups and the wait message.
              final float rating = ratingBar.getRating();
              final Context ctx = ratingBar.getContext();
              //Creating request
              RequestReviewAppt requestReviewAppt = new RequestReviewAppt();
              // Session credentials come from stored string preferences under these keys.
              requestReviewAppt.setAccesskey(AppUtils.getStringPref(ctx, "accesskey"));
              requestReviewAppt.setCmdAppId(AppUtils.getStringPref(ctx, "cmd_app_id"));
              requestReviewAppt.setMobSessionId(AppUtils.getStringPref(ctx, "mobSessionId"));
              requestReviewAppt.setRating(rating);
              // apptData is set only in mode 9, from the first vararg.
              requestReviewAppt.setUniqueId(apptData.getUniqueId());

              // The message dialog stays open behind the progress dialog until the response
              // arrives.
              progressDialog.show(ctx.getString(R.string.pls_wait));
              // Command 27 selects the review request; any response closes both dialogs and
              // confirms, and the response object is not read.
              ApiClient.getInstance().sendRequest(new ResponseListener() 
              {

                @Override
                public void onResponse(Object responseObject) 
                {
                  progressDialog.dismiss();
                  dialog.dismiss();
                  
                  MessageDialog.this.listener.onConfirm();
                }
              }, 27, requestReviewAppt);

            }
            else
            {
              dialog.dismiss();
              MessageDialog.this.listener.onConfirm();
            }

          }

        });

    // Cancel never sends a request, in any mode.
    cancelButton.setOnClickListener( new OnClickListener()
        {

          @Override
          public void onClick(View v)
          {
            dialog.dismiss();
            MessageDialog.this.listener.onCancel();
          }

        });

    titleText.setText(title);
    contentText.setText(content);

    //Setting the visibility of OK Cancel buttons.
    switch(mode)
    {
      // Modes 1, 2 and 4 show only OK; modes with no case keep the layout's own visibility and
      // texts.
      case 1:
      case 2:
      case 4:
        cancelButton.setVisibility(View.GONE);
        break;

      // Modes 3 and 10 show both buttons with the layout's default labels.
      case 3:
      case 10:
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        break;

      case 5:
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(context.getString(R.string.call));
        break;

      // Same as mode 5 but with a map label on OK.
      case 6:
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setText(context.getString(R.string.view_on_map));
        break;

      case 7:
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        break;
      case 8: //Hidden title
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.GONE);
        break;
      // objects[0] must exist here, so callers in mode 9 pass at least one appointment; its unique
      // id goes into the review request.
      case 9: //Used from user submit rating
        ratingBar.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setText(context.getString(R.string.cancel));
        okButton.setText(context.getString(R.string.submit));
        this.apptData = objects[0];
        break;

      default:
    }

    // Width is 80% of the display width, truncated: a display 1080 px wide gives 864 px, and the
    // height wraps the content.
    int width = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth() * 0.80);

    LayoutParams params = new LayoutParams(width,LayoutParams.WRAP_CONTENT);
    dialog.setContentView(this.view, params);
    // Not cancelable, so the back key cannot close it and only the buttons dismiss it.
    dialog.setCancelable(false);
    // Showing from the constructor means that creating a MessageDialog displays it at once.
    dialog.show();
  }
}
