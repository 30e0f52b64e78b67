package com.lornetia.cricket.model;

import com.lornetia.cricket.util.DataProvider;

import java.util.Calendar;
import java.util.Date;

/**
 * A series offered for selection, as SeriesListParser reads it, with the user's tick.
 */
public class League2 extends LeagueInfo
{
	private boolean selected;

	public League2(String name, String id, String shortName, String sdate, String edate, int type)
	{
		super(name, id, type, edate, sdate);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	/**
	 * True while the series is on: from its start date through the whole of its end date. An
	 * unreadable date gives false.
	 */
	public boolean isLive() {
		Date start = DataProvider.parseDate(getSdate());
		Date end = DataProvider.parseDate(getEdate());
		if (start == null || end == null) {
			return false;
		}
		Calendar endOfSeries = Calendar.getInstance();
		endOfSeries.setTime(end);
		endOfSeries.add(Calendar.DATE, 1);
		Date now = Calendar.getInstance().getTime();
		return !now.before(start) && now.before(endOfSeries.getTime());
	}
}
