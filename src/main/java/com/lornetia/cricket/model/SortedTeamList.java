/*
 * Parses teams through TeamListResponse, then sorts them in place with TeamComparator, so the list
 * from getTeams() comes back ordered.
 */
package com.lornetia.cricket.model;

import com.lornetia.cricket.util.TeamComparator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class SortedTeamList extends TeamListResponse
{
    public SortedTeamList(ArrayList selTeams) {
        super(selTeams);
    }

    @Override
    public boolean parse(String jsonData) throws JSONException
    {
        super.parse(jsonData);
        // This must follow super.parse, which creates the list being sorted.
        Collections.sort(getTeams(), new TeamComparator());
        return false;
    }
}
