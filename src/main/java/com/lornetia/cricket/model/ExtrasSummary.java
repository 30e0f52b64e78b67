/*
 * Holds an innings' extras as strings read through ScorecardParser.optStringOrNull. The
 * constructor keys must match the feed exactly, including "penaty", and each field holds whatever
 * that helper returns for an absent key.
 */
package com.lornetia.cricket.model;

import org.json.JSONObject;

public class ExtrasSummary
{
    private String bye;
    private String legBye;
    private String wide;
    private String noBalls;
    private String penalty; 

    public ExtrasSummary(JSONObject obj)
    {
        bye = ScorecardParser.optStringOrNull(obj, "bye");
        legBye = ScorecardParser.optStringOrNull(obj, "lbye");
        wide = ScorecardParser.optStringOrNull(obj, "wd");
        noBalls = ScorecardParser.optStringOrNull(obj, "noballs");
        penalty = ScorecardParser.optStringOrNull(obj, "penaty");		
    }

    public String getLegBye() {
        return legBye;
    }

    public String getWide() {
        return wide;
    }

    public String getNoBalls() {
        return noBalls;
    }
}
