/*
 * Reads three status strings from a match details JSON object once, in the constructor, and
 * exposes them read-only.
 */
package com.lornetia.cricket.model;

import org.json.JSONObject;

/**
 * The match's status lines, read from the scorecard's "mdeatils" object or the commentary's
 * "matchdeatils" object. Missing keys give null.
 */
public class MatchDetails
{
    private String status;
    private String result;
    private String summary;

    /**
     * Each of the three may be absent on its own, so callers test every getter for null before
     * showing its value.
     */
    public MatchDetails(JSONObject obj)
    {
        status = ScorecardParser.optStringOrNull(obj, "status");
        result = ScorecardParser.optStringOrNull(obj, "result");
        summary = ScorecardParser.optStringOrNull(obj, "summary");
    }

    /**
     * The match state, e.g. "Play in Progress" or "Match Ended".
     */
    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    /**
     * Where the match stands, e.g. "India need 45 runs in 30 balls".
     */
    public String getSummary() {
        return summary;
    }
}
