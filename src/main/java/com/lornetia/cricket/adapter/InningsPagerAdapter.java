/*
 * Shows a match scorecard as swipeable pages inside a ViewPager, one page per innings. Innings
 * come from the InningsCollection passed to updateScorecard and are keyed by the strings "1", "2"
 * and so on, so page position p shows innings key p+1 and getCount is the map size.
 * instantiateItem inflates a page, tags it with its position and fills it through bindPage and
 * bindInnings. Every text change is posted through setTextOnUi and runOnUi, so text only appears
 * when the Context is an Activity, while visibility changes are applied directly.
 */
package com.lornetia.cricket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.BatsmanStats;
import com.lornetia.cricket.model.Bowler;
import com.lornetia.cricket.model.ExtrasSummary;
import com.lornetia.cricket.model.InningsCollection;
import com.lornetia.cricket.model.InningsSummary;
import com.lornetia.cricket.model.MatchInnings;
import com.lornetia.cricket.model.TopScorer;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.util.UiUpdateTask;

import java.util.ArrayList;
import java.util.HashMap;

public class InningsPagerAdapter extends PagerAdapter {

	/**
	 * Used together with secondaryTeam only to turn an innings team name into a display name for
	 * page titles.
	 */
	private TeamInfo2 primaryTeam;
	private TeamInfo2 secondaryTeam;
	private Context context;
	/**
	 * Stays null until updateScorecard gets a collection with a non-null innings map; until then
	 * there are no pages and every title is null.
	 */
	InningsCollection scorecard;

	public InningsPagerAdapter(Context context, TeamInfo2 primary,
			TeamInfo2 secondary) {
		super();
		this.context = context;
		primaryTeam = primary;
		secondaryTeam = secondary;
	}

	/**
	 * The row view must hold the player_* TextViews; a child that is missing or is not a TextView
	 * is skipped by setTextOnUi.
	 */
	private void bindPlayer(View v, BatsmanStats bsmStats) {
		// Batsmen,Status RUNS BALLS 4S 6S SR
		setTextOnUi(v.findViewById(R.id.player_name), bsmStats.getName());
		setTextOnUi(v.findViewById(R.id.player_status), bsmStats.getStatus());
		setTextOnUi(v.findViewById(R.id.player_run), bsmStats.getRuns());
		setTextOnUi(v.findViewById(R.id.player_ball), bsmStats.getBalls());
		setTextOnUi(v.findViewById(R.id.player_fours), bsmStats.getFours());
		setTextOnUi(v.findViewById(R.id.player_six), bsmStats.getSixes());
		setTextOnUi(v.findViewById(R.id.player_strikerate), bsmStats.getStrikeRate());
	}

	private void bindBowler(View v, Bowler bowler) {
		// Bowler OVERS MAIDENS RUNS WICKETS WIDES NOBALLs
		setTextOnUi(v.findViewById(R.id.bowler_name), bowler.getName());
		setTextOnUi(v.findViewById(R.id.bowler_runs), bowler.getRuns());
		setTextOnUi(v.findViewById(R.id.bowler_overs), bowler.getOvers());
		setTextOnUi(v.findViewById(R.id.bowler_wickets), bowler.getWickets());
		setTextOnUi(v.findViewById(R.id.bowler_maiden), bowler.getMaidens());
		setTextOnUi(v.findViewById(R.id.bowler_wide), bowler.getWides());
		setTextOnUi(v.findViewById(R.id.bowler_noball), bowler.getNoBalls());
	}

