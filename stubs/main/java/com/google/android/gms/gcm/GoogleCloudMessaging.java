// Stand-in for the push service's registration: one token per install, and the type of a received message.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static final String PREFS = "com.google.android.gms.gcm.GoogleCloudMessaging";
	private static final String TOKEN_KEY = "token";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** The message type of a received push: its "message_type" extra, "gcm" when none. */
	public static String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}

	/** Registers for pushes from senderId; the token is made once per install and kept. */
	public synchronized String register(String senderId) throws IOException {
		if (senderId == null || senderId.isEmpty())
			throw new IOException("INVALID_SENDER");
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(TOKEN_KEY, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString(TOKEN_KEY, token).commit();
		}
		return token;
	}
}
