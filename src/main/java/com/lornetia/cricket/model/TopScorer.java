/*
 * Reads the batting and bowling team names of one innings from its team info JSON once, in the
 * constructor, and returns them through read-only getters.
 */
package com.lornetia.cricket.model;

import org.json.JSONObject;

/**
 * The teams of one innings, from its "teaminfo" object: team 1 bats, team 2 bowls. Missing keys
 * give null.
 */
public class TopScorer
{
    private String team1Name;
    private String team2Name;

    public TopScorer(JSONObject obj)
    {
        team1Name = ScorecardParser.optStringOrNull(obj, "batteam");
        team2Name = ScorecardParser.optStringOrNull(obj, "bowlteam");
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }
}
