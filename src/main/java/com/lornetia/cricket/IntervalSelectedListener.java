/*
 * Saves the chosen refresh interval, stored as the spinner position, through SettingsActivity. The
 * nothing-selected callback is empty, so the stored value stays as it was.
 */
package com.lornetia.cricket;

import android.view.View;
import android.widget.AdapterView;

class IntervalSelectedListener implements AdapterView.OnItemSelectedListener {
	final SettingsFragment fragment;
	
	IntervalSelectedListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SettingsActivity.setListPreference(position, fragment.getActivity());	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
