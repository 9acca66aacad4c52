// Stand-in portal's state: texts, locations and patients loaded from portal-data.json, then kept in memory.
package com.solrivo.portal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class PortalData {

	/** One patient: the data file's part plus what sign-up, sign-in and settings store. */
	public static class Patient {
		public String mobileNo;
		public String name;
		public boolean admin;
		/** Shown once as the server message of the next appointments list. */
		public String notice;
		public String cmdAppId;
		public String verfCode;
		public long verfCodeTime;
		public String pin;
		public String accessKey;
		public String sessionId;
		public long sessionEnd;
		public int signedInDuration = 2;
		public int wrongPins;
		public String pushToken;
		public JsonNode settings;
		/** The data file's appointments; confirm, review and the message marks change them. */
		public final List<ObjectNode> appointments = new ArrayList<ObjectNode>();
	}

	final JsonNode root;
	final Map<String, Patient> patients = new LinkedHashMap<String, Patient>();
	final List<JsonNode> events = new ArrayList<JsonNode>();

	PortalData() throws IOException {
		root = new ObjectMapper().readTree(PortalData.class.getResourceAsStream("/portal-data.json"));
		for (JsonNode p : root.path("patients")) {
			Patient patient = add(p.path("mobileNo").asText());
			patient.name = p.path("name").asText();
			patient.admin = p.path("admin").asBoolean();
			patient.notice = p.has("notice") ? p.path("notice").asText() : null;
			for (JsonNode a : p.path("appointments")) {
				patient.appointments.add((ObjectNode) a);
			}
		}
	}

	/** Mobile numbers are compared by their digits alone: "555-201-0001" is 5552010001. */
	static String digits(String mobileNo) {
		return mobileNo == null ? "" : mobileNo.replaceAll("[^0-9]", "");
	}

	Patient add(String mobileNo) {
		Patient patient = new Patient();
		patient.mobileNo = mobileNo;
		patients.put(digits(mobileNo), patient);
		return patient;
	}

	Patient byMobileNo(String mobileNo) {
		return patients.get(digits(mobileNo));
	}

	Patient byAppId(String cmdAppId) {
		for (Patient patient : patients.values()) {
			if (patient.cmdAppId != null && patient.cmdAppId.equals(cmdAppId)) {
				return patient;
			}
		}
		return null;
	}
}
