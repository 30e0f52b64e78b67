/*
 * Builds the settings screen from saved preferences and wires each control to save changes back.
 * It reads the auto-refresh, interval and push-notification values from SettingsActivity and sets
 * the checkboxes and spinner to match. Only after that does it attach the listeners that write
 * changes.
 */
package com.lornetia.cricket;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

public class SettingsFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.activity_settings, null);
		
		Context context = getActivity();		
		boolean isAutoRefresh = SettingsActivity.getCheckboxPreference(context);
		int selectedInterval = SettingsActivity.getListPreference(context);
		
		CheckBox autoRefresh = (CheckBox)view.findViewById(R.id.autorefresh_checkbox);		
		Spinner interval = (Spinner) view.findViewById(R.id.autorefresh_interval_spinner);
		
		if(isAutoRefresh) {
			autoRefresh.setChecked(true);
		} else {
			autoRefresh.setChecked(false);
		}
		
		// The stored value is used directly as the spinner index, matching how
		// IntervalSelectedListener saves the position.
		interval.setSelection(selectedInterval);
		
		// Listeners are attached after the initial setChecked calls, so those calls do not write
		// the preferences back.
		interval.setOnItemSelectedListener(new IntervalSelectedListener(this));
		autoRefresh.setOnCheckedChangeListener(new AutoRefreshCheckListener(this));
		
		CheckBox pushNotification = (CheckBox)view.findViewById(R.id.pushnotification_checkbox);	
		
		if(SettingsActivity.isPushNotificationEnabled()) {
			pushNotification.setChecked(true);
		} else {
			pushNotification.setChecked(false);
		}
		pushNotification.setOnCheckedChangeListener(new PushNotificationCheckListener(this));
        
		return view;
	}		


}
