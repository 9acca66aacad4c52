/*
 * Shows the patient messages attached to the current appointment and reports the user's actions on
 * them to the server. onCreate takes the appointment from the ApptMngr singleton and binds its
 * message list to a MessageListAdapter. Each click handler reads a message id from the clicked
 * view's tag, finds the matching entry in that shared list and sends a request naming the
 * appointment's program and unique id. Only acknowledgement waits for the server and changes the
 * row after a success. The link-click and "see more" requests ignore their responses.
 */
package com.solrivo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.model.ApptMngr;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestMarkMsgAcknowledged;
import com.solrivo.service.request.RequestMarkMsgLinkClicked;
import com.solrivo.service.request.RequestMarkMsgViewed;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseMessageData;
import com.solrivo.ui.detail.MessageListAdapter;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ActivityMessages extends Activity {

	/**
	 * Appointment whose program and unique id go into every request sent from this screen.
	 */
	private ResponseApptData appointData;

	/**
	 * The list given to the adapter; handlers change its entries in place, then notify the adapter
	 * so the rows redraw.
	 */
	ArrayList<ResponseMessageData> messages;
	MessageListAdapter adapter;

	private ListView messageList;
	ProgressDialog progressDialog;

	/**
	 * The view's tag must hold the numeric message id, because parseInt throws on anything else;
	 * the progress dialog stays up until the response arrives.
	 */
	public void ackButtonClicked(View param) {
		if (param.getTag() != null) {
			final int msgId = Integer.parseInt(param.getTag().toString());
			RequestMarkMsgAcknowledged markMsgAcknowledged = AppUtils.buildAcknowledgement(this, msgId, appointData);

			// Actual network request
			progressDialog.show(getString(R.string.pls_wait));
			ApiClient.getInstance().sendRequest(new ResponseListener() {
				@Override
				public final void onResponse(Object response) {
					// The dialog is dismissed before branching, so it closes on both success and
					// failure.
					progressDialog.dismiss();

					ResponseBase resp = (ResponseBase) response;
					if (resp != null && resp.isSuccess()) {
						// Changing the layout on success
						ResponseMessageData clickedData = messages.get(messages.indexOf(new ResponseMessageData(msgId)));
						clickedData.setAckStatus("CONFIRMED");
						adapter.notifyDataSetChanged();
					} else {
						// A null response also ends up here, together with an unsuccessful one.
						AppUtils.handleResponseError(ActivityMessages.this, resp);
					}

				}
			}, 25, markMsgAcknowledged);
		}
	}

	/**
	 * Records a link click without showing a dialog or waiting; the server is told the entry's
	 * patient message id, not the tag id.
	 */
	public void messageLinkClicked(View param) {
		if (param.getTag() != null) {
			final int msgId = Integer.parseInt(param.getTag().toString());
			ResponseMessageData data = messages.get(this.messages.indexOf(new ResponseMessageData(msgId)));
			final long patientMsgId = data.getPatientMsgId();
			RequestMarkMsgLinkClicked clickRequest = new RequestMarkMsgLinkClicked();
			// The session credentials are read from string preferences under these keys.
			clickRequest.setAccesskey(AppUtils.getStringPref(this, "accesskey"));
			clickRequest.setCmdAppId(AppUtils.getStringPref(this, "cmd_app_id"));
			clickRequest.setMobSessionId(AppUtils.getStringPref(this, "mobSessionId"));
			clickRequest.setProgram(appointData.getProgram());
			clickRequest.setUniqueId(appointData.getUniqueId());
			clickRequest.setPatientMsgId(patientMsgId);

			// Actual network request
			ApiClient.getInstance().sendRequest(new ResponseListener() {
				@Override
				public final void onResponse(Object response) {
				}
			}, 24, clickRequest);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView; the custom title bar is filled only
		// if the feature was granted.
		if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
			AppUtils.showTitleBar(this, getString(R.string.title_messages));
		}
		setContentView(R.layout.screen_messages);

		messageList = (ListView) findViewById(R.id.messages_list);

		appointData = ApptMngr.getInstance().getAppointData();
		messages = appointData.getPatMsgHolder().getPatientMsgList();

		// With no message list the adapter stays unset and the list view shows nothing.
		if (messages != null) {
			adapter = new MessageListAdapter(messages, ActivityMessages.this);
			messageList.setAdapter(adapter);
		}

		TextView previousActivity = (TextView) findViewById(R.id.prev_action_text);
		previousActivity.setVisibility(View.VISIBLE);
		previousActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		// Created here so that ackButtonClicked can show it later.
		progressDialog = new ProgressDialog(this);

		Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Appointment Messages");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * The expanded state flips locally before the request goes out, so the row changes whatever
	 * the server answers; collapsing a row also sends a "viewed" request.
	 */
	public void seeMoreContent(View param) {
		if (param.getTag() != null) {
			int msgId = Integer.parseInt(param.getTag().toString());
			ResponseMessageData data = messages.get(messages.indexOf(new ResponseMessageData(msgId)));
			data.setSeeMore(!data.isSeeMore());
			adapter.notifyDataSetChanged();
			final long patientMsgId = data.getPatientMsgId();
			// Service call for "see more"
			RequestMarkMsgViewed viewRequest = new RequestMarkMsgViewed();
			viewRequest.setAccesskey(AppUtils.getStringPref(this, "accesskey"));
			viewRequest.setCmdAppId(AppUtils.getStringPref(this, "cmd_app_id"));
			viewRequest.setMobSessionId(AppUtils.getStringPref(this, "mobSessionId"));
			viewRequest.setProgram(appointData.getProgram());
			viewRequest.setUniqueId(appointData.getUniqueId());
			viewRequest.setPatientMsgId(patientMsgId);

			// Actual network request
			ApiClient.getInstance().sendRequest(new ResponseListener() {
				@Override
				public final void onResponse(Object response) {
				}
			}, 23, viewRequest);
		}
	}
}
