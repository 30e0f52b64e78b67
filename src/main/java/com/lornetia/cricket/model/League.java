package com.lornetia.cricket.model;

import java.io.Serializable;

/**
 * A team the user follows. Serializable so that lists of them travel as intent extras.
 */
public class League implements Serializable
{
	private String name;
	private String id;

	public League(String name, String id)
	{
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The team id, which also names the team's icon.
	 */
	public String getId() {
		return id;
	}
}
