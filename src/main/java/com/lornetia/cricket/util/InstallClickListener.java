/*
 * Handles the Install App button by opening the SeriesItem's full URL with ACTION_VIEW. A failure
 * to start it is ignored, and the dialog is dismissed in either case.
 */
package com.lornetia.cricket.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornetia.cricket.model.SeriesItem;

class InstallClickListener implements DialogInterface.OnClickListener{
	private final Context context;
	private final SeriesItem appLink;
	
	
	InstallClickListener(Context context, SeriesItem linkToUse) {
		super();
		this.context = context;
		this.appLink = linkToUse;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
		 context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink.getFullUrl())));
		}catch(Exception e){/*no op**/}
		dialog.dismiss();
	}
	
}
