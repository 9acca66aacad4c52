/*
 * Resolves a coordinate string to a street address on a background thread and reports it to a
 * callback. doInBackground passes the arguments to fetchAddress, which sends an HTTP GET to a
 * geocode JSON endpoint, reads the whole body as UTF-8 text and hands it to parseAddress.
 * parseAddress returns the first result's formatted_address, or null. onPostExecute then delivers
 * that value on the UI thread. The "geocode.url" system property can replace the default host.
 */
package com.solrivo.geo;

import android.os.AsyncTask;
import android.util.Log;

import com.solrivo.util.AppUtils;
import com.solrivo.util.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AddressLookupTask extends AsyncTask<String, Void, String>
{
	/**
	 * May be null; the result is then computed but dropped.
	 */
	private AddressCallback adrCallback;

	public AddressLookupTask(AddressCallback callback)
	{
		adrCallback = callback;
	}

	@Override
	protected String doInBackground(String... latlng)
	{
		// Only the first argument is used, and it is read before the try below, so calling execute
		// with no arguments throws instead of yielding null.
		return fetchAddress(latlng);
	}

	@Override
	protected void onPostExecute(String result)
	{
		if(adrCallback != null)
		{
			adrCallback.onAddress(result);
		}
	}

	// fetchAddress connects to the google REST API to perform
	// reverse geocoding of the lat/lng coordinates into a street address
	private static String fetchAddress(String... latlng)
	{
		// The coordinate text is appended as given, so the caller supplies it as "lat,lng", e.g.
		// "12.5,-45.25" gives "...json?latlng=12.5,-45.25&sensor=false".
		String endpoint = System.getProperty("geocode.url", "http://maps.googleapis.com") + "/maps/api/geocode/json?latlng="
				+ latlng[0] + "&sensor=false";
		Logger.logError("", "Street address request : " + endpoint);
		InputStream stream = null;
		String response = null;

		DefaultHttpClient client = new DefaultHttpClient(new BasicHttpParams());
		HttpGet getRequest = new HttpGet(endpoint);
		try
		{
			HttpResponse getResponse = client.execute(getRequest);
			HttpEntity responseEntity = getResponse.getEntity();
			stream = responseEntity.getContent();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			int ch;
			StringBuilder respStr = new StringBuilder();

			// Reads one decoded character at a time until -1 marks end of stream, so the whole
			// body is in memory before parsing starts.
			while ((ch = reader.read()) != -1)
			{
				respStr.append((char) ch);
			}

			response = respStr.toString();
			AppUtils.logInfo("Street address response length : " + response.length());
		}
		catch (Exception ex)
		{
			// Any network or read failure is only logged, so response stays null and control still
			// continues to parseAddress.
			AppUtils.logInfo("Exception at getting addres using google api : "
					+ ex.getLocalizedMessage());
		}
		finally
		{
			try
			{
				// Close errors are swallowed so they cannot replace the address result or hide an
				// earlier exception.
				if(stream!=null)
				stream.close();
			}
			catch(Exception e)
			{
				
			}
		}
		return parseAddress(response);
	}

	// parseAddress uses the JSON API to parse an address string from the
	// google geocoder API result
	// response. If more than one address is found, only the first is returned.
	private static String parseAddress(String address)
	{
		try
		{
			JSONObject obj = new JSONObject(address);
			// A missing "results" key or text that is not JSON throws here and falls to the catch
			// below, giving null.
			JSONArray arr = obj.getJSONArray("results");
			if (arr != null && arr.length() > 0)
			{
				return arr.getJSONObject(0).getString("formatted_address");
			}
			else
			{
				Log.e("road", "no address results found");
			}
		}
		catch (Exception e)
		{
			Logger.logError("", "Exception at getting addres using google api : "
					+ e.getLocalizedMessage());
		}
		// Null covers every failure case: no results, malformed JSON or a missing
		// formatted_address field.
		return null;
	}
}
