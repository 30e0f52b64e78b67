package com.lornetia.cricket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A TV channel with its Players (stream links). Serializable so that it travels as an intent extra.
 */
public class Channel implements Serializable
{
	private ArrayList players;
	private String name;

	public Channel(ArrayList players, String name, boolean enabled, String link, int sortOrder)
	{
		this.players = players;
		this.name = name;
	}

	public ArrayList getPlayers() {
		return players;
	}

	public String getName() {
		return name;
	}
}
