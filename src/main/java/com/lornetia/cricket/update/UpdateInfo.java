/*
 * Describes one cached item: its cache folder name, whether the cached copy may be used, and a
 * check that a downloaded or cached body is acceptable.
 */
package com.lornetia.cricket.update;

public interface UpdateInfo
{
	String getCacheName();

	boolean isEnabled();

	boolean isValid(String body);
}