	/**
	 * Every section is either shown and filled or set to GONE, so rebinding an existing page after
	 * a scorecard update also hides rows that no longer have data.
	 */
	private void bindInnings(MatchInnings innings, View innningsLayout) {

		// Batsmen Status RUNS BALLS 4s 6s S/R
		ArrayList<BatsmanStats> batsmen = innings.getBatsmen();
		BatsmanStats bstats = null;
		// Layouts have eleven fixed rows named batsmen_holder_0 to batsmen_holder_10. Batsmen
		// beyond index 10 are not shown, and rows with no batsman are hidden. The parser gives
		// null, not an empty list, for an innings with no batsman or no bowler yet.
		for (int i = 0; i < 11; i++) {
			bstats = null;
			if (batsmen != null && i < batsmen.size()) {
				bstats = batsmen.get(i);
			}

			if (bstats != null) {
				// Row ids are looked up by name at run time; an id of 0 means the layout has no
				// such row, and that index is skipped.
				int id = getAppResources().getIdentifier(
						"batsmen_holder_" + i, "id", getAppPackageName());
				if (id > 0) {
					setViewVisibility(findView(innningsLayout, id),
							View.VISIBLE);
					bindPlayer(findView(innningsLayout, id), bstats);
				}
			} else {
				int id = getAppResources().getIdentifier(
						"batsmen_holder_" + i, "id", getAppPackageName());
				if (id > 0) {
					setViewVisibility(findView(innningsLayout, id),
							View.GONE);
				}
			}
		}

		InningsSummary summary = innings.getSummary();
		TopScorer teamInfo = innings.getTeamInfo();
		if (summary != null) {
			// With total "120" and an empty wickets value this reads "Total Score: 120/0"; a blank
			// overs value later shows "Overs: -".
			setTextOnUi(findView(innningsLayout, R.id.total_score), "Total Score: "+
					(!TextUtils.isEmpty(summary.getTotal()) ? summary.getTotal() : "0")
							+ "/"
							+ (!TextUtils.isEmpty(summary.getWickets()) ? summary.getWickets()
									: "0"));

			setTextOnUi(
					findView(innningsLayout, R.id.total_overs),
					"Overs: "+
							(!TextUtils.isEmpty(summary.getOvers()) ? summary.getOvers()
									: "-"));
			// Repeats the total, prefixed with the innings team info's getTeam1Name value when
			// team info exists, for example "Name 120/0".
			setTextOnUi(
					findView(innningsLayout, R.id.top_score_txtview),
					(teamInfo != null ? teamInfo.getTeam1Name() + " " : "")
							+ (!TextUtils.isEmpty(summary.getTotal()) ? summary.getTotal()
									: "0")
							+ "/"
							+ (!TextUtils.isEmpty(summary.getWickets()) ? summary.getWickets()
									: "0"));
		}

		ExtrasSummary extras = innings.getExtras();
		if (extras != null) {
			setViewVisibility(findView(innningsLayout, R.id.extras),
					View.VISIBLE);
			// Legbyes "2", empty no-balls and wides "3" give "Extras: lb:2, nb:0, wd:3"; the
			// trailing period appears only when wides are empty.
			setTextOnUi(
					findView(innningsLayout, R.id.extras),
					"Extras: "+
							(!TextUtils.isEmpty(extras.getLegBye()) ? "lb:"
									+ extras.getLegBye() + ", " : "lb:0, ")
							+ (!TextUtils.isEmpty(extras.getNoBalls()) ? "nb:"
									+ extras.getNoBalls() + ", " : "nb:0, ")
							+ (!TextUtils.isEmpty(extras.getWide()) ? "wd:"
									+ extras.getWide() : "wd:0."));
		} else {
			setViewVisibility(findView(innningsLayout, R.id.extras),
					View.GONE);
		}

		// Bowlers use the same eleven-row scheme as batsmen, with rows bowler_holder_0 to
		// bowler_holder_10.
		ArrayList<Bowler> bowlers = innings.getBowlers();
		Bowler bowler = null;
		for (int i = 0; i < 11; i++) {
			bowler = null;
			if (bowlers != null && i < bowlers.size()) {
				bowler = bowlers.get(i);
			}
			if (bowler != null) {
				int id = getAppResources().getIdentifier(
						"bowler_holder_" + i, "id", getAppPackageName());
				if (id > 0) {
					setViewVisibility(findView(innningsLayout, id),
							View.VISIBLE);
					bindBowler(findView(innningsLayout, id), bowler);
				}
			} else {
				int id = getAppResources().getIdentifier(
						"bowler_holder_" + i, "id", getAppPackageName());
				if (id > 0) {
					setViewVisibility(findView(innningsLayout, id),
							View.GONE);
				}
			}
		}
		// A non-empty yet-to-bat text is shown as the yet-to-bat list. Its label becomes "Did not
		// Bat: " only when the match has ended; otherwise the layout's own label stays.
		if (!TextUtils.isEmpty(innings.getYetToBat())) {
			setViewVisibility(findView(innningsLayout, R.id.yet_to_bat_parent),
					View.VISIBLE);
			setTextOnUi(
					findView(innningsLayout, R.id.yet_to_bat_txt),
					innings.getYetToBat());
			// scorecard is the whole collection currently held, so the match status is checked
			// once for the match and not per innings.
			if(hasMatchEnded(scorecard))
			{
				setTextOnUi(findView(innningsLayout, R.id.yet_to_bat_string), "Did not Bat: ");

			}
		} else {
			setViewVisibility(
					findView(innningsLayout, R.id.yet_to_bat_parent),
					View.GONE);
		}

	}

