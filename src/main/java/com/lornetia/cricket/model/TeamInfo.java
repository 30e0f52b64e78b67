/*
 * Serializable team record whose logo URLs are passed through AppUtils.decodeHex when they do not
 * start with "http".
 */
package com.lornetia.cricket.model;

import com.lornetia.cricket.util.AppUtils;

import java.io.Serializable;

public class TeamInfo implements Serializable
{
	private String teamName;
	private String logoUrl;
	private String code;

	private int teamId;
	private String smallLogoUrl;
	private String largeLogoUrl;

	private int position;

	public TeamInfo(String teamName, String logoUrl,
					String code, int teamid, int position,
					String smallLogoUrl, String largeLogoUrl)
	{

		this.teamName = teamName;
		this.logoUrl = logoUrl;

		// This check is outside the try, so a null logoUrl throws NullPointerException.
		if(!this.logoUrl.startsWith("http")){
			this.logoUrl = AppUtils.decodeHex(this.logoUrl);
		}

		this.code = code;
		this.teamId = teamid;
		this.position = position;
		// A failure inside this block is swallowed: the failing field keeps its raw value, and if
		// the small logo fails, largeLogoUrl stays null.
		try {
			this.smallLogoUrl = smallLogoUrl;

			// A null value also goes to decodeHex, so its result decides the stored value.
			if(this.smallLogoUrl == null || !this.smallLogoUrl.startsWith("http")){
				this.smallLogoUrl = AppUtils.decodeHex(this.smallLogoUrl);
			}

			this.largeLogoUrl = largeLogoUrl;
			if(this.largeLogoUrl == null || !this.largeLogoUrl.startsWith("http")){
				this.largeLogoUrl = AppUtils.decodeHex(this.largeLogoUrl);
			}
		}catch (Exception ex){}
	}

	public String getTeamName() {
		return teamName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCode() {
		return code;
	}

	public int getTeamId() {
		return teamId;
	}
}
