/*
 * Builds the live commentary list. Row 0 is always one header view showing the current batsmen,
 * bowlers, score and status from a MatchData, and later rows show the comments as BallEvents. The
 * header is inflated once in the constructor and rebound in place, and row n maps to comment index
 * n - 1 through getItem. setMatch and setComments only store data, and neither calls
 * notifyDataSetChanged.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.BallEvent;
import com.lornetia.cricket.model.BatsmanStats;
import com.lornetia.cricket.model.Bowler;
import com.lornetia.cricket.model.MatchData;
import com.lornetia.cricket.model.MatchSource;
import com.lornetia.cricket.util.AppUtils;

import java.util.ArrayList;

public class CommentaryAdapter extends ArrayAdapter {

	private ArrayList comments;
	private LayoutInflater inflater;
	/**
	 * When true, rows leave out the ", code" suffix after the commentary text.
	 */
	private boolean compact;
	private MatchData match;
	/**
	 * Inflated once and returned for row 0 whatever convertView holds, so the header is the same
	 * view object on every bind.
	 */
	private View headerView;

	public CommentaryAdapter(Context context, int resource) {
		super(context, resource);
		inflater =  LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.comm_top_layout, null);
	}

	/**
	 * Fills the header from match, reading its views through a MatchHolder cached in the view's
	 * tag so findViewById runs only once per header. Only the first two batsmen and first two
	 * bowlers are shown. A missing second entry hides its slot, and an empty or null list hides
	 * both slots.
	 */
	private void bindMatch(View v) {
		if (match != null) {
			MatchHolder holder = null;
			Object tag = v.getTag();
			if (tag == null || !(tag instanceof MatchHolder)) {
				View batsmen1 = v.findViewById(R.id.comm_batsmen1_info);
				View batsmen2 = v.findViewById(R.id.comm_batsmen2_info);
				View bowler1 = v.findViewById(R.id.comm_bowler1_info);
				View bowler2 = v.findViewById(R.id.comm_bowler2_info);
				TextView team1Score = (TextView) v
						.findViewById(R.id.team_1_score_header);
				TextView team2Score = (TextView) v
						.findViewById(R.id.team_2_score_header);
				TextView status = (TextView) v
						.findViewById(R.id.match_status);
				holder = new MatchHolder(batsmen1, batsmen2, bowler1, bowler2,
						team1Score, team2Score, status);
				v.setTag(holder);
			} else {
				holder = (MatchHolder) tag;
			}
			if (match.getBatsmen() != null && match.getBatsmen().size() > 0) {
				bindBatsman(holder.batsmen1, (BatsmanStats) match.getBatsmen().get(0));
				if (match.getBatsmen().size() > 1)
					bindBatsman(holder.batsmen2, (BatsmanStats) match.getBatsmen().get(1));
				else
					holder.batsmen2.setVisibility(View.GONE);

			} else {
				holder.batsmen1.setVisibility(View.GONE);
				holder.batsmen2.setVisibility(View.GONE);
			}

			if (match.getBowlers() != null && match.getBowlers().size() > 0) {
				bindBowler(holder.bowler1, (Bowler) match.getBowlers().get(0));
				if (match.getBowlers().size() > 1)
					bindBowler(holder.bowler2, (Bowler) match.getBowlers().get(1));
				else
					holder.bowler2.setVisibility(View.GONE);
			} else {
				holder.bowler1.setVisibility(View.GONE);
				holder.bowler2.setVisibility(View.GONE);
			}
			// Score lines read the current innings. For example, teams "A" and "B" with total 120,
			// wickets 3, run rate 6.0 and overs 20 give "A 120/3  CRR: 6.0" and "B Overs: 20". Any
			// exception while reading leaves both lines as they were.
			if (match.getMatchInfo() != null) {
				try {
					MatchSource innings = match.getCurrentInnings();
					String teamName1 = innings.getDetails().getTeam1Name();
					String teamName2 = innings.getDetails().getTeam2Name();

					AppUtils.setTextIfTextView(holder.team1Score, teamName1 + " "
							+ innings.getSummary().getTotal() + "/" + innings.getSummary().getWickets() + "  CRR: "
							+ innings.getSummary().getRunRate());

					AppUtils.setTextIfTextView(holder.team2Score, teamName2
							+ " Overs: " + innings.getSummary().getOvers());
				} catch (Exception e) {
				}
			}
			if (match.getMatchInfo() != null) {
				bindStatus(holder.status);
			}

		}
	}

	/**
	 * Makes the slot visible again, since an earlier bind may have hidden it, then writes the
	 * batsman's figures. A null batsman leaves the slot as it was.
	 */
	private void bindBatsman(View v, BatsmanStats batsman) {
		if (batsman != null) {
			v.setVisibility(View.VISIBLE);
			BatsmanHolder holder = null;
			Object tag = v.getTag();
			if (tag == null || !(tag instanceof BatsmanHolder)) {
				TextView name = (TextView) v.findViewById(R.id.player_name);
				TextView ball = (TextView) v.findViewById(R.id.player_ball);
				TextView run = (TextView) v.findViewById(R.id.player_run);
				TextView fours = (TextView) v.findViewById(R.id.player_fours);
				TextView sixes = (TextView) v.findViewById(R.id.player_six);
				TextView strikeRate = (TextView) v
						.findViewById(R.id.player_strikerate);
				holder = new BatsmanHolder(name, ball, run, fours, sixes,
						strikeRate);
				v.setTag(tag);
			} else {
				holder = (BatsmanHolder) tag;
			}
			AppUtils.setTextIfTextView(holder.name, batsman.getName());
			AppUtils.setTextIfTextView(holder.runs, batsman.getRuns());
			AppUtils.setTextIfTextView(holder.ball, batsman.getBalls());
			AppUtils.setTextIfTextView(holder.fours, batsman.getFours());
			AppUtils.setTextIfTextView(holder.sixes, batsman.getSixes());
			AppUtils.setTextIfTextView(holder.strikeRate, batsman.getStrikeRate());
		}
	}

	/**
	 * Works like bindBatsman, but for a bowler's name, overs, runs, wides, no-balls and economy.
	 */
	private void bindBowler(View v, Bowler bowlerInfo) {
		if (bowlerInfo != null) {
			v.setVisibility(View.VISIBLE);
			BowlerHolder holder = null;
			Object tag = v.getTag();
			if (tag == null || !(tag instanceof BowlerHolder)) {
				TextView name = (TextView) v.findViewById(R.id.player_name);
				TextView overs = (TextView) v.findViewById(R.id.player_overs);
				TextView runs = (TextView) v.findViewById(R.id.player_run);
				TextView wides = (TextView) v.findViewById(R.id.player_wide);
				TextView noBalls = (TextView) v.findViewById(R.id.player_noball);
				TextView economy = (TextView) v
						.findViewById(R.id.player_ecomomy);
				holder = new BowlerHolder(name, overs, runs, wides, noBalls,
						economy);
				v.setTag(tag);
			} else {
				holder = (BowlerHolder) tag;
			}
			AppUtils.setTextIfTextView(holder.name, bowlerInfo.getName());
			AppUtils.setTextIfTextView(holder.overs, bowlerInfo.getOvers());
			AppUtils.setTextIfTextView(holder.runs, bowlerInfo.getRuns());
			AppUtils.setTextIfTextView(holder.noBalls, bowlerInfo.getNoBalls());
			AppUtils.setTextIfTextView(holder.wides, bowlerInfo.getWides());
			AppUtils.setTextIfTextView(holder.economy, bowlerInfo.getEconomy());
		}
	}

	/**
	 * Does nothing for a null view.
	 */
	private void setVisible(View v, int visible) {
		if (v != null)
			v.setVisibility(visible);
	}

	/**
	 * Writes only into a TextView. Null text becomes an empty string, so the view is cleared
	 * rather than left with older text.
	 */
	private void setTextOrEmpty(View v, String text) {
		if (v instanceof TextView && v != null) {
			((TextView) v).setText(text == null ? "" : text);
		}
	}

	/**
	 * Shows the first non-empty value of status, result and summary. For example, an empty status
	 * with the result "Won by 5 runs" shows that result. When all three are empty, the view is
	 * left untouched.
	 */
	private void bindStatus(View status) {
		if (match != null && match.getMatchInfo() != null) {
			String statusText = match.getMatchInfo().getStatus();
			if (TextUtils.isEmpty(statusText)) {
				if (!TextUtils.isEmpty(match.getMatchInfo().getResult())) {
					setVisible(status, View.VISIBLE);
					setTextOrEmpty(status, match.getMatchInfo().getResult());
				} else if (!TextUtils.isEmpty(match.getMatchInfo().getSummary())) {
					setVisible(status, View.VISIBLE);
					setTextOrEmpty(status, match.getMatchInfo().getSummary());
				}
			} else {
				setVisible(status, View.VISIBLE);
				setTextOrEmpty(status, statusText);
			}
		} else {
			setVisible(status, View.GONE);
		}
	}

	/**
	 * A null match is ignored, so the header keeps showing the last match given.
	 */
	public void setMatch(MatchData match) {
		if (match != null)
			this.match = match;
	}

	/**
	 * Sets comments.
	 * 
	 * @param comments
	 *            list of ball event
	 * @param compact
	 *            if true, the event code is left out of each row
	 */
	public void setComments(ArrayList comments, boolean compact) {
		this.comments = comments;
		this.compact = compact;
	}

	/**
	 * One header row plus one row per comment, so 3 comments give 4 rows. With no comments, only
	 * the header shows if a match is set, and with neither the list is empty.
	 */
	@Override
	public int getCount() {
		int match = 0;
		int count = 0;
		if (comments != null) {
			count = comments.size();
			match = 1;
		} else if (this.match != null)
			match = 1;
		return match + count;
	}

	/**
	 * Indexes comments directly, not list rows, which is why getView asks for position - 1. An
	 * index past the end gives null.
	 */
	@Override
	public Object getItem(int position) {
		if (comments != null && comments.size() > position)
			return comments.get(position);
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header ignores convertView and always reuses headerView, which bindMatch refreshes
		// in place.
		if (position == 0) {
			bindMatch(headerView);
			convertView = headerView;
		}

		else {
			Object obj = getItem(position - 1);
			if (obj instanceof BallEvent) {
				BallEvent ball = (BallEvent) obj;
				TextView ballNumberView = null;
				TextView commentaryView = null;
				ImageView ballImgView = null;
				// A recycled view may be the header, because the adapter reports a single view
				// type. Missing row ids reveal that case, and a fresh comment row is then inflated
				// instead.
				if (convertView != null) {
					ballNumberView = (TextView) convertView
							.findViewById(R.id.comm_row_ball_no);
					commentaryView = (TextView) convertView
							.findViewById(R.id.comm_row_txt);
					ballImgView = (ImageView) convertView
							.findViewById(R.id.event_img);
				}
				if (convertView == null || ballNumberView == null
						|| commentaryView == null) {
					convertView = inflater.inflate(R.layout.comm_list_element,
							null);
					ballNumberView = (TextView) convertView
							.findViewById(R.id.comm_row_ball_no);
					commentaryView = (TextView) convertView
							.findViewById(R.id.comm_row_txt);
					ballImgView = (ImageView) convertView
							.findViewById(R.id.event_img);
				}
				ballNumberView.setText(ball.getBallNumber());
				// Batsmen, text and code are joined with no separator before the text. For
				// example, "AB" + " hits" + ", 4" gives "AB hits, 4", or "AB hits" when compact.
				commentaryView.setText(ball.getBatsmen()
						+ ball.getText()
						+ (compact ? "" : (", " + ball.getCode())));
				// An icon resource of 0 hides the image, so a recycled row does not show the
				// previous ball's icon.
				if (ball.getIconRes() == 0) {
					ballImgView.setVisibility(View.GONE);
				} else {
					ballImgView.setVisibility(View.VISIBLE);
					ballImgView.setImageResource(ball.getIconRes());
				}
			}
		}
		return convertView;
	}

}
