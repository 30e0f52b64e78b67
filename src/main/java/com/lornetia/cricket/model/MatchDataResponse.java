/*
 * Parses a match update into a MatchData. The details, batsmen, bowlers and current innings go
 * through ScorecardParser, while commentary entries become BallEvent objects.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDataResponse extends ServerResponse
{
    private MatchData matchData;

    /**
     * A null array gives null rather than an empty list. Entries that are not JSON objects are
     * skipped after printing the stack trace, so the list can be shorter than the array.
     */
    private ArrayList parseCommentary(JSONArray commList)
    {
        ArrayList list = null;
        if (commList != null)
        {
            list = new ArrayList();
            JSONObject obj;
            for(int i=0; i<commList.length(); i++){
            	try {
                    obj = commList.getJSONObject(i);
                    list.add(new BallEvent(obj));
                } catch (JSONException e) {
                
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public MatchData getMatchData() {
        return matchData;
    }

    @Override
    public boolean parse(String jsonData) throws JSONException {
        // Each section uses an opt* read, so a missing section reaches its parser as null. The
        // keys "matchdeatils" and "curinngs" must match the feed spelling.
        JSONObject root = new JSONObject(jsonData);
        MatchDetails matchInfo = ScorecardParser.parseMatchDetails(root.optJSONObject("matchdeatils"));

        ArrayList commentary = parseCommentary(root.optJSONArray("commlist"));

        ArrayList batsmen = ScorecardParser.parseBatsmen(root.optJSONArray("batsmen"));

        ArrayList bowlers = ScorecardParser.parseBowlers(root.optJSONArray("bowlers"));

        MatchSource  currentInnings = ScorecardParser.parseInningsSummary(root.optJSONObject("curinngs"));

        matchData = new MatchData(matchInfo, commentary, batsmen, bowlers, currentInnings);

        // Always returns false; only invalid top-level JSON throws.
        return false;
    }
}
