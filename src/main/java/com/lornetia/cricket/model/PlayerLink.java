/*
 * An immutable description of one external player app: the package and activity to launch, a
 * title, the message for when the app is missing, and a default flag.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

/**
 * An external video player app: the activity that plays a stream, and what to tell the user when
 * it is not installed. Serializable so that lists of them travel as intent extras.
 */
public class PlayerLink implements Serializable
{
	/**
	 * PlayerInstallClickListener builds the market page URI from this package name when the player
	 * is not installed.
	 */
	private String packageName;
	private String activityName;
	private String message;
	private String title;
	private boolean isDefault;

	public PlayerLink(String packageName, String activityName, String message, String title, boolean isDefault)
	{
		this.packageName = packageName;
		this.activityName = activityName;
		this.message = message;
		this.title = title;
		this.isDefault = isDefault;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
