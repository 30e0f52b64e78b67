/*
 * Describes one downloadable feed for UpdateCheckThread: the constructor fills the preference key,
 * the data URL and the hash URL, and the getters read them back.
 */
package com.lornetia.cricket.update;

/**
 * Where UpdateCheckThread loads a feed from: the data URL, the URL of its hash (the feed's meta
 * URL, compared with the hash saved under the pref key to skip unchanged downloads) and the pref
 * key itself, which is the feed's tag.
 */
public class UpdateSource {
	private String prefKey;
	private String url;
	private String hashUrl;
	/**
	 * Not given by a (tag, data, meta) source: with no hash URL such a source has no fixed
	 * version, and when its hash cannot be fetched there is no backup to try.
	 */
	private String version;
	private UpdateSource backupSource;

	/**
	 * The tag becomes the preference key, so two sources with the same tag share one saved hash.
	 */
	public UpdateSource(String tag, String dataUrl, String metaUrl) {
		this.prefKey = tag;
		this.url = dataUrl;
		this.hashUrl = metaUrl;
	}

	public String getPrefKey() {
		return prefKey;
	}

	public String getUrl() {
		return url;
	}

	public String getHashUrl() {
		return hashUrl;
	}

	public String getVersion() {
		return version;
	}

	public UpdateSource getBackupSource() {
		return backupSource;
	}
}
