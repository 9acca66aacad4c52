/*
 * Turns a numeric request code and a request object into an asynchronous HTTP call. sendRequest
 * maps the code to an endpoint path and method, and prefixes a base URL chosen by the
 * "isLiveServer" preference, which system properties can override. It serializes the object to
 * JSON through toJson, packs all three into a ModelServiceRequest and starts a RequestTask, which
 * later reports to the listener. The singleton instance holds no state, and both working methods
 * are static.
 */
package com.solrivo.service;

import com.solrivo.CMDApp;
import com.solrivo.model.ModelServiceRequest;
import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;

import java.io.StringWriter;

import org.codehaus.jackson.map.ObjectMapper;

public final class ApiClient {

	private static ApiClient instance = null;

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * Returns an empty string instead of null when object is null or Jackson fails, so the request
	 * body is always non-null text.
	 */
	private static String toJson(Object object) {
		String jsonString = "";

		if (object != null) {
			try {
				StringWriter stringWritter = new StringWriter();
				new ObjectMapper().writeValue(stringWritter, object);
				jsonString = stringWritter.toString();
				AppUtils.logInfo("JSON String length..." + jsonString.length());
			} catch (Exception e) {
				AppUtils.logInfo("Exception at creating JSON String"
						+ e.getLocalizedMessage());
			}
		}
		return jsonString;
	}

	public static void sendRequest(ResponseListener listener, int requestCode,
			Object reqObj) {

		String actionUri = null;
		RequestMethod httpMethod = null;
		String baseUrl = "";

		// Codes 11 to 27 each select one path, and only 12 uses GET; for example, code 14 gives
		// "/loginMobApp.do" with POST.
		switch (requestCode) {

		case 11: {

			actionUri = "/sendVerfCode.do";
			httpMethod = RequestMethod.POST;

		}
			break;

		case 12: {

			actionUri = "/getTermsAndConditons.do";
			httpMethod = RequestMethod.GET;

		}
			break;

		case 13: {

			actionUri = "/validateVerfCode.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 14: {

			actionUri = "/loginMobApp.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 15: {

			actionUri = "/checkLoginMobApp.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 16: {

			actionUri = "/logoutMobApp.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 17: {

			actionUri = "/resetPinSendVerfCode.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 18: {

			actionUri = "/resetPinValidateVerfCode.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 19: {

			actionUri = "/updateSettings.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 20: {

			actionUri = "/getApptAndMsgV3.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 21: {

			actionUri = "/confirmAppt.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 22: {

			actionUri = "/logMobAppEvent.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 23: {

			actionUri = "/markPatMsgViewed.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 24: {

			actionUri = "/markPatMsgLinkClicked.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 25: {
			actionUri = "/markPatMsgAcknowledged.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 26: {

			actionUri = "/getSpecificApptV3.do";
			httpMethod = RequestMethod.POST;

		}
			break;
		case 27: {

			actionUri = "/apptReview.do";
			httpMethod = RequestMethod.POST;

		}
			break;

		// An unknown code leaves both values null. The URL then ends in the text "null", and
		// RequestTask's toString call on the null method throws, which its catch turns into the
		// error response.
		default: {

		}
			break;

		}
		// The preference is read on every call, so switching servers takes effect on the next
		// request. The chosen base comes from "live.server.url" or "demo.server.url", or from each
		// one's default, with the path appended directly.
		if (AppUtils.getBooleanPref(CMDApp.appContext, "isLiveServer")) {
			baseUrl = System.getProperty("live.server.url", "https://www.patient-portal.example/api") + actionUri;

		} else {
			baseUrl = System.getProperty("demo.server.url", "https://demo.patient-portal.example/api") + actionUri;
		}

		Logger.logError("Action", actionUri);
		Logger.logError("weburl", baseUrl);

		ModelServiceRequest request = new ModelServiceRequest();
		request.setActionUri(baseUrl);
		// The body is built for GET too, but RequestTask writes it only for POST.
		request.setPlainJsonString(toJson(reqObj));
		request.setReqMethod(httpMethod);

		// Returns at once; the parsed result arrives later through listener.onResponse on the UI
		// thread.
		new RequestTask(listener, requestCode).execute(request);
	}

}
