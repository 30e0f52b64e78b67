/*
 * Holder for an innings summary, an extras summary and a top scorer, all set in the constructor
 * and never changed here; getDetails returns the top scorer.
 */
package com.lornetia.cricket.model;

public class MatchSource {
	private InningsSummary summary;
	private ExtrasSummary extras;
	private TopScorer topScorer;

	public MatchSource(InningsSummary summary,
			ExtrasSummary extras, TopScorer topScorer) {
		super();
		this.summary = summary;
		this.extras = extras;
		this.topScorer = topScorer;
	}

	public TopScorer getDetails() {
		return topScorer;
	}

	public InningsSummary getSummary() {
		return summary;
	}

}
