package com.lornetia.cricket.model;

/**
 * A newer version of the app offered to the user.
 */
public class AppUpdate
{
	private int curVersion;
	private String versionTitle;
	private String versionDesc;
	private String versionUrl;
	private boolean ignore;
	private boolean redirectToMarket;

	/**
	 * ignore: the user may put the update off; otherwise it is forced.
	 */
	public AppUpdate(int curVersion, String versionTitle, String versionDesc, String versionUrl,
			boolean ignore, boolean redirectToMarket)
	{
		this.curVersion = curVersion;
		this.versionTitle = versionTitle;
		this.versionDesc = versionDesc;
		this.versionUrl = versionUrl;
		this.ignore = ignore;
		this.redirectToMarket = redirectToMarket;
	}

	/**
	 * The versionCode of the offered version.
	 */
	public int getCurVersion() {
		return curVersion;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public boolean isRedirectToMarket() {
		return redirectToMarket;
	}
}
