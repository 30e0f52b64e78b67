/*
 * A dialog button handler for a player app the user lacks: it opens that app's page in the market,
 * then closes the dialog.
 */
package com.lornetia.cricket.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornetia.cricket.model.PlayerLink;

class PlayerInstallClickListener implements DialogInterface.OnClickListener{
	private final Context context;
	private final PlayerLink playerLink;
	
	
	/**
	 * The context must be able to start activities; the link's package name goes into the market
	 * URI.
	 */
	PlayerInstallClickListener(Context context, PlayerLink linkToUse) {
		super();
		this.context = context;
		this.playerLink = linkToUse;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
		 // Opens the player's market page. The dialog is dismissed even if that fails.
		 context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+playerLink.getPackageName())));
		}catch(Exception e){/*no op**/}
		dialog.dismiss();
	}
	
}
