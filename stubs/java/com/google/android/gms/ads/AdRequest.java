// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;


public final class AdRequest {

	/**
	 * The id that marks the emulator as a test device.
	 */
	public static final String DEVICE_ID_EMULATOR = "emulator";


	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * Ignores deviceId, unlike the real builder, which records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
