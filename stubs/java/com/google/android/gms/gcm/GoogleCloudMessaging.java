// Stand-in for Google Play services (com.google.android.gms.gcm), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Registration ids are made on the device from the package and sender ids, so the same sender
 * always gets the same id; no message is ever delivered through it.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private static GoogleCloudMessaging instance;

	private final Context context;
	private String registrationId;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		// The id is a name-based UUID of the package and sender ids made without any network call,
		// so this never throws IOException, as the real register can.
		String key = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
		registrationId = UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
		return registrationId;
	}

	public synchronized void unregister() throws IOException {
		registrationId = null;
	}

	/**
	 * The "message_type" extra of a received intent; a plain message carries none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
