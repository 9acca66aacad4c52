/*
 * Shows the user's appointments split into requested, scheduled and past tabs, loaded with request
 * type 20. requestApptMessages is the single load path, called on resume, by a repeating timer
 * through the handler, by swipe-to-refresh and after a confirmation; a pending flag drops
 * overlapping calls. Each successful reply is kept in apptMsg, and renderAppointments copies the
 * chosen tab's list into the shared list that backs the adapter. After a successful load the
 * fragment may also register for push messages and send the token with request type 19.
 */
package com.solrivo.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrivo.R;
import com.solrivo.dialog.DialogListener;
import com.solrivo.dialog.MessageDialog;
import com.solrivo.dialog.ProgressDialog;
import com.solrivo.gcm.GcmRegistrar;
import com.solrivo.model.ApptMngr;
import com.solrivo.service.ApiClient;
import com.solrivo.service.ResponseListener;
import com.solrivo.service.request.RequestConfirmAppt;
import com.solrivo.service.request.RequestGetApptMsg;
import com.solrivo.service.request.RequestUpdateSettings;
import com.solrivo.service.response.ResponseApptData;
import com.solrivo.service.response.ResponseBase;
import com.solrivo.service.response.ResponseGetApptMsg;
import com.solrivo.ui.detail.AppointmentListAdapter;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentAppointmentsList extends Fragment {

	/**
	 * Set in onViewCreated by casting the host activity. renderAppointments reads and clears that
	 * activity's firstLaunch flag.
	 */
	ActivityAppointmentsList activity;
	protected ProgressDialog progressDialog;

	/**
	 * This same instance is handed to the adapter, so it is cleared and refilled in place;
	 * notifyDataSetChanged then publishes the change.
	 */
	protected ArrayList<ResponseApptData> appointments = new ArrayList<ResponseApptData>();
	ListView apptList;
	private AppointmentListAdapter adapter;
	/**
	 * Latest successful reply, null until the first load succeeds. That is why a tab click before
	 * then only shows an error toast.
	 */
	ResponseGetApptMsg apptMsg;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * True from sending request type 20 until its response arrives; while it is set, further loads
	 * return at once.
	 */
	boolean msgRequestPending;

	private TextView requestsTab;
	private TextView scheduledTab;
	private TextView pastTab;

	// 21 = requests, 22 = scheduled, 23 = past
	private int currentTab;
	private ScrollView noApptContainer;
	private WebView webView;
	private Timer refreshTimer;

	/**
	 * Highlights the chosen tab and records it in currentTab using codes 21 to 23. Choosing the
	 * tab that is already current does nothing, and since currentTab starts at 0 the first choice
	 * always applies. renderAppointments passes render false so that selecting a tab there does
	 * not call it again.
	 */
	final void selectTab(final int tabId, final boolean render) {

		switch (tabId) {
		case R.id.tab_requests:
			if (currentTab != 21) {
				currentTab = 21;
				requestsTab.setBackgroundResource(R.drawable.shadow_select);
				scheduledTab.setBackgroundResource(R.drawable.shadow_non_select);
				pastTab.setBackgroundResource(R.drawable.shadow_non_select);
				renderOrShowError(render);
			}
			break;

		case R.id.tab_scheduled:
			if (currentTab != 22) {
				currentTab = 22;
				scheduledTab.setBackgroundResource(R.drawable.shadow_select);
				requestsTab.setBackgroundResource(R.drawable.shadow_non_select);
				pastTab.setBackgroundResource(R.drawable.shadow_non_select);
				renderOrShowError(render);
			}
			break;

		case R.id.tab_past:
			if (currentTab != 23) {
				currentTab = 23;
				pastTab.setBackgroundResource(R.drawable.shadow_select);
				requestsTab.setBackgroundResource(R.drawable.shadow_non_select);
				scheduledTab.setBackgroundResource(R.drawable.shadow_non_select);
				renderOrShowError(render);
			}
			break;
		}
	}

	private void renderOrShowError(boolean render) {
		if(render) {
			// With no data yet nothing can be drawn, so a toast is shown, although the highlight
			// has already moved.
			if(apptMsg == null) {
				AppUtils.showToast(activity,
						getString(R.string.unknown_error_try_again));
			} else {
				renderAppointments();
			}
		}
	}

	/**
	 * True when the list has no children or its first visible child sits flush at the top. Only
	 * then is swipe-to-refresh allowed, so the gesture does not compete with scrolling.
	 */
	private boolean isListAtTop() {
		return apptList.getChildCount() == 0
				|| apptList.getChildAt(0).getTop() == 0;
	}

	/**
	 * Builds request type 19 from the stored session prefs plus the new push token.
	 * Early-appointment notice is always requested, and push enablement follows the
	 * "pushnotification" pref.
	 */
	private RequestUpdateSettings buildUpdateSettingsRequest(String pushToken) {
		RequestUpdateSettings requestUpdateSettings = new RequestUpdateSettings();
		requestUpdateSettings.setAccesskey(AppUtils.getStringPref(activity, "accesskey"));
		requestUpdateSettings.setAppVersion(AppUtils.getAppVersion(activity));
		requestUpdateSettings.setCmdAppId(AppUtils.getStringPref(activity, "cmd_app_id"));
		requestUpdateSettings.setMobileOS("ANDROID");
		requestUpdateSettings.setMobSessionId(AppUtils.getStringPref(activity, "mobSessionId"));
		requestUpdateSettings.setNotifyEarlyAppt(true);
		requestUpdateSettings.setOsversion(Build.VERSION.RELEASE);
		requestUpdateSettings.setPushEnabled(AppUtils.getBooleanPref(activity, "pushnotification"));
		requestUpdateSettings.setPushToken(pushToken);
		return requestUpdateSettings;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.screen_appointments_list,
				null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (ActivityAppointmentsList) getActivity();

		apptList = (ListView) view.findViewById(R.id.appointments_list);
		webView = (WebView) view.findViewById(R.id.appt_webview);
		noApptContainer = (ScrollView) view.findViewById(R.id.no_appt_container);
		apptList.setScrollingCacheEnabled(false);
		progressDialog = new ProgressDialog(activity);

		adapter = new AppointmentListAdapter(appointments, activity);
		apptList.setAdapter(adapter);

		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setColorSchemeResources(R.color.orange);
		apptList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean enableRefresh = false;

				if (isListAtTop()) {
					enableRefresh = true;
				} else {
					enableRefresh = false;
				}

				swipeRefresh.setEnabled(enableRefresh);
			}
		});

		requestsTab = (TextView) view.findViewById(R.id.tab_requests);
		scheduledTab = (TextView) view.findViewById(R.id.tab_scheduled);
		pastTab = (TextView) view.findViewById(R.id.tab_past);
		requestsTab.setOnClickListener(tabClickListener);
		scheduledTab.setOnClickListener(tabClickListener);
		pastTab.setOnClickListener(tabClickListener);
		// The welcome page is loaded up front so it is ready when all three lists turn out empty
		// and the web view is shown.
		webView.loadUrl("https://www.appointments.example/mobwelcome.html");
	}

	private void cancelRefreshTimer() {
		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		cancelRefreshTimer();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		requestApptMessages();
		// Cancelling before creating keeps at most one timer alive across repeated resumes. The
		// first timed load comes one full period after the immediate load above.
		cancelRefreshTimer();
		refreshTimer = new Timer();
		// reload the appointments every ten minutes
		refreshTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer's own thread, so it only posts message 65. The load
				// itself runs when the handler processes that message on its Looper's thread.
				handler.sendEmptyMessage(65);
			}
		}, 600000L, 600000L);
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment. Only code 65 triggers
	 * anything; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			int msgCode = msg.what;
			switch (msgCode) {
			case 65: // periodic refresh
				requestApptMessages();
				break;

			}
		}
	};

	/**
	 * Needs apptMsg to be non-null; both callers check or set it first. The "return_to" pref wins
	 * over currentTab and is reset to 0 afterwards, so it applies to one render only. For example,
	 * return_to 22 with a non-null scheduled list highlights the scheduled tab and fills from it,
	 * while 0 falls back to the current tab.
	 */
	final void renderAppointments() {
		final int selectedTab = AppUtils.getIntPref(getActivity(),
				"return_to");

		// On the activity's first render, the first non-empty list in the order requests,
		// scheduled, past picks the tab. The flag is then cleared, so later renders keep the
		// user's choice.
		if (activity.firstLaunch) {
			activity.firstLaunch = false; 
			if (apptMsg.getRequested() != null 
					&& apptMsg.getRequested().size() > 0) {
				selectTab(R.id.tab_requests, false);
			} else if (apptMsg.getScheduled() != null
					&& apptMsg.getScheduled().size() > 0) {
				selectTab(R.id.tab_scheduled, false);
			} else if (apptMsg.getPast() != null
					&& apptMsg.getPast().size() > 0) {
				selectTab(R.id.tab_past, false);
			}
		}

		appointments.clear();
		((TextView) getView().findViewById(R.id.refresh_appointments_hint))
				.setText(getString(R.string.refresh_hint)
						+ " "
						+ new SimpleDateFormat("hh:mm a", Locale.getDefault())
								.format(new Date()));

		if (selectedTab == 21
				&& apptMsg.getRequested() != null) {
			selectTab(R.id.tab_requests, false);
			appointments.addAll(apptMsg.getRequested());
		} else if (selectedTab == 22
				&& apptMsg.getScheduled() != null) {
			selectTab(R.id.tab_scheduled, false);
			appointments.addAll(apptMsg.getScheduled());
		} else if (selectedTab == 23 && apptMsg.getPast() != null) {
			selectTab(R.id.tab_past, false);
			appointments.addAll(apptMsg.getPast());
		} else if (currentTab == 21 && apptMsg.getRequested() != null) {
			appointments.addAll(apptMsg.getRequested());
		} else if (currentTab == 22 && apptMsg.getScheduled() != null) {
			appointments.addAll(apptMsg.getScheduled());
		} else if (currentTab == 23 && apptMsg.getPast() != null) {
			appointments.addAll(apptMsg.getPast());
		}

		AppUtils.putIntPref(getActivity(), "return_to", 0);
		boolean allEmpty = (apptMsg.getRequested() == null
				|| apptMsg.getRequested().size() <= 0)
				&& (apptMsg.getScheduled() == null
				|| apptMsg.getScheduled().size() <= 0)
				&& (apptMsg.getPast() == null
				|| apptMsg.getPast().size() <= 0);

		// Chooses between three views. If the chosen list has items, the list is shown. If it is
		// empty but another tab has items, the no-appointment message is shown. If all three are
		// empty, the welcome page is shown. For example, empty requests with two scheduled items,
		// on the requests tab, gives the no-appointment container.
		if (appointments == null 
				|| appointments.size() == 0) {
			if(!allEmpty) {
				noApptContainer.setVisibility(View.VISIBLE);
				apptList.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
			} else {
				webView.setVisibility(View.VISIBLE);
				apptList.setVisibility(View.GONE);
				noApptContainer.setVisibility(View.GONE);
			}
		} else {
			apptList.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			noApptContainer.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(v.getId(), true);
		}
	};

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			requestApptMessages();
		}
	};

	/**
	 * Fills request type 20 from the stored session prefs, disables swipe and shows the progress
	 * dialog, then handles the reply in the callback.
	 */
	protected final void requestApptMessages() {

		if (msgRequestPending)
			return;

		msgRequestPending = true;
		RequestGetApptMsg requestGetApptMsg = new RequestGetApptMsg();
		requestGetApptMsg.setAccesskey(AppUtils.getStringPref(activity, "accesskey"));
		requestGetApptMsg.setAppVersion(AppUtils.getAppVersion(activity));
		requestGetApptMsg.setCmdAppId(AppUtils.getStringPref(activity, "cmd_app_id"));
		requestGetApptMsg.setMobileOS("ANDROID");
		requestGetApptMsg.setMobSessionId(AppUtils.getStringPref(activity, "mobSessionId"));
		requestGetApptMsg.setOsversion(Build.VERSION.RELEASE);

		swipeRefresh.setEnabled(false);
		progressDialog.show(getString(R.string.pls_wait));
		// request type 20: appointments and messages
		ApiClient.getInstance().sendRequest(new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				// The pending flag is cleared first, so a later load can go ahead whatever the
				// outcome. Swipe stays disabled until the scroll listener enables it again.
				msgRequestPending = false;
				progressDialog.dismiss();

				final ResponseBase resBase = (ResponseBase) response;
				progressDialog.dismiss();
				swipeRefresh.setRefreshing(false);
				swipeRefresh.setEnabled(false);
				if (resBase.isSuccess()) {
					final ResponseGetApptMsg getApptMsg = (ResponseGetApptMsg) response;
					// When an upgrade is required, nothing is rendered and apptMsg keeps its old
					// value. Confirming opens the store page and closes the activity; cancelling
					// leaves the screen as it was.
					if (getApptMsg.isUpgradeNeeded()) {
						String title = getString(R.string.upgrade_app);
						new MessageDialog(activity, title, 
								getApptMsg.getUpgradeMessage(),
								new DialogListener() {
							@Override
							public void onConfirm() {
								AppUtils.openPlayStore(activity);
								activity.finish();
							}
							@Override
							public void onCancel() {
							}
						}, 7);
					} else {
						// A non-empty server message is shown in a dialog that only needs
						// dismissing, and the data is rendered either way.
						if(!TextUtils.isEmpty(getApptMsg.getMessage())) {
							new MessageDialog(activity, 
									getString(R.string.message), 
									getApptMsg.getMessage(), 
									new DialogListener() {
								@Override
								public void onConfirm() {
								}
								@Override
								public void onCancel() {
								}
							}, 4);
						}

						apptMsg = getApptMsg;
						renderAppointments();

						// Registration runs only when Play services are available and no
						// registration id is stored.
						if(GcmRegistrar.checkPlayServices(activity)) {
							if (GcmRegistrar.getRegistrationId(activity).isEmpty()) {
								progressDialog.show(getString(R.string.pls_wait));
								// The dialog shown here is dismissed in the nested callbacks, both
								// when no token comes back and when request type 19 answers.
								GcmRegistrar.register(activity, new ResponseListener() {
									@Override
									public void onResponse(Object response) {
										if(response != null) {
											final String regId = String.valueOf(response);
											Logger.logError("", "callback reg id got : " + regId);

											// request type 19: update settings with the push token
											ApiClient.getInstance().sendRequest(new ResponseListener() {
												@Override
												public void onResponse(Object response) {
													progressDialog.dismiss();
													ResponseBase resBase = (ResponseBase) response;
													// The token is saved, in prefs and through
													// GcmRegistrar, only after the server accepts it.
													if (resBase.isSuccess()) {
														AppUtils.putStringPref(activity, 
																"push_dev_token", regId);
														GcmRegistrar.storeRegistrationId(activity, regId);
													} else {
														AppUtils.sendErrorLog(AppUtils.getStringPref(activity,
																"cmd_app_id"),
																null, "/updateSettings.do",
																resBase.getMessage(), resBase.getCode(),
																null);

														if (resBase.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID")) {
															AppUtils.showErrorAndSignUp(resBase, FragmentAppointmentsList.this.activity);
														} else {
															AppUtils.handleResponseError(activity, resBase);
														}

													}
												}
											}, 19, buildUpdateSettingsRequest(regId));
										} else {
											progressDialog.dismiss();
											AppUtils.sendErrorLog(AppUtils.
													getStringPref(activity, "cmd_app_id"), 
													null, "Log_UNABLE_TO_GET_PUSH_TOKEN", 
													"Unable to get push token from GCM server.", 
													"Log_UNABLE_TO_GET_PUSH_TOKEN", null);
										}
									}
								});
							}
						} else {
							AppUtils.showToast(getActivity(), "Unable to get push registration id.");
						}

					}
				} else {
					AppUtils.sendErrorLog(AppUtils.getStringPref(activity,
							"cmd_app_id"),
							null, "/getApptAndMsgV3.do",
							resBase.getMessage(), resBase.getCode(),
							null);
					// On failure the requests tab is highlighted without rendering. The error code
					// then picks the route: an invalid or timed-out session goes to sign-in, an
					// invalid app id to sign-up, and anything else to the generic handler.
					selectTab(R.id.tab_requests, false);
					if (resBase.getCode().equalsIgnoreCase("loginCode_INVALID_SEESION")
							|| resBase.getCode().equalsIgnoreCase("loginCode_SESSION_TIMED_OUT")) {
						AppUtils.showErrorAndSignIn(resBase,
								FragmentAppointmentsList.this.activity);
					} else if (resBase.getCode().equalsIgnoreCase("loginCode_INVALID_APP_ID")) {
						AppUtils.showErrorAndSignUp(resBase, FragmentAppointmentsList.this.activity);
					} else {
						AppUtils.handleResponseError(activity, resBase);
					}
				}
			}
		}, 20, requestGetApptMsg);
	}

	/**
	 * Finds the appointment with indexOf on a ResponseApptData built from the id, so the match
	 * depends on that class's equality. The found item's program and the id go into request type
	 * 21. On success the whole list is reloaded, unless a load is already pending.
	 */
	protected final void confirmAppointment(final int apptId) {
		ResponseApptData data = new ResponseApptData(apptId);
		final ResponseApptData tempAppt = appointments.get(appointments
				.indexOf(data));
		RequestConfirmAppt requestConfirmAppt = new RequestConfirmAppt();
		requestConfirmAppt.setAccesskey(AppUtils.getStringPref(activity,
				"accesskey"));
		requestConfirmAppt.setCmdAppId(AppUtils.getStringPref(activity,
				"cmd_app_id"));
		requestConfirmAppt.setMobSessionId(AppUtils.getStringPref(activity,
				"mobSessionId"));
		requestConfirmAppt.setProgram(tempAppt.getProgram());
		requestConfirmAppt.setUniqueId(String.valueOf(apptId));

		progressDialog.show(getString(R.string.pls_wait));
		// request type 21: confirm appointment
		ApiClient.getInstance().sendRequest(new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				progressDialog.dismiss();

				final ResponseBase resBase = (ResponseBase) response;
				if (resBase.isSuccess()) {
					requestApptMessages();
				} else {
					AppUtils.sendErrorLog(
							AppUtils.getStringPref(activity, "cmd_app_id"),
							tempAppt.getUniqueId() + "", "/confirmAppt.do",
							resBase.getMessage(), resBase.getCode(),
							tempAppt.getProgram());
					if (resBase.getCode().equalsIgnoreCase(
							"loginCode_INVALID_APP_ID")) {
						AppUtils.showErrorAndSignUp(resBase, activity);
					} else {
						AppUtils.handleResponseError(activity, resBase);
					}

				}
			}
		}, 21, requestConfirmAppt);
	}

	/**
	 * Looks the id up the same way and ignores ids not in the current list. The data goes both
	 * into the intent extra and into ApptMngr before the detail screen starts.
	 */
	protected void appointmentClicked(int apptId) {
		int indexOf = appointments.indexOf(new ResponseApptData(apptId));
		if (indexOf != -1) {
			ResponseApptData data = appointments.get(indexOf);
			Intent intent = new Intent(activity, ActivityApptDetail.class);
			intent.putExtra("selected_appointment", data);
			ApptMngr.getInstance().setAppointData(data);
			startActivity(intent);
		}
	}
}
