/*
 * Handles the Not Now button; AlertDialog closes the dialog itself.
 */
package com.lornetia.cricket.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
