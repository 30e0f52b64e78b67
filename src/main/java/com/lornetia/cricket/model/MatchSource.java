package com.lornetia.cricket.model;

/**
 * Holds the three parts given to the constructor: getSummary returns the first and getDetails the
 * third.
 */
public class MatchSource {
	private InningsSummary getMatchData;
	private ExtrasSummary getSeriesData;
	private TopScorer topScorer;

	public MatchSource(InningsSummary innings1Summary,
			ExtrasSummary innings2Summary, TopScorer topScorer) {
		super();
		this.getMatchData = innings1Summary;
		this.getSeriesData = innings2Summary;
		this.topScorer = topScorer;
	}

	public TopScorer getDetails() {
		return topScorer;
	}

	public InningsSummary getSummary() {
		return getMatchData;
	}

}
