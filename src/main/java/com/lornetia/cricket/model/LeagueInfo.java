/*
 * Holds one followed series as a plain value: the constructor sets the name, id, type and the end
 * and start dates, and each getter returns its field unchanged.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

/**
 * A series the user follows, as SeriesSyncTask stores it. Serializable so that lists of them
 * travel as intent extras.
 */
public class LeagueInfo implements Serializable
{
	private String name;
	private String id;
	private int type;
	private String edate;
	private String sdate;

	/**
	 * The end date comes before the start date in the argument list, the same order as the fields.
	 */
	public LeagueInfo(String name, String id, int type, String edate, String sdate)
	{
		this.name = name;
		this.id = id;
		this.type = type;
		this.edate = edate;
		this.sdate = sdate;
	}

	public String getName() {
		return name;
	}

	/**
	 * The series id, which also names the series' logo.
	 */
	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getEdate() {
		return edate;
	}

	public String getSdate() {
		return sdate;
	}
}
