/*
 * Dialog button handler that opens the update's version URL with an ACTION_VIEW intent. Any
 * exception, such as no app being able to handle the link, is swallowed, and the tap then does
 * nothing.
 */
package com.lornetia.cricket;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornetia.cricket.model.AppUpdate;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final AppHelper activity;
	private final AppUpdate info;
	
	OpenUrlClickListener(AppHelper activity, AppUpdate info) {
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		try{
			Uri url = Uri.parse(info.getVersionUrl());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
			activity.startActivity(goToMarket);
		} catch(Exception e) {}
	}

}
