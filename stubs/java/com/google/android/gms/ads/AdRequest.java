// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;

import java.util.ArrayList;

public final class AdRequest {

	/**
	 * The id that marks the emulator as a test device.
	 */
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private final ArrayList<String> testDevices;

	private AdRequest(Builder builder) {
		this.testDevices = new ArrayList<String>(builder.testDevices);
	}

	public static final class Builder {
		private final ArrayList<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
