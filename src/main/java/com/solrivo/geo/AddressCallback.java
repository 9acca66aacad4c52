/*
 * Receives the street address from a reverse-geocoding lookup, or null when none was found.
 */
package com.solrivo.geo;

public interface AddressCallback {
	public void onAddress(String address);
}
