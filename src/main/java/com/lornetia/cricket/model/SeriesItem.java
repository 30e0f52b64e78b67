/*
 * Serializable series entry whose full URL is built once, in the constructor, from a base URL and
 * the id.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

public class SeriesItem implements Serializable
{
	private String id;
	private String name;
	private String category;
	private int order;

	private String fullUrl;

	public SeriesItem(String id, String name, String category, String order, String baseUrl)
	{
		this.id = id;
		this.name = name;
		this.category = category;
		this.order = parseOrder(order);

		// Plain concatenation: baseUrl "x/" with id "7" gives "x/7", and a null baseUrl gives
		// "null7".
		this.fullUrl = baseUrl + id;
	}

	/**
	 * Null or non-numeric text, such as "" or "a1", gives 1.
	 */
	private int parseOrder(String order)
	{
		try
		{
			return Integer.parseInt(order);
		}
		catch (Exception ex)
		{
			return 1;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public int getOrder() {
		return order;
	}

	public String getFullUrl() {
		return fullUrl;
	}
}
