/*
 * Maps one appointment record from JSON onto a Java object through Jackson's field annotations,
 * adding to what ResponseBase carries. Times, coordinates and location parts stay as the raw
 * strings received, with no parsing here. Identity rests on uniqueId alone: equals and hashCode
 * read only that value, so two records with one id match in lists and hash collections whatever
 * their other fields hold.
 */
package com.solrivo.service.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys this class does not map are skipped instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseApptData extends ResponseBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Start, end and needed-by times are kept as the text received; any formatting or ordering is
	 * up to the caller.
	 */
	@JsonProperty("appEndDateTime")
	private String appEndDateTime;
	@JsonProperty("appNeededBy")
	private String appNeededBy;
	@JsonProperty("appStartDateTime")
	private String appStartDateTime;
	@JsonProperty("doctor")
	private String doctor;
	@JsonProperty("drSpeciality")
	private String drSpeciality;
	/**
	 * Primitive flags stay false when their key is absent, so a missing inNext24Hours or inPast
	 * reads the same as an explicit false.
	 */
	@JsonProperty("inNext24Hours")
	private boolean inNext24Hours;
	@JsonProperty("inPast")
	private boolean inPast;
	@JsonProperty("locAddress")
	private String locAddress;
	@JsonProperty("locAddressLine1")
	private String locAddressLine1;
	@JsonProperty("locAddressLine2")
	private String locAddressLine2;
	@JsonProperty("locBusName")
	private String locBusName;
	@JsonProperty("locCity")
	private String locCity;
	/**
	 * Latitude and longitude arrive as strings and need parsing, e.g. Double.parseDouble, before
	 * numeric use; null makes that call throw NullPointerException and blank text
	 * NumberFormatException.
	 */
	@JsonProperty("locLatitude")
	private String locLatitude;
	@JsonProperty("locLongitude")
	private String locLongitude;
	@JsonProperty("locPhoneNumber")
	private String locPhoneNumber;
	@JsonProperty("locState")
	private String locState;
	@JsonProperty("locZipCode")
	private String locZipCode;
	@JsonProperty("message")
	private String message;
	@JsonProperty("patientName")
	private String patientName;
	@JsonProperty("procedure")
	private String procedure;
	@JsonProperty("program")
	private String program;
	@JsonProperty("provOrgName")
	private String provOrgName;
	@JsonProperty("provOrgPhoneNumber")
	private String provOrgPhoneNumber;
	/**
	 * Stays 0.0f with no rating key, which cannot be told apart from a real zero rating.
	 */
	@JsonProperty("rating")
	private float rating;
	@JsonProperty("requireAck")
	private boolean requireAck;
	@JsonProperty("status")
	private String status;
	/**
	 * Sole basis of equality and hashing; it stays 0 when the key is absent, so all such records
	 * are equal to one another.
	 */
	@JsonProperty("uniqueId")
	private long uniqueId;
	/**
	 * Built by Jackson from the nested patMsgHolder object and null when that key is absent, so
	 * check it before reading messages.
	 */
	@JsonProperty("patMsgHolder")
	private ResponseMessageHolder patMsgHolder;
	
		
	public ResponseApptData() {
	
	}
	
	/**
	 * The int widens to long, which suits a lookup probe such as list.indexOf(new
	 * ResponseApptData(id)); ids beyond the int range need setUniqueId instead.
	 */
	public ResponseApptData(int uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	/**
	 * instanceof also rejects null and admits subclasses; after that only ids are compared, so ids
	 * 42 and 42 give true even if doctor or status differ.
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof ResponseApptData))
			return false;
		return ((ResponseApptData)obj).getUniqueId() == this.getUniqueId();
	}
	
	/**
	 * Folds the 64-bit id into 32 bits by XORing its high half onto its low half. Example: 5 gives
	 * 5; 4294967296 gives 4294967297, which casts to 1; -1 gives 0xFFFFFFFF00000000, which casts
	 * to 0. Changing uniqueId while the object is a HashSet member or HashMap key leaves it in the
	 * wrong bucket.
	 */
	public int hashCode() {
		return (int) (uniqueId ^ (uniqueId >>> 32));
	}
	
	public String getAppEndDateTime() {
		return appEndDateTime;
	}
	
	public String getAppNeededBy() {
		return appNeededBy;
	}
	
	public String getAppStartDateTime() {
		return appStartDateTime;
	}
	
	public String getDoctor() {
		return doctor;
	}
	
	public String getDrSpeciality() {
		return drSpeciality;
	}
	
	public String getLocAddress() {
		return locAddress;
	}
	
	public String getLocAddressLine1() {
		return locAddressLine1;
	}
	
	public String getLocAddressLine2() {
		return locAddressLine2;
	}
	
	public String getLocBusName() {
		return locBusName;
	}
	
	public String getLocCity() {
		return locCity;
	}
	
	public String getLocLatitude() {
		return locLatitude;
	}
	
	public String getLocLongitude() {
		return locLongitude;
	}
	
	public String getLocPhoneNumber() {
		return locPhoneNumber;
	}
	
	public String getLocState() {
		return locState;
	}
	
	public String getLocZipCode() {
		return locZipCode;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getPatientName() {
		return patientName;
	}
	
	public String getProcedure() {
		return procedure;
	}
	
	public String getProgram() {
		return program;
	}
	
	public String getProvOrgName() {
		return provOrgName;
	}
	
	public String getProvOrgPhoneNumber() {
		return provOrgPhoneNumber;
	}
	
	public float getRating() {
		return rating;
	}
	
	public String getStatus() {
		return status;
	}
	
	public long getUniqueId() {
		return uniqueId;
	}
	
	public boolean isInNext24Hours() {
		return inNext24Hours;
	}
	
	public boolean isInPast() {
		return inPast;
	}
	
	public boolean isRequireAck() {
		return requireAck;
	}
	
	public void setAppEndDateTime(String appEndDateTime) {
		this.appEndDateTime = appEndDateTime;
	}
	
	public void setAppNeededBy(String appNeededBy) {
		this.appNeededBy = appNeededBy;
	}
	
	public void setAppStartDateTime(String appStartDateTime) {
		this.appStartDateTime = appStartDateTime;
	}
	
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	
	public void setDrSpeciality(String drSpeciality) {
		this.drSpeciality = drSpeciality;
	}
	
	public void setInNext24Hours(boolean inNext24Hours) {
		this.inNext24Hours = inNext24Hours;
	}
	
	public void setInPast(boolean inPast) {
		this.inPast = inPast;
	}
	
	public void setLocAddress(String locAddress) {
		this.locAddress = locAddress;
	}
	
	public void setLocAddressLine1(String locAddressLine1) {
		this.locAddressLine1 = locAddressLine1;
	}
	
	public void setLocAddressLine2(String locAddressLine2) {
		this.locAddressLine2 = locAddressLine2;
	}
	
	public void setLocBusName(String locBusName) {
		this.locBusName = locBusName;
	}
	
	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}
	
	public void setLocLatitude(String locLatitude) {
		this.locLatitude = locLatitude;
	}
	
	public void setLocLongitude(String locLongitude) {
		this.locLongitude = locLongitude;
	}
	
	public void setLocPhoneNumber(String locPhoneNumber) {
		this.locPhoneNumber = locPhoneNumber;
	}
	
	public void setLocState(String locState) {
		this.locState = locState;
	}
	
	public void setLocZipCode(String locZipCode) {
		this.locZipCode = locZipCode;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	
	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}
	
	public void setProgram(String program) {
		this.program = program;
	}
	
	public void setProvOrgName(String provOrgName) {
		this.provOrgName = provOrgName;
	}
	
	public void setProvOrgPhoneNumber(String provOrgPhoneNumber) {
		this.provOrgPhoneNumber = provOrgPhoneNumber;
	}
	
	public void setRating(float rating) {
		this.rating = rating;
	}
	
	public void setRequireAck(boolean requireAck) {
		this.requireAck = requireAck;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public ResponseMessageHolder getPatMsgHolder() {
		return patMsgHolder;
	}
	
	public void setPatMsgHolder(ResponseMessageHolder patMsgHolder) {
		this.patMsgHolder = patMsgHolder;
	}
}
