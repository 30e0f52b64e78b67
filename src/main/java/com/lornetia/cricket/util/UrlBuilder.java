/*
 * Fills URL templates from AppConfig. "%@" placeholders are filled for logos and icons, and
 * "%3C%...%%3E" markers for series, team and match ids. appendToken adds a number reordered from
 * the middle outwards, either into a token marker or as a reqid parameter.
 */
package com.lornetia.cricket.util;

import com.lornetia.cricket.model.AppConfig;

public class UrlBuilder {
	
	
	/**
	 * Rebuilds the string from the middle outwards: the middle char first, then one to the left
	 * and one to the right in turn. "12345" becomes "32415" and "1234" becomes "3241". An empty
	 * string throws.
	 */
	private static String reverseString(final String inputStr)
	{
		int midVal=inputStr.length()/2;
		StringBuffer buffStr = new StringBuffer();
		for(int i=0;i<=midVal;i++)
		{
			final int minusI = midVal-i;
			final int plusI = midVal+i;
			if(minusI == plusI)
				buffStr.append(inputStr.charAt(minusI));
			else
			{
				if(minusI >=0 )
					buffStr.append(inputStr.charAt(minusI));
				if(plusI < inputStr.length())
					buffStr.append(inputStr.charAt(plusI));
			}
		}
		return buffStr.toString().trim();
	}

	
	public static String encodeRequestId(final long i)
	{
		return UrlBuilder.reverseString(Long.toString(i));
	}
	
	/**
	 * Always adds '?', so urlStr must not already hold a query; 42 gives "?requestid=24".
	 */
	public static String appendRequestId(final long i, final String urlStr) {
		String paramRequestId = UrlBuilder.encodeRequestId(i);
		return urlStr +"?requestid="+paramRequestId;		
	}
	public static String buildTeamIconUrl(final String url) {
		final String urlTemplate = AppConfig.getTeamIconSource();
		if(urlTemplate!=null)
			return urlTemplate.replace("%@", url);
		return null;
	}
	public static String buildLeagueLogoUrl(final String url,boolean inverse) {
		String urlTemplate = null;
		if(inverse)
			urlTemplate = AppConfig.getLeagueInverseLogoUrl();
		else
			urlTemplate = AppConfig.getLeagueLogoUrl();		
		if(urlTemplate!=null)
			return urlTemplate.replace("%@", url);
		return null;
	}
	/**
	 * Uses the same middle-outwards order as reverseString, but writes each char as unpadded hex,
	 * so a char below 0x10 gives one digit instead of two.
	 */
	public static String hexEncodeCentered(final String strVal)
	{
		int midVal=strVal.length()/2;
		StringBuffer buffStr = new StringBuffer();
		for(int i=0;i<=midVal;i++)
		{
			final int minusI = midVal-i;
			final int plusI = midVal+i;
			if(minusI == plusI)
			{
				buffStr.append(Integer.toHexString(strVal.charAt(minusI)));
			}
			else
			{
				if(minusI >=0 )
				{	buffStr.append(Integer.toHexString(strVal.charAt(minusI)));}
				if(plusI < strVal.length())
				{	buffStr.append(Integer.toHexString(strVal.charAt(plusI)));}
			}
		}
		return buffStr.toString().trim();
		
	}
	/**
	 * A token marker in the URL takes priority and is replaced by the encoded k. Otherwise, only
	 * when flag is set, reqid is added after '&' or '?' depending on whether a query exists. A
	 * null URL with flag set throws inside the try and returns null.
	 */
	public static String appendToken(final String urlStr, final long k,final boolean flag)
	{
		String url = urlStr;		
		try {
			if(url!= null && url.contains("%3C%ttoken%%3E"))
			{	
				String strTemplate = UrlBuilder.encodeRequestId(k);
				url = url.replaceAll("%3C%ttoken%%3E", strTemplate);
			}
			else if(flag)
			{
				String strTemplate = UrlBuilder.encodeRequestId(k);
				if(url.contains("?"))
				{
					url +="&reqid="+strTemplate;
				}
				else
				{
					url +="?reqid="+strTemplate;					
				}

			}
		} catch (Exception e) {

		}
		return url;
	}
	
	public static String buildSeriesUpcomingUrl(final String id,final long timestamp,final boolean flag) {
		String seriesUpcomingUrlTemplate = AppConfig.getSeriesUpcomingUrl();
		// A null template throws here, before appendToken's guard.
		seriesUpcomingUrlTemplate = seriesUpcomingUrlTemplate.replaceAll("%3C%paramseriesid%%3E", id);
		return UrlBuilder.appendToken(seriesUpcomingUrlTemplate, timestamp,flag);		
	}

	public static String replaceMatchFile(final String urlStr, final String matchFile)
	{
		return urlStr.replaceAll("%3C%matchfile%%3E", matchFile);
	}
	public static String buildTeamUpcomingUrl(final String id,final long timestamp,final boolean flag) {
		String teamUpcomingUrlTemplate = AppConfig.getTeamUpcomingUrl();
		teamUpcomingUrlTemplate = teamUpcomingUrlTemplate.replaceAll("%3C%paramteamid%%3E", id);
		return UrlBuilder.appendToken(teamUpcomingUrlTemplate, timestamp,flag);		
	}
	
	
	public static String buildPointsTableUrl(final String id,final long timestamp,final boolean flag) {
		String pointsTableUrl = AppConfig.getPointsTableUrl();
		pointsTableUrl = pointsTableUrl.replaceAll("%3C%paramseriesid%%3E", id);
		return UrlBuilder.appendToken(pointsTableUrl, timestamp,flag);		
	}
	
	public static String buildTeamRecentUrl(final String id,final long timestamp,final boolean flag) {
		String teamRecentUrlTemplate = AppConfig.getTeamRecentMatchUrl();
		teamRecentUrlTemplate = teamRecentUrlTemplate.replaceAll("%3C%paramteamid%%3E", id);
		return UrlBuilder.appendToken(teamRecentUrlTemplate, timestamp,flag);		
	}
	
	
	public static String buildSeriesRecentUrl(final String id,final long timestamp,final boolean flag) {
		String seriesRecentUrlTemplate = AppConfig.getSeriesRecentUrl();
		seriesRecentUrlTemplate = seriesRecentUrlTemplate.replaceAll("%3C%paramseriesid%%3E", id);
		return UrlBuilder.appendToken(seriesRecentUrlTemplate, timestamp,flag);		
	}
	
}
