/*
 * Turns one JSON commentary entry into a ball event, copying the text fields and mapping the
 * numeric "rid" code to a drawable resource through iconForRuns.
 */
package com.lornetia.cricket.model;

import com.lornetia.cricket.R;

import org.json.JSONObject;

public class BallEvent
{
	private String ballNumber;
	private String runs;
	private String batsmen;
	private String code;
	private int iconRes;
	private String text;

	public BallEvent(JSONObject data)
	{
		ballNumber = data.optString("bno");
		runs = data.optString("r");
		batsmen = data.optString("bmen");
		code = data.optString("cd");
		iconRes = iconForRuns(data.optInt("rid"));
		text = data.optString("rtxt");
	}

	/**
	 * A code of 4 gives the four icon, 6 the six icon and 9 the wicket icon; anything else,
	 * including a missing "rid" (optInt gives 0), returns 0, meaning no icon.
	 */
	public int iconForRuns(int run)
	{
		int icon=0;
		if (run==4)
			icon = R.drawable.ic_four_runs;
		else if(run==6)
			icon = R.drawable.ic_six_runs;
		else if (run==9)
			icon = R.drawable.ic_wicket;

		return icon;
	}

	public String getText() {
		return text;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getBallNumber() {
		return ballNumber;
	}

	public String getBatsmen() {
		return batsmen;
	}

	public String getCode() {
		return code;
	}
}
