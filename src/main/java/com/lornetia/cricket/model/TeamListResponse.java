/*
 * Parses a JSON array of team objects into TeamInfo2 entries. Each entry is marked selected when
 * it matches an item in the list passed to the constructor. Every parse replaces the teams list,
 * and entries with an empty id or name are dropped.
 */
package com.lornetia.cricket.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TeamListResponse extends ServerResponse
{
    private ArrayList teams;
    private ArrayList selectedTeams;

    public TeamListResponse(){}

    /**
     * Without this list, as with the no-arg constructor, no team is marked selected.
     */
    public TeamListResponse(ArrayList selTeams)
    {
        selectedTeams = selTeams;
    }

    /**
     * Treats each item as a League and compares its name with team.getFlagUrl() ignoring case. A
     * null list gives false.
     */
    private boolean containsTeam(TeamInfo2 team, ArrayList teams)
    {

        if (teams != null)
        {
            for (int i = 0; i < teams.size(); i++)
            {
                League selTeam = (League) teams.get(i);
                String name = selTeam.getName();
                if (name.equalsIgnoreCase(team.getFlagUrl()))
                    return true;
            }
        }
        return false;
    }

    public ArrayList getTeams() {
        return teams;
    }

    public void setTeams(ArrayList teams) {
        this.teams = teams;
    }

    @Override
    public boolean parse(String jsonData) throws JSONException
    {
        JSONArray root = new JSONArray(jsonData);
        // A new list on each call, so parsing again discards the previous teams.
        this.teams = new ArrayList();

        for (int i = 0; i < root.length(); i++)
        {
            // Any exception in one entry skips only that entry; the rest of the array is still
            // read.
            try
            {
                String id=root.getJSONObject(i).optString("id");
                boolean isNational=root.getJSONObject(i).optBoolean("nat");
                String teamName=root.getJSONObject(i).optString("name");

                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(teamName))
                {
                    TeamInfo2 team = new TeamInfo2(id, isNational, teamName);
                    team.setSelected(containsTeam(team, selectedTeams));
                    teams.add(team);
                }
            }
            catch (Exception e)
            {
            }
        }

        // Always returns false; only an input that is not a JSON array throws.
        return false;
    }
}
