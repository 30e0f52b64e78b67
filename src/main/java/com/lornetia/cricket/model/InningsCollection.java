/*
 * Holds up to four innings of a match, keyed "1" to "4", together with the match details. The
 * constructor keeps only innings that have bowlers or batsmen and stores each under its position.
 */
package com.lornetia.cricket.model;

import java.util.HashMap;

public class InningsCollection {
	private HashMap inningsMap = new HashMap();
	/**
	 * Position of the last kept innings, not how many were kept: with only i1 and i3 valid it is
	 * 3, and 0 when none are.
	 */
	private int inningsCount;
	private MatchDetails matchDetails;
	
	public InningsCollection(MatchInnings i1, MatchInnings i2, MatchInnings i3, MatchInnings i4, MatchDetails details) {
		if (isValidInnings(i1)) {
			inningsMap.put("1", i1);
			inningsCount=1;
		}
		
		if (isValidInnings(i2)) {
			inningsMap.put("2", i2);
			inningsCount=2;
		}
		
		if (isValidInnings(i3)) {
			inningsMap.put("3", i3);
			inningsCount=3;
		}
		
		if (isValidInnings(i4)) {
			inningsMap.put("4", i4);
			inningsCount=4;
		}
		matchDetails = details;
	}
	
	/**
	 * Rejects null innings and innings whose bowler and batsman lists are both null or empty; any
	 * exception also counts as a rejection.
	 */
	private boolean isValidInnings(MatchInnings input) {
		try {
			if (input !=null) {
					if (input.getBowlers() == null || input.getBowlers().isEmpty()) {
						if (input.getBatsmen() == null) {
							return false;
						} else if (input.getBatsmen().isEmpty()) {
							return false;
						}
					}
				return true;
			}
		} catch(Exception e) {
			
		}
		
		return false;
	}
	
	public HashMap getInningsMap() {
		return inningsMap;
	}
	
	public MatchDetails getMatchDetails() {
		return matchDetails;
	}

}
