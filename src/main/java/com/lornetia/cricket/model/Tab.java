/*
 * Pairs the title shown on a news tab with the category id it stands for.
 */
package com.lornetia.cricket.model;

/**
 * One news category of the news pager.
 */
public class Tab
{
	private String title;
	private String id;

	public Tab(String title, String id)
	{
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}
}
