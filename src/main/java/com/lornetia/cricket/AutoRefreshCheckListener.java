/*
 * Saves the auto-refresh checkbox state through SettingsActivity on each change, using the
 * fragment's host activity as the context.
 */
package com.lornetia.cricket;

import android.widget.CompoundButton;

class AutoRefreshCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;
	
	AutoRefreshCheckListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsActivity.setCheckboxPreference(isChecked, fragment.getActivity());	
	}
	
}
