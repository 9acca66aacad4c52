// Stand-in for the patients' portal server and the geocoder: a JDK HttpServer on 127.0.0.1, state in memory.
package com.solrivo.portal;

import com.solrivo.portal.PortalData.Patient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Answers each path of ApiClient under /api with the JSON of the response class the app maps to
 * it, and GET /maps/api/geocode/json?latlng=LAT,LNG like the geocoder AddressLookupTask asks.
 * A request body sent with "Content-Encoding: gzip" is unzipped first (a GET sends the header
 * with no body).
 */
public class PortalServer {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final long MINUTE = 60000L;
	/** Fields of a data file appointment that are not fields of ResponseApptData. */
	private static final String[] DATA_ONLY = { "startInMinutes", "durationMinutes", "location", "messages" };
	private static final String[] ADDRESS = { "locAddressLine1", "locAddressLine2", "locCity", "locState", "locZipCode" };

	private final HttpServer http;
	private final PortalData data;
	private volatile boolean failing;

	/** A refused request: the error that is answered in place of the result. */
	private static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		final ObjectNode reply;

		Refused(String code, String message) {
			reply = result(false, code, message);
		}
	}

	private PortalServer() throws IOException {
		data = new PortalData();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange);
			}
		});
		http.start();
	}

	/** Starts a new instance on a free port of 127.0.0.1, with the data file's state. */
	public static PortalServer start() throws IOException {
		return new PortalServer();
	}

	public void stop() {
		http.stop(0);
	}

	/** The portal's base URL, as ApiClient's live and demo settings take it. */
	public String url() {
		return root() + "/api";
	}

	/** The server's root, as AddressLookupTask's geocoder setting takes it. */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** While set, every request is answered with HTTP 500 and no body. */
	public void setFailing(boolean failing) {
		this.failing = failing;
	}

	/** The patient with this mobile number (any formatting), or null when not registered. */
	public synchronized Patient patient(String mobileNo) {
		return data.byMobileNo(mobileNo);
	}

	/** The data file's top level (texts, versions, codeValidMinutes...), which tests may change. */
	public ObjectNode data() {
		return (ObjectNode) data.root;
	}

	/** A copy of the events the app logged [22], oldest first. */
	public synchronized List<JsonNode> events() {
		return new ArrayList<JsonNode>(data.events);
	}

	private void respond(HttpExchange exchange) throws IOException {
		byte[] body = new byte[0];
		int status = 500;
		try {
			if (!failing) {
				byte[] sent = read(exchange.getRequestBody());
				if (sent.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					sent = read(new GZIPInputStream(new ByteArrayInputStream(sent)));
				}
				String text = new String(sent, "UTF-8").trim();
				JsonNode request = text.isEmpty() ? JSON.createObjectNode() : JSON.readTree(text);
				ObjectNode reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery(), request);
				status = reply == null ? 404 : 200;
				if (reply != null) {
					body = JSON.writeValueAsBytes(reply);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private synchronized ObjectNode answer(String path, String query, JsonNode request) {
		try {
			switch (path) {
			case "/api/sendVerfCode.do": // 11
				return signUp(request);
			case "/api/getTermsAndConditons.do": // 12
				return terms();
			case "/api/validateVerfCode.do": // 13
				return validateCode(request);
			case "/api/loginMobApp.do": // 14
				return signIn(request);
			case "/api/checkLoginMobApp.do": // 15
				session(request);
				return ok();
			case "/api/logoutMobApp.do": // 16
				session(request).sessionId = null;
				return ok();
			case "/api/resetPinSendVerfCode.do": // 17
				return resetPinSendCode(request);
			case "/api/resetPinValidateVerfCode.do": // 18
				return resetPinValidate(request);
			case "/api/updateSettings.do": // 19
				return updateSettings(request);
			case "/api/getApptAndMsgV3.do": // 20
				return appointments(request, false);
			case "/api/confirmAppt.do": // 21
				appointment(session(request), request.path("uniqueId").asLong()).put("requireAck", false);
				return ok();
			case "/api/logMobAppEvent.do": // 22
				data.events.add(request);
				return ok();
			case "/api/markPatMsgViewed.do": // 23
				return markMessage(request, "viewTime");
			case "/api/markPatMsgLinkClicked.do": // 24
				return markMessage(request, "linkClickTime");
			case "/api/markPatMsgAcknowledged.do": // 25
				return markMessage(request, "ackTime");
			case "/api/getSpecificApptV3.do": // 26
				return appointments(request, true);
			case "/api/apptReview.do": // 27
				return review(request);
			case "/maps/api/geocode/json":
				return geocode(query);
			default:
				return null;
			}
		} catch (Refused refused) {
			return refused.reply;
		}
	}

	private ObjectNode signUp(JsonNode request) throws Refused {
		String mobileNo = text(request, "mobileNo");
		if (PortalData.digits(mobileNo).length() < 10) {
			throw new Refused("sendVerfCode_INVALID_MOBILE_NO", "Please enter a valid mobile number.");
		}
		Patient patient = data.byMobileNo(mobileNo);
		if (patient == null) {
			patient = data.add(mobileNo);
		}
		if (patient.cmdAppId == null) {
			patient.cmdAppId = UUID.randomUUID().toString();
		}
		// A new registration must be verified again: the PIN, access key and session go.
		patient.pin = null;
		patient.accessKey = null;
		patient.sessionId = null;
		patient.wrongPins = 0;
		ObjectNode reply = issueCode(patient);
		reply.put("cmdAppId", patient.cmdAppId);
		reply.put("admin", patient.admin);
		upgrade(reply, text(request, "appVersion"), true);
		return reply;
	}

	private ObjectNode terms() {
		ObjectNode reply = ok();
		reply.put("termsAndConds", data.root.path("termsAndConds").asText());
		reply.put("privacyPolicy", data.root.path("privacyPolicy").asText());
		return reply;
	}

	private ObjectNode validateCode(JsonNode request) throws Refused {
		Patient patient = data.byAppId(text(request, "cmdAppId"));
		if (patient == null) {
			throw invalidAppId();
		}
		useCode(patient, text(request, "verfCode"));
		patient.pin = text(request, "appPin");
		patient.accessKey = UUID.randomUUID().toString();
		patient.wrongPins = 0;
		if (request.path("signedInDuration").asInt() > 0) {
			patient.signedInDuration = request.path("signedInDuration").asInt();
		}
		ObjectNode reply = ok();
		reply.put("accessKey", patient.accessKey);
		reply.put("mobSessionId", startSession(patient));
		return reply;
	}

	private ObjectNode signIn(JsonNode request) throws Refused {
		Patient patient = account(request);
		if (patient.wrongPins >= 3) {
			throw tooManyAttempts();
		}
		if (!patient.pin.equals(text(request, "appPin"))) {
			if (++patient.wrongPins >= 3) {
				throw tooManyAttempts();
			}
			throw new Refused("loginCode_INVALID_PIN", "The PIN is not correct.");
		}
		patient.wrongPins = 0;
		ObjectNode reply = ok();
		reply.put("mobSessionId", startSession(patient));
		return reply;
	}

	private ObjectNode resetPinSendCode(JsonNode request) throws Refused {
		return issueCode(account(request));
	}

	private ObjectNode resetPinValidate(JsonNode request) throws Refused {
		Patient patient = account(request);
		useCode(patient, text(request, "verfCode"));
		patient.pin = text(request, "appPin");
		patient.wrongPins = 0;
		ObjectNode reply = ok();
		reply.put("mobSessionId", startSession(patient));
		return reply;
	}

	private ObjectNode updateSettings(JsonNode request) throws Refused {
		Patient patient = session(request);
		patient.settings = request;
		if (request.path("signedInDuration").asInt() > 0) {
			patient.signedInDuration = request.path("signedInDuration").asInt();
		}
		if (text(request, "pushToken") != null) {
			patient.pushToken = text(request, "pushToken");
		}
		ObjectNode reply = ok();
		upgrade(reply, text(request, "appVersion"), false);
		return reply;
	}

	/** The patient's appointments [20], or only the one asked for [26], split by status. */
	private ObjectNode appointments(JsonNode request, boolean one) throws Refused {
		Patient patient = session(request);
		ObjectNode reply = ok();
		if (one) {
			appointment(patient, request.path("uniqueId").asLong());
		} else if (patient.notice != null) {
			reply.put("message", patient.notice);
			patient.notice = null;
		}
		upgrade(reply, text(request, "appVersion"), false);
		ArrayNode past = reply.putArray("past");
		ArrayNode requested = reply.putArray("requested");
		ArrayNode scheduled = reply.putArray("scheduled");
		for (ObjectNode appointment : patient.appointments) {
			if (!one || appointment.path("uniqueId").asLong() == request.path("uniqueId").asLong()) {
				ObjectNode shown = show(patient, appointment);
				String status = shown.path("status").asText();
				("Past".equals(status) ? past : "Requested".equals(status) ? requested : scheduled).add(shown);
			}
		}
		return reply;
	}

	/** An appointment as ResponseApptData reads it: times now, place, status and messages. */
	private ObjectNode show(Patient patient, ObjectNode appointment) {
		long now = System.currentTimeMillis();
		long start = now + appointment.path("startInMinutes").asLong() * MINUTE;
		long end = start + appointment.path("durationMinutes").asLong() * MINUTE;
		ObjectNode shown = JSON.createObjectNode();
		shown.putAll(appointment);
		for (String field : DATA_ONLY) {
			shown.remove(field);
		}
		JsonNode location = data.root.path("locations").path(appointment.path("location").asText());
		if (location.isObject()) {
			shown.putAll((ObjectNode) location);
			StringBuilder address = new StringBuilder();
			for (String part : ADDRESS) {
				if (location.has(part)) {
					address.append(address.length() > 0 ? ", " : "").append(location.path(part).asText());
				}
			}
			if (address.length() > 0) {
				shown.put("locAddress", address.toString());
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("E, MMM dd,yyyy 'at' h:mm a", Locale.US);
		if (appointment.has("startInMinutes")) { // a request may have no time yet
			shown.put("appStartDateTime", format.format(new Date(start)));
			shown.put("appEndDateTime", format.format(new Date(end)));
		}
		shown.put("inPast", start < now);
		shown.put("inNext24Hours", start >= now && start < now + 24 * 60 * MINUTE);
		if (start < now) {
			shown.put("status", "Past");
		}
		shown.put("patientName", patient.name);

		ObjectNode holder = shown.putObject("patMsgHolder");
		ArrayNode list = holder.putArray("patientMsgList");
		int unread = 0;
		for (JsonNode message : appointment.path("messages")) {
			ObjectNode item = list.addObject();
			item.putAll((ObjectNode) message);
			item.remove("sentInMinutes");
			item.put("msgTime", messageTime(now + message.path("sentInMinutes").asLong() * MINUTE));
			unread += message.path("unread").asBoolean() ? 1 : 0;
		}
		holder.put("numberOfUnreadMsgs", unread);
		return shown;
	}

	/** Marks a message [23, 24, 25]: stores the time in the given field; viewed or acknowledged also reads it. */
	private ObjectNode markMessage(JsonNode request, String timeField) throws Refused {
		ObjectNode appointment = appointment(session(request), request.path("uniqueId").asLong());
		for (JsonNode message : appointment.path("messages")) {
			if (message.path("patientMsgId").asLong() == request.path("patientMsgId").asLong()) {
				ObjectNode stored = (ObjectNode) message;
				stored.put(timeField, messageTime(System.currentTimeMillis()));
				if (!"linkClickTime".equals(timeField)) {
					stored.put("unread", false);
				}
				if ("ackTime".equals(timeField)) {
					stored.put("ackStatus", "CONFIRMED");
				}
				return ok();
			}
		}
		throw new Refused("patMsg_NOT_FOUND", "The message could not be found.");
	}

	private ObjectNode review(JsonNode request) throws Refused {
		ObjectNode appointment = appointment(session(request), request.path("uniqueId").asLong());
		if (appointment.path("startInMinutes").asLong() >= 0) {
			throw new Refused("apptReview_NOT_PAST", "Only past appointments can be rated.");
		}
		appointment.put("rating", request.path("rating").asDouble());
		return ok();
	}

	/** The address of the nearest location with one within geocodeRadiusKm of "latlng". */
	private ObjectNode geocode(String query) {
		ObjectNode reply = JSON.createObjectNode();
		ArrayNode results = JSON.createArrayNode();
		String latlng = null;
		// Only the latlng parameter is read here; any others, such as key or language, are
		// ignored, whereas the Geocoding API uses them.
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("latlng=")) {
				latlng = pair.substring(7);
			}
		}
		String[] parts = latlng == null ? new String[0] : latlng.split(",");
		try {
			double lat = Double.parseDouble(parts[0]);
			double lng = Double.parseDouble(parts[1]);
			String found = null;
			double nearest = data.root.path("geocodeRadiusKm").asDouble();
			for (JsonNode location : data.root.path("locations")) {
				double km = distanceKm(lat, lng, location.path("locLatitude").asDouble(), location.path("locLongitude").asDouble());
				if (location.has("locAddressLine1") && km <= nearest) {
					nearest = km;
					found = location.path("locAddressLine1").asText() + ", " + location.path("locCity").asText() + ", "
							+ location.path("locState").asText() + " " + location.path("locZipCode").asText() + ", USA";
				}
			}
			if (found != null) {
				// The Geocoding API reverse-geocodes any point and can return several results,
				// each with address components, geometry and a place id. Here there is at most one
				// result, carrying only formatted_address, built from the nearest data-file
				// location that has an address line.
				results.addObject().put("formatted_address", found);
			}
			reply.put("status", found != null ? "OK" : "ZERO_RESULTS");
		} catch (RuntimeException e) {
			reply.put("status", "INVALID_REQUEST");
		}
		reply.put("results", results);
		return reply;
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The patient of the request's app id and access key, once verified. */
	private Patient account(JsonNode request) throws Refused {
		Patient patient = data.byAppId(text(request, "cmdAppId"));
		if (patient == null) {
			throw invalidAppId();
		}
		if (patient.pin == null) {
			throw new Refused("loginCode_VERF_PENDING", "Your phone number is not verified yet. Please sign up again.");
		}
		if (!patient.accessKey.equals(text(request, "accesskey"))) {
			throw new Refused("loginCode_INVALID_ACCESSKEY", "This device is no longer registered. Please sign up again.");
		}
		return patient;
	}

	/** As account, and the request's session must be the patient's current one. */
	private Patient session(JsonNode request) throws Refused {
		Patient patient = account(request);
		if (patient.sessionId == null || !patient.sessionId.equals(text(request, "mobSessionId"))) {
			throw new Refused("loginCode_INVALID_SEESION", "Your session is not valid. Please sign in.");
		}
		if (System.currentTimeMillis() > patient.sessionEnd) {
			patient.sessionId = null;
			throw new Refused("loginCode_SESSION_TIMED_OUT", "Your session has timed out. Please sign in.");
		}
		return patient;
	}

	private static ObjectNode appointment(Patient patient, long uniqueId) throws Refused {
		for (ObjectNode appointment : patient.appointments) {
			if (appointment.path("uniqueId").asLong() == uniqueId) {
				return appointment;
			}
		}
		throw new Refused("appt_NOT_FOUND", "The appointment could not be found.");
	}

	private static ObjectNode issueCode(Patient patient) {
		patient.verfCode = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
		patient.verfCodeTime = System.currentTimeMillis();
		ObjectNode reply = ok();
		// Stands in for the text message that carries the code.
		reply.put("verfCode", patient.verfCode);
		return reply;
	}

	/** Checks the code against the one issued last; a code serves once. */
	private void useCode(Patient patient, String verfCode) throws Refused {
		if (patient.verfCode == null || !patient.verfCode.equals(verfCode)) {
			throw new Refused("validateVerfCode_INVALID_VERF_CODE", "The verification code is not correct.");
		}
		if (System.currentTimeMillis() - patient.verfCodeTime > data.root.path("codeValidMinutes").asLong() * MINUTE) {
			throw new Refused("validateVerfCode_VERF_CODE_EXPIRED", "The verification code has expired. Please sign up again.");
		}
		patient.verfCode = null;
	}

	private static String startSession(Patient patient) {
		patient.sessionId = UUID.randomUUID().toString();
		patient.sessionEnd = System.currentTimeMillis() + patient.signedInDuration * 60 * MINUTE;
		return patient.sessionId;
	}

	/** Upgrade fields: needed when the app's version is below the data's minimum. */
	private void upgrade(ObjectNode reply, String appVersion, boolean asText) {
		String latest = data.root.path("latestAppVersion").asText();
		boolean needed = appVersion != null && compareVersions(appVersion, data.root.path("minAppVersion").asText()) < 0;
		reply.put("latestAppVersion", latest);
		if (asText) {
			reply.put("upgradeNeeded", String.valueOf(needed));
		} else {
			reply.put("upgradeNeeded", needed);
		}
		if (needed) {
			reply.put("upgradeMessage", "This version is no longer supported. Please upgrade to version " + latest + ".");
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String messageTime(long time) {
		return new SimpleDateFormat("EEE, MMM dd,yyyy h:mm a", Locale.US).format(new Date(time));
	}

	private static String text(JsonNode request, String field) {
		JsonNode value = request.get(field);
		return value == null || value.isNull() ? null : value.asText();
	}

	private static Refused invalidAppId() {
		return new Refused("loginCode_INVALID_APP_ID", "This app is not registered. Please sign up again.");
	}

	private static Refused tooManyAttempts() {
		return new Refused("loginCode_TOO_MANY_ATTEMPTS", "Too many wrong PINs. Please reset your PIN.");
	}

	private static ObjectNode ok() {
		return result(true, "SUCCESS", null);
	}

	private static ObjectNode result(boolean success, String code, String message) {
		ObjectNode reply = JSON.createObjectNode();
		reply.put("code", code);
		if (message != null) {
			reply.put("message", message);
		}
		reply.put("success", success);
		return reply;
	}
}
