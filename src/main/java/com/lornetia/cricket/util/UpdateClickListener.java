/*
 * Handles the Update button by opening the version URL with ACTION_VIEW. A bad URL or a missing
 * handler is ignored, and the dialog closes through AlertDialog's own button handling.
 */
package com.lornetia.cricket.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornetia.cricket.model.AppUpdate;

class UpdateClickListener implements DialogInterface.OnClickListener{
	private final AppUpdate appUpdate;
	private final Context context;
	
	
	UpdateClickListener(AppUpdate appUpdate, Context context) {
		super();
		this.appUpdate = appUpdate;
		this.context = context;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			final Uri uri = Uri.parse(appUpdate.getVersionUrl());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}catch(Exception e){}
	}
	
}
