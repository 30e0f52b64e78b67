/*
 * Receives UpdateCheckThread's results: valid content from cache or network, and integer status
 * codes with the related response.
 */
package com.lornetia.cricket.update;

public interface UpdateListener
{
	void onUpdateChecked(UpdateInfo info, boolean isCache);

	void onUpdateStatus(HttpResult result, int errorType,
			UpdateInfo previousInfo);
}
