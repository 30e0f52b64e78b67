/*
 * Parses the server's JSON configuration, works out which data feed URL and status code the app
 * should use, and saves the results in one private SharedPreferences file named
 * "ConfiguarationInfo.config". parse() reads decoded URLs and flags, and checks installed packages
 * through AppUtils. It also applies a rule based on time since install. From these it settles
 * appinstalled, leagueplaying and tabletplaying, which in turn pick dataurl and tvstatus. The
 * instance getters return values from the latest parse on this object. The static getters reread
 * the preferences file on every call and return their default (null, 0 or false) for a key that
 * was never written.
 */
package com.lornetia.cricket.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornetia.cricket.R;
import com.lornetia.cricket.WatchCricketApp;
import com.lornetia.cricket.util.AppUtils;
import com.lornetia.cricket.util.DataProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig extends ServerResponse implements Serializable {

    /**
     * Hours after install, read from "allvtime"; when above zero it drives the elapsed-time rule
     * in parse, and 0 turns that rule off.
     */
    private int allvtime;
    /**
     * Server switch read from "trckinfo": 1 keeps the league path, 2 keeps the tablet path, and
     * any other value disables both.
     */
    private int trckinfo;

    /**
     * True only when a package from applistandroid is installed and trckinfo is 1, as settled in
     * parse.
     */
    private boolean leagueplaying;
    /**
     * True only on a tablet that also passed the package check, and only when trckinfo is 2.
     */
    private boolean tabletplaying;

    /**
     * Passed to AppUtils.isAnyAppInstalled to decide the starting value of appinstalled.
     */
    private String platformcodes;
    /**
     * Passed to AppUtils.isAnyPackageInstalled; while it is null, leagueplaying starts false.
     */
    private String applistandroid;

    private String dataurl;
    private String metaurl;
    private boolean adenabled;

    private boolean appinstalled;
    private boolean onlyrun;

    /**
     * Status saved for the static getter: the server's "tv" value unless parse overrides it with 4
     * (installed) or 0/1 (live path).
     */
    private int tvstatus;

    private ArrayList items;

    private String newuserdataurl;

    private String interstitialAd;
    private String appContent;

    private boolean livelables;

    public String getAppContent() {
        return appContent;
    }



    /**
     * Every static getter opens the same preferences file and must use the exact key string that
     * parse writes, or it will read only the default.
     */
    public static String getCricketDataUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("PREF_KEY_CRICKET_DATA_URL", null);
    }




    public static String getCricketMetaUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("PREF_KEY_CRICKET_META_URL", null);
    }

    public static int getSavedTvStatus() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getInt("PREF_KEY_CRICKET_TV_STATUS", 0);
    }

    public static boolean getSavedAppInstalled() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_KEY_IS_APPINSTALLED", false);
    }

    public static boolean getSavedOnlyRun() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_KEY_ISONLYRUN", false);
    }

    public static String getSavedInterstitialAd() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("PREF_KEY_INTERSIAL_AD", null);
    }

    public static boolean getSavedDisplayTopAd() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getBoolean("PREF_KEY_DISPLAY_TOP_AD", false);
    }


    /**
     * commit() writes synchronously on the calling thread and its boolean result is ignored; the
     * key must match getSelectedTeamJson character for character.
     */
    public static void setSelectedTeamJson(String jsonTeams) {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        prefs.edit().putString("ConfiguarationInfo.inSelectedTeamJson", jsonTeams).commit();
    }

    /**
     * Uses a different key style from the team key; keep this key identical in
     * getSelectedLeagueJson.
     */
    public static void setSelectedLeagueJson(String jsonLeague) {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        prefs.edit().putString("CONFIGUARATION_INFO_IN_SELECTED_LEAGUE_JSON", jsonLeague).commit();
    }

    public static String getSelectedTeamJson() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("ConfiguarationInfo.inSelectedTeamJson", null);
    }

    public static String getSelectedLeagueJson() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("CONFIGUARATION_INFO_IN_SELECTED_LEAGUE_JSON", null);
    }

    /**
     * These keys are shared between the writes in parse and the getters below, so renaming one
     * changes both sides together.
     */
    private static final String PREF_KEY_ALL_TEAMSURL = "AppConfigData.PREF_KEY_ALL_TEAMSURL";

    private static final String PREF_KEY_ALL_SERIES_URL = "AppConfigData.PREF_KEY_ALL_SERIES_URL";

    private static final String PREF_KEY_TEAM_RECENT_MATCH_URL = "AppConfigData.PREF_KEY_TEAM_RECENT_MATCH_URL";
    private static final String PREF_KEY_TEAM_UPCOMMING_URL = "AppConfigData.PREF_KEY_TEAM_UPCOMMING_URL";

    private static final String PREF_KEY_SERIES_RECENT_URL = "AppConfigData.PREF_KEY_SERIES_RECENT_URL";
    private static final String PREF_KEY_SERIES_UPCOMMING_URL = "AppConfigData.PREF_KEY_SERIES_UPCOMMING_URL";

    private static final String PREF_KEY_SCORECARD_URL = "AppConfigData.PREF_KEY_SCORECARD_URL";
    private static final String PREF_KEY_COMMENTRY_URL = "AppConfigData.PREF_KEY_COMMENTRY_URL";

    private static final String PREF_KEY_POINTSTABLE_URL = "AppConfigData.PREF_KEY_POINTSTABLE_URL";

    public static String getAllTeamsUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_ALL_TEAMSURL, null);
    }

    public static String getAllSeriesUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_ALL_SERIES_URL, null);
    }


    public static String getTeamRecentMatchUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_TEAM_RECENT_MATCH_URL, null);
    }

    public static String getTeamUpcomingUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_TEAM_UPCOMMING_URL, null);
    }


    public static String getSeriesRecentUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_SERIES_RECENT_URL, null);
    }

    public static String getSeriesUpcomingUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_SERIES_UPCOMMING_URL, null);
    }


    public static String getScorecardUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_SCORECARD_URL, null);
    }

    public static String getCommentaryUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_COMMENTRY_URL, null);
    }


    public static String getPointsTableUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_POINTSTABLE_URL, null);
    }


    /**
     * Holds the decoded "teamlogo" value and is written only when that value is non-empty.
     */
    static public String getTeamIconSource() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("ConfiguarationInfo.TeamIconSource", null);
    }


    static public String getLeagueInverseLogoUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("ConfiguarationInfo.PREF_KEY_LEAGUE_INVERSE_LOGO_URL", null);
    }

    static public String getLeagueLogoUrl() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("ConfiguarationInfo.PREF_KEY_LEAGUE_LOGO_URL", null);
    }

    /**
     * Holds the whole "appupdate" JSON object as a string; it is not written when the object is
     * absent.
     */
    static public String getAppUpdate() {
        SharedPreferences prefs = WatchCricketApp.getAppContext().getSharedPreferences(
                "ConfiguarationInfo.config", Context.MODE_PRIVATE);
        return prefs.getString("ConfiguarationInfo.PREF_KEY_APP_UPDATE", null);
    }


    private String ePost;

    /**
     * Always returns false. It throws JSONException only when jsonData itself is not a JSON
     * object, because every other read is optional or guarded by has().
     */
    @Override
    public boolean parse(String jsonData) throws JSONException {

        JSONObject obj = new JSONObject(jsonData);

        // optString yields "" rather than null for missing keys, so appContent and ePost are never
        // null after parse.
        appContent = obj.optString("shappcontent");
        ePost = obj.optString("epost");

        // Decoded strings that come out empty are skipped in the save step, so a missing key
        // leaves the previously stored URL in place.
        String teamLogosUrl = DataProvider.decode(obj.optString("teamlogo"));
        String leagueLogosUrl = DataProvider.decode(obj.optString("leaguelogo"));
        String leagueInverseLogoUrl = DataProvider.decode(obj.optString("leaguelogoinverse"));

        String pref_all_teams_url = DataProvider.decode(obj.optString("allteamu"));
        String pref_all_series_url = DataProvider.decode(obj.optString("allseriesu"));

        String pref_team_recent_url = DataProvider.decode(obj.optString("rteamu"));
        String pref_team_upcoming_url = DataProvider.decode(obj.optString("uteamu"));

        String pref_series_recent_url = DataProvider.decode(obj.optString("rseriesu"));
        String pref_series_upcoming_url = DataProvider.decode(obj.optString("useriesu"));

        String pref_scorecard_url = DataProvider.decode(obj.optString("scorcardu"));
        String pref_commentry_url = DataProvider.decode(obj.optString("commentryu"));

        String pref_pointstable_url = DataProvider.decode(obj.optString("pturl"));

        // Starts empty so that a missing "appupdate" object is skipped when saving, rather than
        // written as an empty string.
        String pref_app_update = "";

        JSONObject obj_appupdate = obj.optJSONObject("appupdate");
        if (obj_appupdate != null)
            pref_app_update = obj_appupdate.toString();


        // getString cannot throw here because has() was checked first.
        if (obj.has("pc"))
            platformcodes = obj.getString("pc");

        if (obj.has("appcombstr"))
            applistandroid = obj.getString("appcombstr");

        // Each of these fields changes only when its key is present, so a key missing from the
        // response leaves the field's earlier value (0 or false on a fresh object).
        if (obj.has("allvtime")) {
            allvtime = obj.optInt("allvtime");
        }

        if (obj.has("tad")) {
            // Only the value 1 enables ads; any other number, or a non-numeric value read as 0,
            // disables them.
            adenabled = obj.optInt("tad") == 1;
        }

        if (obj.has("trckinfo")) {
            trckinfo = obj.optInt("trckinfo");
        }

        boolean istablet = WatchCricketApp.getAppResources().getBoolean(R.bool.isTablet);

        // tabletplaying is derived from this first, ungated leagueplaying, so it must be computed
        // before the trckinfo checks below.
        leagueplaying = false;
        if (applistandroid != null)
            leagueplaying = AppUtils.isAnyPackageInstalled(applistandroid);
        boolean appinstalled = AppUtils.isAnyAppInstalled(platformcodes);
        tabletplaying = istablet && leagueplaying;

        // Elapsed-time rule: if no listed app is installed and allvtime is positive, then once the
        // current time passes getInstallTime() plus hoursToMillis(allvtime), the device is treated
        // as installed and AppUtils records that.
        if (!appinstalled) {
            if (allvtime > 0) {
                long cutoffTime = AppUtils.hoursToMillis(allvtime);
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime > (cutoffTime + AppUtils.getInstallTime())) {
                    /* Consider as if App is installed if current time is more than 'allowed view time' */
                    appinstalled = true;
                    AppUtils.markAppsInstalled();
                }
            }
        }

        if (obj.has("cd")) {
            dataurl = DataProvider.decode(obj.optString("cd"));
        }

        if (obj.has("cdnewuser")) {
            newuserdataurl = DataProvider.decode(obj.optString("cdnewuser"));
        }

        // Stays null when the key is absent; the live branch below relies on null to mean the URL
        // was not supplied.
        String tabdurl = null;
        if (obj.has("tabcd")) {
            tabdurl = DataProvider.decode(obj.optString("tabcd"));
        }

        String thratecd = null;
        if (obj.has("trakercd")) {
            thratecd = DataProvider.decode(obj.optString("trakercd"));
        }

        if (obj.has("cm")) {
            metaurl = DataProvider.decode(obj.optString("cm"));
        }

        if (obj.has("tv")) {
            tvstatus = obj.optInt("tv");
        }

        // Example: with trckinfo 2 on a tablet that has a listed package, leagueplaying ends
        // false, tabletplaying stays true and appinstalled becomes false. Because trckinfo cannot
        // be both 1 and 2, at most one of the two flags survives these blocks.
        if (trckinfo == 1)
        {
            if (leagueplaying) {
                appinstalled = false;
                leagueplaying = true;
            } else {
                leagueplaying = false;
            }
        } else {
            leagueplaying = false;
        }

        if (trckinfo == 2) {
            if (tabletplaying) {
                appinstalled = false;
                tabletplaying = true;
            } else {
                tabletplaying = false;
            }
        } else {
            tabletplaying = false;
        }

        // Runs after appinstalled is final, because parseItemList receives it; moving this above
        // the trckinfo blocks would pass a stale value.
        if (obj.has("c")) {
            JSONArray objitems = obj.optJSONArray("c");
            items = AppUtils.parseItemList(objitems, appinstalled);
        }

        // The installed case forces tvstatus to 4, overriding the server's "tv" value; otherwise a
        // non-empty "cdnewuser" URL replaces the "cd" URL.
        if (appinstalled) {
            tvstatus = 4;
        } else {
            if (newuserdataurl != null && !TextUtils.isEmpty(newuserdataurl)) {
                dataurl = newuserdataurl;
            }
        }

        // Reached only when one gated flag survived, so appinstalled is false here. tvstatus
        // resets to 0 and becomes 1 only when a live URL is chosen. If neither "tabcd" nor
        // "trakercd" was sent, dataurl keeps its earlier value and tvstatus stays 0.
        if (isLiveEnabled()) {
            tvstatus = 0;
            livelables = true;
            if (tabdurl != null || thratecd != null) {
                // On the tablet path dataurl takes tabdurl even when it is null, but tvstatus
                // becomes 1 only if tabdurl is non-empty.
                if (tabletplaying) {
                    dataurl = tabdurl;
                    if (tabdurl != null && !TextUtils.isEmpty(tabdurl)) {
                        tvstatus = 1;
                    }

                }

                // The league path prefers "trakercd" over "tabcd". For example, trakercd "A" with
                // tabcd null gives dataurl "A" and tvstatus 1.
                if (leagueplaying) {
                    if (tabdurl != null || thratecd != null) {
                        if (thratecd == null)
                            dataurl = tabdurl;
                        else dataurl = thratecd;
                        tvstatus = 1;
                    }
                }

            }
        }

        // onlyrun changes only when "or" is present; the value 1 sets it and any other value
        // clears it.
        if (obj.has("or")) {
            int tor = obj.optInt("or");
            if (tor == 1)
                onlyrun = true;
            else onlyrun = false;
        }

        if (obj.has("itad")) {
            interstitialAd = obj.optString("itad");
        }

        // The field is set only here, after every override, so isAppInstalled reports the final
        // decision.
        this.appinstalled = appinstalled;

        // One editor collects all changes and commits once. Any exception is swallowed, so parse
        // still returns with the instance fields set even if saving fails.
        try {
            SharedPreferences.Editor edit = WatchCricketApp.getAppContext().getSharedPreferences(
                    "ConfiguarationInfo.config", Context.MODE_PRIVATE).edit();

            if (!TextUtils.isEmpty(teamLogosUrl))
                edit = edit.putString("ConfiguarationInfo.TeamIconSource", teamLogosUrl);

            if (!TextUtils.isEmpty(leagueLogosUrl))
                edit = edit.putString("ConfiguarationInfo.PREF_KEY_LEAGUE_LOGO_URL", leagueLogosUrl);

            if (!TextUtils.isEmpty(leagueInverseLogoUrl))
                edit = edit.putString("ConfiguarationInfo.PREF_KEY_LEAGUE_INVERSE_LOGO_URL", leagueInverseLogoUrl);

            if (!TextUtils.isEmpty(pref_app_update))
                edit = edit.putString("ConfiguarationInfo.PREF_KEY_APP_UPDATE", pref_app_update);

            if (!TextUtils.isEmpty(pref_all_teams_url))
                edit = edit.putString(PREF_KEY_ALL_TEAMSURL, pref_all_teams_url);
            if (!TextUtils.isEmpty(pref_all_series_url))
                edit = edit.putString(PREF_KEY_ALL_SERIES_URL, pref_all_series_url);

            if (!TextUtils.isEmpty(pref_team_recent_url))
                edit = edit.putString(PREF_KEY_TEAM_RECENT_MATCH_URL, pref_team_recent_url);
            if (!TextUtils.isEmpty(pref_team_upcoming_url))
                edit = edit.putString(PREF_KEY_TEAM_UPCOMMING_URL, pref_team_upcoming_url);

            if (!TextUtils.isEmpty(pref_series_recent_url))
                edit = edit.putString(PREF_KEY_SERIES_RECENT_URL, pref_series_recent_url);
            if (!TextUtils.isEmpty(pref_series_upcoming_url))
                edit = edit.putString(PREF_KEY_SERIES_UPCOMMING_URL, pref_series_upcoming_url);

            if (!TextUtils.isEmpty(pref_scorecard_url))
                edit = edit.putString(PREF_KEY_SCORECARD_URL, pref_scorecard_url);
            if (!TextUtils.isEmpty(pref_commentry_url))
                edit = edit.putString(PREF_KEY_COMMENTRY_URL, pref_commentry_url);

            if (!TextUtils.isEmpty(pref_pointstable_url))
                edit = edit.putString(PREF_KEY_POINTSTABLE_URL, pref_pointstable_url);


            if (!TextUtils.isEmpty(dataurl))
                edit = edit.putString("PREF_KEY_CRICKET_DATA_URL", dataurl);

            if (!TextUtils.isEmpty(metaurl))
                edit = edit.putString("PREF_KEY_CRICKET_META_URL", metaurl);

            // tvstatus and the three boolean flags are written on every parse, while string values
            // are written only when non-empty.
            edit = edit.putInt("PREF_KEY_CRICKET_TV_STATUS", tvstatus);

            edit = edit.putBoolean("PREF_KEY_IS_APPINSTALLED", this.appinstalled);
            edit = edit.putBoolean("PREF_KEY_ISONLYRUN", onlyrun);

            if (!TextUtils.isEmpty(interstitialAd))
                edit = edit.putString("PREF_KEY_INTERSIAL_AD", interstitialAd);

            edit = edit.putBoolean("PREF_KEY_DISPLAY_TOP_AD", adenabled);

            edit.commit();
        } catch (Exception ex) {
        }

        return false;
    }

    public String getEPost() {
        return ePost;
    }

    public String getInterstitialAd() {
        return interstitialAd;
    }

    public ArrayList getItems() {
        return items;
    }


    public boolean isAdEnabled() {
        return adenabled;
    }


    public String getDataUrl() {
        return dataurl;
    }

    public String getMetaUrl() {
        return metaurl;
    }

    public int getTvStatus() {
        return tvstatus;
    }

    /**
     * Reads the fields, so inside parse it reflects the values after the trckinfo gating.
     */
    public boolean isLiveEnabled() {
        return leagueplaying || tabletplaying;
    }

    public boolean isAppInstalled() {
        return appinstalled ;
    }

    public boolean isOnlyRun() {
        return onlyrun;
    }
}
