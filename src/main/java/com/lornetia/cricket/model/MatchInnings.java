package com.lornetia.cricket.model;

import java.util.ArrayList;

/**
 * There are no setters, so references stay fixed after construction. The lists are the caller's
 * own, not copies, so later changes to them show here.
 */
public class MatchInnings
{
    private ArrayList batsmen, bowlers;
    private InningsSummary summary;
    private ExtrasSummary extras;
    private TopScorer wicketDetails;
    private String name;
    public MatchInnings(ArrayList batsmen, ArrayList bowlers,
                        InningsSummary summary, ExtrasSummary extras, TopScorer wicketDetails, String name)
    {
        this.batsmen = batsmen;
        this.bowlers = bowlers;
        this.summary = summary;
        this.extras = extras;
        this.wicketDetails = wicketDetails;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public TopScorer getWicketDetails() {
        return wicketDetails;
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
