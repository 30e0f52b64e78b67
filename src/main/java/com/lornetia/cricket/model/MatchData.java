/*
 * Groups the parsed parts of one match response: details, commentary, batsmen, bowlers and current
 * innings. The constructor keeps the given lists by reference without copying them.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

public class MatchData
{
    private MatchDetails matchDetails;
    private ArrayList commentary;
    private ArrayList batsmen;
    private ArrayList bowlers;
    private MatchSource currentInnings;

    public MatchData(MatchDetails matchDetails, ArrayList commentary, ArrayList batsmen, ArrayList bowlers, MatchSource currentInnings)
    {
        this.matchDetails = matchDetails;
        this.commentary = commentary;
        this.batsmen = batsmen;
        this.bowlers = bowlers;
        this.currentInnings = currentInnings;
    }

    public MatchDetails getMatchDetails() {
        return matchDetails;
    }

    public ArrayList getCommentary() {
        return commentary;
    }

    public ArrayList getBatsmen() {
        return batsmen;
    }

    public ArrayList getBowlers() {
        return bowlers;
    }

    /**
     * Returns the same object as getMatchDetails.
     */
    public MatchDetails getMatchInfo() {
        return matchDetails;
    }

    public MatchSource getCurrentInnings() {
        return currentInnings;
    }
}