	private View findView(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * A null view is ignored, so a layout without one of the optional sections does not fail.
	 */
	private void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	private TeamInfo2 getSecondaryTeam() {
		return secondaryTeam;
	}

	private TeamInfo2 getPrimaryTeam() {
		return primaryTeam;
	}

	private String getAppPackageName() {
		return context.getPackageName();
	}

	private Resources getAppResources() {
		return context.getResources();
	}

	/**
	 * The name is matched against the primary team ignoring case; any other name, null included,
	 * gives the secondary team's display name. While no scorecard is loaded the result is an empty
	 * string.
	 */
	private String resolveTeamName(String fullName) {
		if (scorecard != null) {
			if (getPrimaryTeam() != null
					&& getPrimaryTeam().getTeamName().equalsIgnoreCase(fullName)) {
				return getPrimaryTeam().getDisplayName();
			} else {
				return getSecondaryTeam().getDisplayName();
			}
		} else {
			return "";
		}
	}

	/**
	 * Position 0 looks up key "1" and gives a title such as "Name: 145/6(20)"; the result is null
	 * when there is no scorecard or no innings for that key.
	 */
	public CharSequence getPageTitleText(int position) {
		MatchInnings matchInnings = null;
		int inningsKey = position + 1;
		if (scorecard != null) {
			matchInnings = (MatchInnings) scorecard.getInningsMap().get(
					inningsKey + "");
			if (matchInnings != null) {
				String teamName = resolveTeamName(matchInnings
						.getTeamInfo().getTeam1Name());
				return teamName + ": " + matchInnings.getSummary().getTotal() + "/"
						+ matchInnings.getSummary().getWickets() + "("
						+ matchInnings.getSummary().getOvers() + ")";
			}

		}

		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching and added explicitly, so the returned object is the page view
		// itself, which isViewFromObject compares by identity.
		View innningsLayout = LayoutInflater.from(container.getContext())
				.inflate(R.layout.scorecard_innings_layout, container, false);
		// The position tag lets updateScorecard find this page again; the int is boxed to an
		// Integer, and findViewWithTag matches it with equals.
		innningsLayout.setTag(position);
		bindPage(position, innningsLayout);
		container.addView(innningsLayout);
		return innningsLayout;
	}

	/**
	 * position is the zero-based page position, not the innings key; the key is position+1. A
	 * page with no matching innings is left unbound.
	 */
	public void bindPage(int position, View page) {
		if (scorecard != null) {
			HashMap<String, MatchInnings> inningsMap = scorecard
					.getInningsMap();
			if (inningsMap != null) {
				MatchInnings matchInnings = inningsMap.get((position + 1)
						+ "");
				if (matchInnings != null) {
					bindInnings(matchInnings, page);
				}
			}
		}
	}

	/**
	 * runOnUiThread runs the task at once when already on the UI thread and queues it otherwise,
	 * so callers on any thread reach the TextView only through the UI thread.
	 */
	public void setTextOnUi(View view, String text) {
		if (view instanceof TextView && view != null) {
			TextView tv = (TextView) view;
			UiUpdateTask updateTask = new UiUpdateTask(tv, text);
			runOnUi(updateTask);

		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the page view from the container
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Stores the new collection and rebinds only the current page and its immediate neighbours
	 * whose views are found by tag. With current item 2 and four innings it rebinds positions 2, 3
	 * and 1, keys "3", "4" and "2"; with three innings position 3 is not tried. A null collection
	 * or map keeps the old scorecard.
	 */
	public void updateScorecard(InningsCollection collection,
			ViewPager hostingViewPager) {
		if (collection != null && collection.getInningsMap() != null) {
			int totalViews = collection.getInningsMap().size();
			scorecard = collection;
			int currPage = hostingViewPager.getCurrentItem();
			// bind existing array <1, +1, -1>
			View v = hostingViewPager.findViewWithTag(currPage);
			if (v != null) {
				bindPage(currPage, v);
			}
			if (currPage + 1 < totalViews) {
				v = hostingViewPager.findViewWithTag(currPage + 1);
				if (v != null) {
					bindPage(currPage + 1, v);
				}
			}
			if (currPage - 1 >= 0) {
				v = hostingViewPager.findViewWithTag(currPage - 1);
				if (v != null) {
					bindPage(currPage - 1, v);
				}
			}
		}
	}

	/**
	 * With a Context that is not an Activity the task is dropped and nothing runs.
	 */
	public void runOnUi(UiUpdateTask updateTask) {

		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.runOnUiThread(updateTask);
		}

	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public int getCount() {
		return scorecard != null && scorecard.getInningsMap() != null ? scorecard
				.getInningsMap().size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getPageTitleText(position);
	}


	/**
	 * True only when the status, trimmed and ignoring case, equals "Match Ended"; " match ended "
	 * counts as well.
	 */
	protected boolean hasMatchEnded(InningsCollection collection) {
		
		if(collection!=null && collection.getMatchDetails()!=null && collection.getMatchDetails().getStatus()!=null){
			String matchStatus=collection.getMatchDetails().getStatus();
			if(matchStatus!=null && matchStatus.trim().equalsIgnoreCase("Match Ended"))
			{
				return true;
			}
		}
		
		return false;
	}
}
