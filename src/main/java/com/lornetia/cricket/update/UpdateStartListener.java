/*
 * Gets a single callback from UpdateCheckThread just before its network checks, after the cached
 * copy has been read.
 */
package com.lornetia.cricket.update;

public interface UpdateStartListener
{
	void onStart();
}
