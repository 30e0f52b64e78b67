/*
 * Holds an innings' headline figures (total, wickets, overs, run rate, bowlers used) as strings
 * read through ScorecardParser.optStringOrNull. Short feed keys such as "t" and "ov" must match
 * the server exactly, and values are kept unparsed.
 */
package com.lornetia.cricket.model;

import org.json.JSONObject;

public class InningsSummary
{
    private String total;
    private String wickets;
    private String overs; 
    private String runRate;
    private String bowlersUsed;

    public InningsSummary(JSONObject obj)
    {
        total = ScorecardParser.optStringOrNull(obj, "t");
        wickets = ScorecardParser.optStringOrNull(obj, "w");
        overs = ScorecardParser.optStringOrNull(obj, "ov");
        bowlersUsed = ScorecardParser.optStringOrNull(obj, "bused");
        runRate = ScorecardParser.optStringOrNull(obj, "rr");		
    }

    public String getTotal() {
        return total;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOvers() {
        return overs;
    }

    public String getRunRate() {
        return runRate;
    }
}
