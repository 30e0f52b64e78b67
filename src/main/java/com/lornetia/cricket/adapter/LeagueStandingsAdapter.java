/*
 * Fills a league table list from a list of Standing rows, reusing each row view through a
 * StandingsViewHolder kept in its tag. The rows are held apart from ArrayAdapter's own storage, so
 * getCount and getItem read them directly, and setRows does not itself notify the list of the
 * change. Each row shows the Standing's fields as text, a group header where a group starts, and a
 * team logo loaded through the shared image loader.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.Standing;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class LeagueStandingsAdapter extends ArrayAdapter {
    private String baseUrl;
    private ArrayList rows;

    public LeagueStandingsAdapter(Context context, int resource,
                                  String baseUrl) {
        super(context, resource);
        this.baseUrl = baseUrl;
    }

    /**
     * Returns null for a null list or an index outside 0 to size-1. getView relies on this: for
     * the first row it asks for index -1 and gets null as the previous row.
     */
    public Standing getRow(int index) {
        return rows != null && index < rows.size() && index >= 0
                ? (Standing) rows.get(index) : null;
    }

    public void setRows(ArrayList rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows != null ? rows.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        StandingsViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_element_league_standings_row,
                    null);
            View header = view.findViewById(R.id.llayout_league_standings_header);
            // The holder is built only for a newly inflated view and stored in its tag; recycled
            // views get it back from the tag below.
            holder = new StandingsViewHolder(this,
                    (TextView) view.findViewById(R.id.txt_standings_rank),
                    (TextView) view.findViewById(R.id.txt_standings_teamname),
                    (TextView) view.findViewById(R.id.txt_standings_played),
                    (TextView) view.findViewById(R.id.txt_standings_win),
                    (TextView) view.findViewById(R.id.txt_standings_loss),
                    (TextView) view.findViewById(R.id.txt_standings_goal_diff),
                    (TextView) view.findViewById(R.id.txt_standings_goals),
                    (TextView) view.findViewById(R.id.txt_standings_points),
                    (ImageView) view.findViewById(R.id.img_team_logo),
                    header,
                    (TextView) header.findViewById(
                            R.id.txt_league_standings_header_group_name));
            view.setTag(holder);
        }
        holder = (StandingsViewHolder) view.getTag();
        Standing item = getRow(position);
        // The group names are compared ignoring case, so "Group A" after "group a" shows no
        // header. When either name is null, the two rows count as the same group and the header is
        // hidden.
        Standing prev = getRow(position - 1);
        // The group header is shown on the first row and wherever the group changes.
        if (prev == null || (item.getGroupName() != null
                && prev.getGroupName() != null
                && !item.getGroupName().equalsIgnoreCase(prev.getGroupName()))) {
            holder.header.setVisibility(View.VISIBLE);
            holder.groupName.setText(item.getGroupName());
        } else {
            holder.header.setVisibility(View.GONE);
        }
        holder.rank.setText(item.getRank());
        holder.teamName.setText(item.getTeamName());
        holder.played.setText(item.getPlayed());
        holder.won.setText(item.getWon());
        holder.lost.setText(item.getLost());
        holder.goalDiff.setText(item.getGoalDiff());
        holder.goals.setText(item.getGoals());
        holder.points.setText(item.getPoints());
        // A logo is requested only when non-null; otherwise the default shows. Its path is turned
        // into a full URL by UrlBuilder.buildTeamIconUrl, and the same default drawable is passed for
        // both drawable arguments.
        if (item.getLogo() != null) {
            AppSingleton.getInstance().getImageLoader().get(
                    UrlBuilder.buildTeamIconUrl(item.getLogo()),
                    ImageLoader.getImageListener(holder.logo, R.drawable.team_deafult,
                            R.drawable.team_deafult));
        } else {
            holder.logo.setImageResource(R.drawable.team_deafult);
        }
        return view;
    }
}
