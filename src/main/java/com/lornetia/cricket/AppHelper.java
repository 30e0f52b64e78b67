/*
 * Base activity that shows an update dialog and a confirm dialog only while the screen is resumed,
 * plus static helpers that read stored update info and open links. The resumed flag is set in
 * onResume after super and cleared in onPause, onStop and onDestroy. Each dialog method checks
 * that flag and skips when its own dialog is already showing, so at most one of each is up at a
 * time. Update details from the update_info_pref preferences are compared against the installed
 * versionCode and opened as a link through an ACTION_VIEW intent. Any dialog still showing is
 * dismissed in onDestroy.
 */
package com.lornetia.cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.lornetia.cricket.model.AppUpdate;
import com.lornetia.cricket.util.DataProvider;

public abstract class AppHelper extends ActionBarActivity implements
		DialogInterface.OnCancelListener {

	private AlertDialog alertDialog;
	private boolean checkUpdateOnResume;
	protected boolean resumed;
	private AlertDialog updateDialog;

	/**
	 * Returns null unless a description, title and URL are stored and the version is above 0. A
	 * missing version key reads as 0, so with nothing stored the result is null; the two flags
	 * default to false.
	 */
	public static AppUpdate getUpdateInfo(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"update_info_pref", Context.MODE_PRIVATE);

		String versionDesc = sharedPrefs.getString("inUpdateDialogInfo.getVersionDesc()", null);
		int curVersion = sharedPrefs.getInt("inUpdateDialogInfo.getCurVersion()", 0);
		String versionTitle = sharedPrefs.getString("inUpdateDialogInfo.getVersionTitle()", null);
		String versionUrl = sharedPrefs.getString("inUpdateDialogInfo.getVersionUrl()", null);
		boolean ignore = sharedPrefs.getBoolean("inUpdateDialogInfo.isIgnore()", false);
		boolean redirectToMarket = sharedPrefs.getBoolean("inUpdateDialogInfo.isRedirectToMarket()", false);
		return (versionDesc != null && curVersion > 0 && versionTitle != null && versionUrl != null)
				 ? new AppUpdate(curVersion, versionTitle, versionDesc, versionUrl, ignore, redirectToMarket) : null;
	}

	/**
	 * Any exception from startActivity, such as no app handling the URI, is swallowed, so a failed
	 * open gives the caller no signal.
	 */
	public static void openUrl(Context context, String link) {
		Uri marketUri = Uri.parse(link);
		Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW,
				marketUri);
		try {
			context.startActivity(marketIntent);
		} catch (Exception ex) {
		}

	}

	/**
	 * True when the isTablet resource marks this screen as a tablet.
	 */
	public static boolean isDisplayOnTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Brings the main screen back to the front, closing the screens above it.
	 */
	public static void openHomeScreen(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Opens a market:// link in the store app.
	 */
	public static void openMarketLink(Context context, String link) {
		openUrl(context, link);
	}

	/**
	 * Opens this app's page in the store.
	 */
	public static void openPlayStore(Context context) {
		openMarketLink(context, "market://details?id=" + context.getPackageName());
	}

	/**
	 * True only when the installed versionCode is below the stored version and that update asks
	 * for a market redirect. With no stored info, getUpdateInfo gives null, the comparison throws,
	 * and the catch turns that into false. Example: installed 12 with stored 14 and redirect set
	 * gives true; stored 12 gives false.
	 */
	public static boolean isUpdateAvailable(Context context) {
		boolean isUpdateAvailable = false;
		try {
			AppUpdate update = getUpdateInfo(context);
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			if (versionCode < update.getCurVersion()) {
				isUpdateAvailable = update.isRedirectToMarket();
			} else {
				isUpdateAvailable = false;
			}
		} catch (Exception e) {
		}
		return isUpdateAvailable;
	}

	/**
	 * Without stored update info this falls back to the app's own store page.
	 */
	public static void openUpdateLink(Context context) {

		AppUpdate update = getUpdateInfo(context);
		if (update != null) {
			openUrl(context, update.getVersionUrl());
		} else {
			openUrl(context,
					"market://details?id=" + context.getPackageName());
		}
	}

	/**
	 * Shown only when resumed, when the installed version is older, and when no update dialog is
	 * already showing. It cannot be cancelled, so the user must tap Update or Not Now. A null
	 * update or a failed package lookup throws, is caught, and shows nothing.
	 */
	public void showUpdateDialog(AppUpdate update) {
		try {
			int versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			if (this.resumed && versionCode < update.getCurVersion()
					&& (updateDialog == null || !updateDialog.isShowing())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(update.getVersionTitle());
				builder.setCancelable(false);
				builder.setMessage(update.getVersionDesc())
						.setPositiveButton("Update",
								new OpenUrlClickListener(this, update))
						.setNegativeButton("Not Now",
								new DismissOrFinishListener(this, update));
				updateDialog = builder.create();
				updateDialog.show();
			}
		} catch (Exception e) {
			// do nothing, really!
		}
	}

	/**
	 * The same type is passed to both button listeners. Cancelling with back goes to onCancel,
	 * which finishes this activity.
	 */
	public void showConfirmDialog(String title, String message,
			String positiveButton, String negativeButton, final int type) {
		if (this.resumed
				&& (this.alertDialog == null || (this.alertDialog != null && !this.alertDialog
						.isShowing()))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setMessage(message).setCancelable(true)
					.setPositiveButton(positiveButton, new DialogIndexClickListener(this, type))
					.setNegativeButton(negativeButton,
							new DialogIndexCancelListener(this, type));
			builder.setOnCancelListener(this);
			builder.setCancelable(true);
			this.alertDialog = builder.create();
			if (this.resumed) {
				this.alertDialog.show();
			}

		}
	}

	protected void onRetry(int index) {

	}

	protected void onRetryCancelled(int index) {

	}

	/**
	 * Both messages use type 1; whether DataProvider reports a network decides between the
	 * busy-server text and the no-connection text.
	 */
	protected void showNetworkError() {
		try {
			if (this != null) {
				if (DataProvider.isNetworkAvailable(this)) {
					showConfirmDialog("Could not get Data",
							"Server might be busy, Please retry", "Retry",
							"Cancel", 1);
				} else {
					showConfirmDialog("No Network",
							"Please connect to network and retry", "Retry",
							"Cancel", 1);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Registered only on the confirm dialog, so dismissing that dialog with back closes the whole
	 * screen.
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		resumed = false;
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
		if (updateDialog != null && updateDialog.isShowing())
			updateDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result;
		// The Up button finishes this screen rather than starting a parent screen.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super so that a dialog shown below passes the resumed check.
		resumed = true;
		if (checkUpdateOnResume) {
			AppUpdate update = getUpdateInfo(this);
			showUpdateDialog(update);
		}
	}

	@Override
	protected void onStop() {
		resumed = false;
		super.onStop();
	}
}
