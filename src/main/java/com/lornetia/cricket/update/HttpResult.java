/*
 * Holds the status code and body of one UpdateHelper.request call; the body stays null unless the
 * status was 200.
 */
package com.lornetia.cricket.update;

public class HttpResult
{
	private int statusCode;
	private String body;

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public String getBody()
	{
		return body;
	}
}
