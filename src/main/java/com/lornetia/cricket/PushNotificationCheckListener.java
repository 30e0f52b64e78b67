/*
 * Saves the push-notification checkbox state through SettingsActivity on each change, using the
 * fragment's host activity as the context.
 */
package com.lornetia.cricket;

import android.widget.CompoundButton;

class PushNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	PushNotificationCheckListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsActivity.setPushNotificationPreference(isChecked, fragment.getActivity());	
	}
	
}
