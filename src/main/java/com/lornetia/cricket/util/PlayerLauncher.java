/*
 * Chooses and starts an external player or app for a live link. Link lists are parsed from
 * comma-separated strings of slash-separated fields. launchPlayer first offers a missing required
 * app, then picks a PlayerLink by index or by default, and either starts its activity or offers to
 * install it. isRefreshDue gates required apps by the hours elapsed since AppUtils.getInstallTime.
 */
package com.lornetia.cricket.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.lornetia.cricket.WatchCricketApp;
import com.lornetia.cricket.model.PlayerLink;
import com.lornetia.cricket.model.SeriesItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayerLauncher {

	/**
	 * Returns the first link marked default, or null.
	 */
	public static PlayerLink findDefaultPlayer(ArrayList<PlayerLink> mItemsList) {
		for(int i=0;i<mItemsList.size();i++)
		{
			PlayerLink link = mItemsList.get(i);
			if(link.isDefault())
				return link;
		}
		return null;
	}
	/**
	 * matches is 1-based, so 1 picks the first app. The app is returned only once its order, read
	 * as hours, has passed since the stored install time; an order of 24 hides it for the first
	 * day.
	 */
	public static SeriesItem getInstalledAppAt(ArrayList<SeriesItem> installableApps, int matches) {
		if(installableApps==null || matches<=0 || installableApps.size()<matches)
			return null;

		// attempt get the value
		try
		{
			SeriesItem item = installableApps.get(matches-1);
			if((item!=null) && isRefreshDue(item.getOrder()))
			{
				return item;
			}
		}catch(Exception e){}
		return null;
	}

	

	/**
	 * A required app that is not installed is offered first. Otherwise defLink selects the player,
	 * 1-based, with values of 0 or below treated as 1. The value 100, or an index out of range,
	 * falls back to the default player; with none, nothing is launched.
	 */
	public static void launchPlayer(final Context context,final String liveUrl,final View view,ArrayList<PlayerLink> m_playerList,final boolean compatible,int defLink,
			final SeriesItem appItem, final String title) {
		if((appItem!=null) && ((appItem.getId())!=null) && !isPackageInstalled(appItem.getId(), WatchCricketApp.getAppContext()))
		{
			showAppInstallDialog(view, context, appItem);
		}
		else{
			if(defLink<=0)
			{
				defLink=1;
			}
			PlayerLink linkToUse =null;
			if(defLink!=100)
			{
				// With defLink 3 at least three links are needed; with fewer, linkToUse stays null
				// and the default player is used.
				if(m_playerList.size()>defLink-1)
				{
					linkToUse = m_playerList.get(defLink-1);
				}
			}
			if(linkToUse==null){// Fall back to the default player
				linkToUse = PlayerLauncher.findDefaultPlayer(m_playerList);
			}
			if(linkToUse==null)// No player to launch
				return;
			
			if(isActivityResolvable(linkToUse.getPackageName(), linkToUse.getActivityName(), context))
				launchPlayerActivity(linkToUse.getPackageName(), linkToUse.getActivityName(), context, liveUrl,title);
			else
				showPlayerInstallDialog(view,context,linkToUse);


		}
	}
	public static void showPlayerInstallDialog(View v, Context context,PlayerLink linkToUse) {
		// Without a window token the view is detached and showing a dialog would fail, so nothing
		// is shown.
		if(v.getWindowToken()==null)
			return;
		AlertDialog m_installAppDialog =null;
		if(m_installAppDialog==null || !m_installAppDialog.isShowing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(linkToUse.getTitle());

			builder.setMessage(linkToUse.getMessage())
			.setCancelable(true)
			.setPositiveButton("Install Player", new PlayerInstallClickListener(context,linkToUse));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	public static void showAppInstallDialog(View v, Context context,SeriesItem linkToUse) {
		if(v.getWindowToken()==null)
			return;
		AlertDialog m_installAppDialog =null;
		if(m_installAppDialog==null || !m_installAppDialog.isShowing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Uses the same guard; the category becomes the title and the name the message.
			builder.setTitle(linkToUse.getCategory());

			builder.setMessage(linkToUse.getName())
			.setCancelable(true)
			.setPositiveButton("Install App", new InstallClickListener(context,linkToUse));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	private static void launchPlayerActivity(String appId, String className, Context context,String liveUrl,String liveTab) {
		startPlayerActivity(appId, className, context,liveUrl,liveTab);
	}

	/**
	 * Each comma-separated entry is split on '/'. The first two fields are required; the third and
	 * fourth default to a fallback message and title, and a fifth field of 0 disables the link. An
	 * entry with fewer than two fields makes the whole result null.
	 */
	public static ArrayList parsePlayerLinks(String jsonStr) {
		try
		{
			if(jsonStr!=null)
			{
				String[] links = jsonStr.split(",");
				ArrayList players = new ArrayList();
				for(int i=0;i<links.length;i++)
				{
					String[] subLinks = links[i].split("/");
					final PlayerLink player = new PlayerLink(subLinks[0],subLinks[1]
							,(subLinks.length>2?subLinks[2]:"Your Device does not support the video link. Please install the external player to watch these links")
							,(subLinks.length>3?subLinks[3]:"Player Required"),PlayerLauncher.isLinkEnabled(subLinks));
					players.add(player);
				}
				return players;
			}
		}catch(Exception e){}
		return null;
	}


	/**
	 * A count of 0 is always due and a negative count is never due. A positive count is due only
	 * after that many hours have passed since the stored install time.
	 */
	public static boolean isRefreshDue(final int hours) {
		if(hours==0)
			return true;
		if(hours>0)
		{
			// Compute the time elapsed since install
			// Get todays time
			final long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
			// Now get install time
			final long installTime = AppUtils.getInstallTime();
			final long computedTime = AppUtils.hoursToMillis(hours)+installTime;
			return currentTimeInMillis>computedTime;
		}
		return false;
	}
	public static boolean isPackageInstalled(String packagename, Context context) {
		boolean installed =true;		
		try {
			PackageManager pm = context.getPackageManager();
			 pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			installed = false;
			
		}
		return installed;
	}
	
	/**
	 * Queries activities matching the explicit component; a non-empty answer means the activity
	 * can be started.
	 */
	public static boolean isActivityResolvable(final String appId, final String className, final Context context) {
		boolean resolvable = false;		
		try {
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(appId,className));
			final PackageManager pm = context.getPackageManager();
			final List<ResolveInfo> list =pm.queryIntentActivities(intent, 0);
			if(list!=null && list.size()>0)
				resolvable = true;
		} catch (Exception e) {
					
		}
		return resolvable;
	}
	
	private static boolean isLinkEnabled(String[] subLinks){

		try {
			// Only a fifth field that parses to 0 disables the link; a missing or non-numeric one
			// leaves it enabled.
			if(subLinks.length>4)
			{
				final int i =Integer.parseInt( subLinks[4]);
				if(i==0)
					return false;
			}
		} catch (Exception e) {
			/*ignore**/
		}
		return true;
	}
	/**
	 * Uses the same layout as parsePlayerLinks but without the enabled field, and passes
	 * actualPackageName to every SeriesItem. One short entry makes the result null.
	 */
	public static ArrayList parseAppLinks(String jsonStr,String actualPackageName) {
		try
		{
			if(jsonStr!=null)
			{
				String[] allLinks = jsonStr.split(",");
				ArrayList installableApps = new ArrayList();
				for(int i=0;i<allLinks.length;i++)
				{
					// Get ther individual application links
					String[] appLinks = allLinks[i].split("/");
					SeriesItem anItem = new SeriesItem(appLinks[0],appLinks[1],
							(appLinks.length>2?appLinks[2]:"You Need to Install a App to play this link.")
							,(appLinks.length>3?appLinks[3]:"App Required"),actualPackageName);
					installableApps.add(anItem);
				}
				return installableApps;
			}
		}catch(Exception e){}
		return null;
	}
	private static void startPlayerActivity(String appId, String className,
			Context context,String liveUrl, String liveTab) {
	    final Intent intent = new Intent();
	    intent.setClassName(appId, className);
	    // The activity receives the title under "name" and the URL under "data_url".
	    intent.putExtra("name", liveTab);
	    intent.putExtra("data_url", liveUrl);
	    context.startActivity(intent);
	}
}
