/*
 * Holds one innings of a scorecard: batting and bowling lists, the innings summary, extras, team
 * entry and the yet-to-bat text. The constructor stores every argument by reference, and the
 * getters return them unchanged.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

public class MatchInnings
{
    private ArrayList batsmen, bowlers;
    private InningsSummary summary;
    private ExtrasSummary extras;
    private TopScorer teamInfo;
    private String yetToBat;
    public MatchInnings(ArrayList batsmen, ArrayList bowlers,
                        InningsSummary summary, ExtrasSummary extras, TopScorer teamInfo, String yetToBat)
    {
        this.batsmen = batsmen;
        this.bowlers = bowlers;
        this.summary = summary;
        this.extras = extras;
        this.teamInfo = teamInfo;
        this.yetToBat = yetToBat;
    }

    public String getYetToBat() {
        return yetToBat;
    }

    public TopScorer getTeamInfo() {
        return teamInfo;
    }

    public InningsSummary getSummary() {
        return summary;
    }

    public ExtrasSummary getExtras() {
        return extras;
    }

    public ArrayList getBatsmen() {
        return batsmen;
    }

    public ArrayList getBowlers() {
        return bowlers;
    }
}
