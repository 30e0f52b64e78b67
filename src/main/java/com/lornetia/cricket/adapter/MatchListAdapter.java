/*
 * Renders a list of Match objects as rows with both team names, a score or summary line, a status
 * title, place text, a live marker and two team flags. Rows reuse a MatchViewHolder stored in the
 * view tag, and setMatches swaps the backing list without notifying the list. For each match,
 * getView picks one of three display modes from buildDetail and the status flag. Any exception
 * while filling a row is caught and ignored, leaving the row filled only as far as it got.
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

import com.android.volley.toolbox.ImageLoader;
import com.lornetia.cricket.R;
import com.lornetia.cricket.holder.MatchViewHolder;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.Match;

import java.util.ArrayList;
import java.util.Locale;

public class MatchListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private ArrayList matches;
    private int greenColor;

    public MatchListAdapter(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        greenColor = context.getResources().getColor(R.color.green);
    }

    /**
     * Any index past the end gives null, and a negative index makes get throw, which the catch
     * also turns into null.
     */
    public Match getMatch(int index) {
        try {
            if (matches != null && index < matches.size()) {
                return (Match) matches.get(index);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Prefers the short status in upper case, so "stumps" becomes "STUMPS", with Locale.ENGLISH
     * keeping the result the same in any device language; when the short status is null or empty,
     * the full status is returned unchanged.
     */
    protected String formatTitle(Match match) {
        if (TextUtils.isEmpty(match.getShortStatus())) {
            return match.getStatus();
        }
        return match.getShortStatus().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Does nothing when the view is null. A null text clears the view, so a recycled row keeps
     * nothing of the match it showed before.
     */
    protected void setTextSafe(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void setMatches(ArrayList matches) {
        this.matches = matches;
    }

    /**
     * Returns null when the score is null or empty, which getView treats as leaving the score
     * mode. Otherwise it prefixes the scoring team's label, e.g. "India" and "250/6" give "India:
     * 250/6". A null label drops the prefix, but an empty label still gives ": 250/6".
     */
    protected String buildDetail(Match match) {
        String score = match.getScore();
        String team = getTeamLabel(match);
        return !TextUtils.isEmpty(score) ?
                (team != null ? team + ": " : "") + score
                : null;
    }

    // Picks the name of the team whose id matches the scoring team id.
    protected String getTeamLabel(Match match) {
        // Stays empty only when reading the match throws, since the catch then returns it
        // unchanged.
        String result = "";
        try {
            String scoringTeamId = match.getScoringTeamId();
            // The ids are compared ignoring case. Any scoring id other than team 1's, including
            // null, and any scoring id when team 1's is null, picks team 2's name.
            result = scoringTeamId != null && scoringTeamId.equalsIgnoreCase(match.getTeam1Id()) ? match.getTeam1Name()
                    : match.getTeam2Name();
        } catch (Exception e) {
        }
        return result;
    }

    public int getCount() {
        return matches != null ? matches.size() : 0;
    }

    public Object getItem(int i) {
        return getMatch(i);
    }

    public View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            // Inflated against the container for its layout params but not attached, as the list
            // attaches the returned view itself.
            view = inflater.inflate(R.layout.gallery_match_list_element, container, false);
            MatchViewHolder holder = new MatchViewHolder(
                    (TextView) view.findViewById(R.id.home_team_name),
                    (TextView) view.findViewById(R.id.away_team_name),
                    (TextView) view.findViewById(R.id.match_status),
                    (TextView) view.findViewById(R.id.match_place),
                    (TextView) view.findViewById(R.id.team1_score),
                    (TextView) view.findViewById(R.id.live_txt),
                    (ImageView) view.findViewById(R.id.home_team_flag),
                    (ImageView) view.findViewById(R.id.away_team_flag));
            view.setTag(holder);
        }
        try {
            // A null match leaves a recycled view showing whatever it held before.
            Match match = getMatch(position);
            if (match != null) {
                MatchViewHolder holder = (MatchViewHolder) view.getTag();
                setTextSafe(holder.homeTeamName, match.getTeam1Name());
                String teamScore = buildDetail(match);
                // There are three display modes: with a score; with status flag "1", showing the
                // summary and full status; and otherwise, showing only the place text.
                if (teamScore != null) {
                    holder.team1Score.setText(teamScore);
                    setTextSafe(holder.matchStatus, formatTitle(match));
                    setTextSafe(holder.matchPlace, match.getPlaceText(true));
                } else if (match.getStatusFlag() != null && match.getStatusFlag().equalsIgnoreCase("1")) {
                    // An empty summary is turned into null so that the score view is cleared.
                    teamScore = !TextUtils.isEmpty(match.getSummary())
                            ? match.getSummary() : null;
                    setTextSafe(holder.team1Score, teamScore);
                    setTextSafe(holder.matchStatus, match.getStatus());
                    setTextSafe(holder.matchPlace, match.getPlaceText(false));
                } else {
                    setTextSafe(holder.team1Score, null);
                    setTextSafe(holder.matchStatus, null);
                    setTextSafe(holder.matchPlace, match.getPlaceText(false));
                }
                // Both branches set the same background and away team name; they differ only in
                // the live marker, which is shown only for the status "Play in Progress", compared
                // ignoring case.
                if (!TextUtils.isEmpty(match.getStatus())
                        && match.getStatus().equalsIgnoreCase("Play in Progress")) {
                    view.setBackgroundColor(getContext().getResources().getColor(R.color.top_bg_color));
                    setTextSafe(holder.awayTeamName, match.getTeam2Name());
                    holder.liveText.setVisibility(View.VISIBLE);

                } else {
                    view.setBackgroundColor(getContext().getResources().getColor(R.color.top_bg_color));
                    setTextSafe(holder.awayTeamName, match.getTeam2Name());
                    holder.liveText.setVisibility(View.GONE);

                }
                // A flag is requested only when its URL is non-null; otherwise the default shows. The
                // same default drawable is passed for both drawable arguments.
                if (match.getTeam1FlagUrl() != null) {
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.homeTeamImage, R.drawable.default_team_flag, R.drawable.default_team_flag);
                    AppSingleton.getInstance().getImageLoader().get(match.getTeam1FlagUrl(), listener);
                } else {
                    holder.homeTeamImage.setImageResource(R.drawable.default_team_flag);
                }
                // The away flag follows the same rule as the home flag above.
                if (match.getTeam2FlagUrl() != null) {
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.awayTeamImage, R.drawable.default_team_flag, R.drawable.default_team_flag);
                    AppSingleton.getInstance().getImageLoader().get(match.getTeam2FlagUrl(), listener);
                } else {
                    holder.awayTeamImage.setImageResource(R.drawable.default_team_flag);
                }
            }
        } catch (Exception ex) {
        }
        return view;
    }
}
