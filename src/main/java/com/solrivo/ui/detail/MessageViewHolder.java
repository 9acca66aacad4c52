/*
 * Holds the views of one message row and fills them from a ResponseMessageData in bind. The
 * acknowledgment status sets the state of the acknowledge button. The unread flag picks bold text
 * and the background color, and the see-more flag switches between a two-line preview and the full
 * message. The message body and the optional web link are rendered from HTML with clickable links.
 * The message id is set as the tag on the see-more, acknowledge and link views so their click
 * handlers can identify the message.
 */
package com.solrivo.ui.detail;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.R;
import com.solrivo.service.response.ResponseMessageData;

public final class MessageViewHolder {
    private TextView msgText;
    private TextView linkText;
    private TextView timeText;
    private TextView seeMoreText;
    private TextView ackText;
    private RelativeLayout moreMsgContentLayout;
    private LinearLayout containerLayout;

    public MessageViewHolder(View v){
        msgText = (TextView)v.findViewById(R.id.msg_item_msg_text);
        linkText = (TextView)v.findViewById(R.id.msg_item_link_text);
        timeText = (TextView)v.findViewById(R.id.msg_item_time);
        seeMoreText = (TextView)v.findViewById(R.id.msg_item_see_more);
        ackText = (TextView)v.findViewById(R.id.message_ack_text);
        moreMsgContentLayout = (RelativeLayout)v.findViewById(R.id.more_msg_content_layout);
        containerLayout = (LinearLayout)v.findViewById(R.id.container_layout);
    }
    public final void bind(ResponseMessageData messageData){
        // The status is compared ignoring case. "CONF_PENDING" shows an enabled white-on-orange
        // acknowledge button. "CONFIRMED" shows a disabled green acknowledged label on a
        // transparent background. Any other value, including null, hides and disables the button.
        if("CONF_PENDING".equalsIgnoreCase(messageData.getAckStatus())) {
            ackText.setEnabled(true);
            ackText.setVisibility(View.VISIBLE);
            ackText.setTextColor(ackText.getContext().getResources().getColor(R.color.text_color_white));
            ackText.setBackgroundResource(R.drawable.orange_rounded_rect);
            ackText.setText(ackText.getContext().getResources().getString(R.string.acknowledge));
        } else if("CONFIRMED".equalsIgnoreCase(messageData.getAckStatus())) {
            ackText.setEnabled(false);
            ackText.setText(ackText.getContext().getResources().getString(R.string.acknowledged));
            ackText.setTextColor(ackText.getContext().getResources().getColor(R.color.green));
            ackText.setBackgroundColor(ackText.getContext().getResources().getColor(R.color.transparent));
            ackText.setVisibility(View.VISIBLE);
        } else {
            ackText.setEnabled(false);
            ackText.setVisibility(View.GONE);
        }
        if(messageData.isUnread()) {
            // Passing a null typeface with a style applies that style to the default font family.
            // Unread messages are bold on white, and read ones are normal weight on white smoke.
            msgText.setTypeface(null, Typeface.BOLD);
            containerLayout.setBackgroundColor(containerLayout.getContext().getResources().getColor(R.color.bg_white));
        } else {
            msgText.setTypeface(null, Typeface.NORMAL);
            containerLayout.setBackgroundColor(containerLayout.getContext().getResources().getColor(R.color.white_smoke));
        }
        int resId;
        // When expanded, the line limit and ellipsis are removed, the extra content is shown and
        // the collapse icon is used. When collapsed, the text is cut to two lines ending in an
        // ellipsis and the expand icon is used.
        if(messageData.isSeeMore()) {
            msgText.setMaxLines(Integer.MAX_VALUE);
            msgText.setEllipsize(null);

            moreMsgContentLayout.setVisibility(View.VISIBLE);
            resId = R.drawable.navigation_collapse;
        } else {
            msgText.setMaxLines(2);
            msgText.setEllipsize(TruncateAt.END);

            moreMsgContentLayout.setVisibility(View.GONE);
            resId = R.drawable.navigation_expand;
        }
        seeMoreText.setBackgroundResource(resId);
        seeMoreText.setTag(messageData.getPatientMsgId());
        ackText.setTag(messageData.getPatientMsgId());
        linkText.setTag(messageData.getPatientMsgId());
        if(!TextUtils.isEmpty(messageData.getMessage())){

            String message = messageData.getMessage();
            // The text is parsed as HTML first. Linkify then marks web addresses, emails, phone
            // numbers and map addresses, and LinkMovementMethod makes those spans respond to taps.
            msgText.setText(Html.fromHtml(message));
            Linkify.addLinks(msgText, Linkify.ALL);
            msgText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            msgText.setText(null);
        }
        if(!TextUtils.isEmpty(messageData.getWebLink())){
            // The HTML break puts the link on its own line below the prompt before the same
            // linkify step runs.
            String message = "Click here to view more <br>"+messageData.getWebLink();
            linkText.setText(Html.fromHtml(message));
            Linkify.addLinks(linkText, Linkify.ALL);
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            linkText.setText(null);
        }
        // An empty time clears the text so a rebound row does not keep the previous message's
        // time.
        if(!TextUtils.isEmpty(messageData.getMsgTime())){
            timeText.setText(messageData.getMsgTime());
        } else {
            timeText.setText(null);
        }
    }


}
