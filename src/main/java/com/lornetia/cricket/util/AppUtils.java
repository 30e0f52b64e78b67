/*
 * Static helpers for the list screens. They parse the match list JSON and seed the cached series
 * and team JSON from it, and route a tapped channel to a player, an app, a browser or a chooser
 * screen. They also show the update dialog and check installed packages. The install checks share
 * one preference flag: isPackageInstalled sets it on a hit, and isAnyAppInstalled returns true at
 * once when it is set.
 */
package com.lornetia.cricket.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lornetia.cricket.AppHelper;
import com.lornetia.cricket.MediaIntermediateScreen;
import com.lornetia.cricket.WatchCricketApp;
import com.lornetia.cricket.adapter.ChannelAdapter;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.AppUpdate;
import com.lornetia.cricket.model.Channel;
import com.lornetia.cricket.model.Player;
import com.lornetia.cricket.model.PlayerLink;
import com.lornetia.cricket.model.SeriesItem;
import com.lornetia.cricket.model.TeamInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {
	public static long hoursToMillis(final int hours)
	{
		// The 60L makes the product a long, so 1000 hours gives 3,600,000,000 ms without int
		// overflow.
		return hours * 60L * 60 * 1000;
	}
	/**
	 * Reads two hex digits at a time and turns each pair into one char. Pairs at even positions
	 * are appended and those at odd positions are prepended, so pairs P0, P1, P2, P3 give P3 P1 P0
	 * P2. A trailing odd digit is ignored, and a non-hex pair throws NumberFormatException to the
	 * caller.
	 */
	public static String decodeHex(String hexString)
	{
		String returnVal = "";
		int count=0;
		int i=0;
		int j=1, k=-1;
		while(i<hexString.length() && j<hexString.length())
		{
			// Decode this letter
			final String charLetter = new StringBuffer().append(hexString.charAt(i)+"").append(hexString.charAt(j)+"").toString();
			final int decodedVal = Integer.parseInt(charLetter,16);
			final char orgChar = (char)decodedVal;
			// Even letters are appended, odd letters are prepended
			while(true)
			{
				if(count%2==0)
				{
					returnVal+=orgChar;
					if(count>k)
					{
						i+=2;
						j+=2;
						k++;
						count++;
						break;
					}
					else
					{
						k--;
					}
				}
				else
				{
					returnVal=orgChar+returnVal;
					if(count>k)
					{
						i+=2;
						j+=2;
						k++;
						count++;
						break;
					}
					else
					{
						k--;
					}
				}
			}
		}
		return returnVal;

	}
	
	/**
	 * Overs use cricket notation, where the digit after the point counts balls. For "10.3" and
	 * "62": 10*6+3 = 63 balls, and 62/63*6 gives "5.90". Only the first digit after the point is
	 * read. Any parse failure returns "0.0", and zero balls gives "0.00". The format uses the
	 * default locale, so the decimal separator may be a comma.
	 */
	public static String computeRunRate(final String sOvers,final String sRuns)
	{
		String runRateStr="0.0";
		try{
			float runRate =0.0f;
			int ball=0;
			float overs=0.0f;
			int iruns=0;
			// Test for ball in the overs
			int loc = sOvers.indexOf(".");
			if(loc>-1)
			{
				if(loc+2<=sOvers.length()) // Guard against '.' being the last char
				{	String ballStr = sOvers.substring(loc+1,loc+2);				
				try{
					ball = Integer.parseInt(ballStr);

				}catch(Exception e){}}
			}
			overs =  (Float.parseFloat((loc>-1?sOvers.substring(0, loc):sOvers)));
			float fOvers = overs*6.0f;
			fOvers+=ball;
			iruns = Integer.parseInt(sRuns);
			runRate =  fOvers > 0 ? ((float)iruns/fOvers) : 0.0f;
			runRate =  runRate*6.0f;
			runRateStr = String.format("%.2f",runRate);
		}catch(Exception e){}
		return runRateStr;
	}

	/**
	 * An entry without "n" throws and is skipped; other keys default to empty or 0. The media URL
	 * prefers "mt" and falls back to "u". Unless showAll is set, an entry carrying "inv" is left
	 * out unless its value is -1. Type 30 and 31 entries seed the cached JSON even when they are
	 * left out.
	 */
	public static ArrayList parseItemList(final JSONArray array,final boolean showAll) {
		if(array==null)
			return null;
		ArrayList matchsList = new ArrayList();
		for(int i =0; i < array.length(); i++)
		{
			try{
				JSONObject jsonObj =array.getJSONObject(i);
				final String name = jsonObj.getString("n");
				final String url = jsonObj.optString("u");
				final String tabcd = jsonObj.optString("tabcd");
				final String trackerCode = jsonObj.optString("trakercd");
				final String mt = jsonObj.optString("mt");
				final int  type=jsonObj.optInt("i");
				int inv=-1;
				String mUrl = mt;
				if(TextUtils.isEmpty(mt))
				{
					mUrl=url;
				}	
				if(jsonObj.has("inv") && !showAll)
				{
					inv = jsonObj.optInt("inv");
				}
				
				if(type==30||type==31) // cache series data
				{
					try{
						if(jsonObj.has("ssl"))
							cacheSeriesData(jsonObj.optJSONArray("ssl"));
						if(jsonObj.has("stl"))
							cacheTeamData(jsonObj.optJSONArray("stl"));
					}catch(Exception e){}

				}
				
				final TeamInfo info = new TeamInfo(name,url,mUrl,type,inv,tabcd,trackerCode);
				if(inv==-1)
					matchsList.add(info);
			}catch(Exception e){/*ignore and continue loop**/}
		}
		return matchsList;
	}
	/**
	 * Seeds the value only when none is stored, so the first non-empty array wins, whereas
	 * PlayerSyncTask overwrites it.
	 */
	private static void cacheTeamData(JSONArray jsonArray) {
		if(jsonArray!=null && jsonArray.length()>0)
		{
			if(TextUtils.isEmpty(AppConfig.getSelectedTeamJson()))
			{
				AppConfig.setSelectedTeamJson(jsonArray.toString());
			}
		}
	}
	
	/**
	 * Same rule as cacheTeamData, for the league JSON that SeriesSyncTask also writes.
	 */
	private static void cacheSeriesData(final JSONArray jsonArray) {
		if(jsonArray!=null && jsonArray.length()>0)
		{
			if(TextUtils.isEmpty(AppConfig.getSelectedLeagueJson()))
			{
				AppConfig.setSelectedLeagueJson(jsonArray.toString());
			}
		}
		
	}
	/**
	 * commit writes synchronously, and isAnyAppInstalled stops querying once this flag is true.
	 */
	public static void markAppsInstalled(){
		WatchCricketApp.getAppPrefs().edit().putBoolean("checkAppsInstalled", true).commit();
	}
	
	/**
	 * On phones, when the ChannelAdapter's hasResults is false, a channel with one player opens
	 * directly and one with several opens MediaIntermediateScreen; with no players nothing
	 * happens. On tablets the tap shows the update dialog, or the home screen when the update is
	 * ignored. Any exception is swallowed.
	 */
	public static void onItemClicked(AdapterView<?> parent, View v, int position, long id,Context context,boolean canShowList,ArrayList<PlayerLink> mItemsList,ArrayList<SeriesItem> installableApps,String appIntersialAd,boolean ispad) {

		try
		{
			if(!AppHelper.isDisplayOnTablet(context))
			{

				final Adapter adapter  = parent.getAdapter();
				if(adapter instanceof ChannelAdapter)
				{
					final ChannelAdapter channelAdapter = (ChannelAdapter)adapter;
					final Channel channel = channelAdapter.getChannel(position);

					// Check if the channel adapter has results
					if(channelAdapter.hasResults())
					{
						// Specifically NOOP in this case
					}
					else
					{
						final	ArrayList<Player> players =channel.getPlayers();
						if(players.size()==1) // launch directly
						{
							final String liveUrl=players.get(0).getUrl().trim();	
							final String liveTab = channel.getName()+" - " + players.get(0).getName();
							Player player =players.get(0);
							// getInstalledAppAt counts from 1 and is time-gated, so this is null
							// for index 0, an out-of-range index or an app whose delay has not
							// passed.
							final SeriesItem appToInstall = PlayerLauncher.getInstalledAppAt(installableApps,player.getAppIndex());
							if(!player.isCaptain())
							{
								// The active flag becomes the compatibility flag, and the player
								// index picks the link.
								openAppLink(context,liveUrl,parent ,mItemsList,(player.isActive()),player.getPlayerIndex(),appToInstall,liveTab);	
							}
							else
							{				
								// The URL opens with ACTION_VIEW unless a linked app is required
								// and missing.
								if(appToInstall==null)
								{
									openUrl(liveUrl, context);
								}
								else{
									if(!PlayerLauncher.isPackageInstalled(appToInstall.getId(), WatchCricketApp.getAppContext()))
									{
										PlayerLauncher.showAppInstallDialog(v,context,appToInstall);												
									}
									else
									{
										openUrl(liveUrl, context);
									}
								}

							}
						}


						else
						{
							if(players.size()>0)
							{
								// Start the activity to show all options
								final Intent intent = new Intent();
								intent.setClass(context, MediaIntermediateScreen.class);
								intent.putExtra("players", mItemsList);
								// Only the app for the first player goes to the chooser screen.
								intent.putExtra("EXTRA_APP_TO_INSTALL",PlayerLauncher.getInstalledAppAt(installableApps,players.get(0).getAppIndex()));
								intent.putExtra("intersialad",appIntersialAd);
								intent.putExtra("data",channel);
								intent.putExtra("IS_DISPLAYTOPAD", ispad);
								context.startActivity(intent);
							}
						}
					}
				}
			}
			else
			{
				final AppUpdate appUpdate= DataProvider.getAppUpdate();
				if(appUpdate.isIgnore())
				{
					AppHelper.openHomeScreen(context);
				}
				else
				{
					showUpdateDialog(appUpdate,context);
				}
			}
		}catch(Exception e){}
	}
	public static void openAppLink(final Context context,final String url,final View view,ArrayList<PlayerLink> m_playerList,final boolean compatible,final int defLink,
			final SeriesItem appItem,String playTitle) {
		if(url.startsWith("market://"))
			AppHelper.openMarketLink(context,url);

		else
			PlayerLauncher.launchPlayer(context,url,view,m_playerList,compatible,defLink,appItem,playTitle);
	}


	public static void setVisibilityIfChanged(View view, int value) {
		if(view==null)
			return;
		if(view.getVisibility()!=value)
			view.setVisibility(value);
	}
	
	/**
	 * Shows the dialog only when the installed versionCode is below the advertised version. It
	 * cannot be cancelled by back or an outside tap. A failed lookup is swallowed.
	 */
	public static void showUpdateDialog(AppUpdate appUpdate,Context context) {
		try
		{
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if(info.versionCode<appUpdate.getCurVersion())
			{
				AlertDialog m_updDialog =null;
				if(m_updDialog==null || !m_updDialog.isShowing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(appUpdate.getVersionTitle());
					builder.setCancelable(false);
					builder.setMessage(appUpdate.getVersionDesc()).setPositiveButton("Update",new UpdateClickListener(appUpdate,context)).setNegativeButton("Not Now", new CancelClickListener());
					AlertDialog alert = builder.create();
					alert.show();

				}
			}
		}catch(Exception e){}
	}
	public static void openUrl(String url, Context context) {
		// Throws ActivityNotFoundException when nothing can handle the URL.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

	}
	public static boolean setTextIfTextView(View view, String string) {
		if(view instanceof TextView)
		{
			((TextView)view).setText(string);
			return true;
		}
		return false;
	}
	/**
	 * Stores the current time on the first call and returns that same value afterwards.
	 */
	public static long getInstallTime() {
		SharedPreferences pref = WatchCricketApp.getAppPrefs();
		long milli = pref.getLong("installedTimeInMills", -1);
		if(milli==-1)
		{
			milli = Calendar.getInstance().getTimeInMillis();
			pref.edit().putLong("installedTimeInMills", milli).commit();
		}
		return milli;
	}
	/**
	 * Commas separate groups and '|' separates packages within a group. It returns true once one
	 * group has every package installed, so "a|b,c" is true if a and b are both installed, or c
	 * is. It does not set the shared flag.
	 */
	public static boolean isAnyPackageInstalled(String packageJSONStr) {
		try
		{
			String[] allPackages = packageJSONStr.split(",");
			if(allPackages==null)
				return false;
			for(int i=0;i<allPackages.length;i++)
			{
				String[] aPackages = allPackages[i].split("\\|");
				for(int j=0;j<aPackages.length;j++)
				{
					if(isPackageInstalledQuiet(aPackages[j]))
					{
						if(j==aPackages.length-1)
							return true;
					}
					else
					{
						break;
					}

				}
			}
		}catch(Exception e){}
		return false;
	}
	/**
	 * Check if any of these packages are installed
	 */
	public static boolean isAnyAppInstalled(String packageJSONStr) {
		try
		{
			boolean didInstalledCheck = WatchCricketApp.getAppPrefs().getBoolean("checkAppsInstalled", false);

			if(didInstalledCheck)
				return didInstalledCheck;
			if(packageJSONStr!=null)
			{
				String[] allPackages = packageJSONStr.split(",");
				for(int i=0;i<allPackages.length;i++)
				{
					if(isPackageInstalled(allPackages[i]))
						return true;
				}
			}
		}catch(Exception e){}
		return false;
	}
	 /**
	  * A hit also records the shared flag; isPackageInstalledQuiet does the same lookup without
	  * that side effect.
	  */
	 public static boolean isPackageInstalled(String packagename) {
		boolean installed =true;		
		try {
			PackageManager pm = WatchCricketApp.getAppContext().getPackageManager();
			 pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			
			AppUtils.markAppsInstalled();
			
		} catch (Exception e) {
			installed = false;
			
		}
		return installed;
	}
	 private static boolean isPackageInstalledQuiet(String packagename) {
			boolean installed =true;		
			try {
				PackageManager pm = WatchCricketApp.getAppContext().getPackageManager();
				 pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				
			} catch (Exception e) {
				installed = false;
				
			}
			return installed;
		}
}
