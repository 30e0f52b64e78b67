/*
 * Refreshes one cached download on a worker thread, deciding from the cache file, stored hash or
 * version preferences and the network whether to fetch again. run calls checkUpdate, which first
 * validates and reports the cached copy through UpdateInfo.isValid. It then picks one of three
 * strategies, depending on whether the UpdateSource has a hash URL, only a pref key, or neither.
 * downloadIfValid fetches, validates and writes the cache. Results and integer status codes go to
 * the UpdateListener, and a failed hash fetch falls back recursively to the source's backup.
 */
package com.lornetia.cricket.update;

import android.content.Context;

import java.io.IOException;

public class UpdateCheckThread extends Thread {
	private UpdateSource source;
	private UpdateInfo info;
	private UpdateListener listener;
	private UpdateStartListener startListener;
	private Context context;

	public UpdateCheckThread(Context context, UpdateSource source,
			UpdateInfo info, UpdateListener listener) {
		this.source = source;
		this.context = context;
		this.info = info;
		this.listener = listener;
	}

	/**
	 * Returns null instead of throwing, so every caller checks for null before reading the result.
	 */
	private HttpResult fetchResponse(String url) {
		HttpResult response = null;

		try {
			response = UpdateHelper.request(url, null, null, null);
		} catch (Exception e) {
		}

		return response;
	}

	private void checkUpdate(UpdateInfo info, UpdateSource source) {
		// Stays false when caching is disabled, the file is absent, it fails isValid, or reading
		// throws; any of these forces a download below.
		boolean cacheValid = false;

		try {
			if (info.isEnabled()) {
				String cache = UpdateHelper.readCache(context,
						source.getUrl(), info.getCacheName());
				if (cache != null) {
					cacheValid = info.isValid(cache);
					if (cacheValid && listener != null) {
						listener.onUpdateChecked(info, true);
					}
				}
			}
		} catch (Exception ex) {
		}

		try {
			if (startListener != null) {
				startListener.onStart();
			}

			// Without a listener no network work is done at all.
			if (listener != null) {
				if (source.getHashUrl() != null) {
					String localHash = UpdatePrefs
							.getPref(context, source.getPrefKey());
					// With no stored hash or no usable cache, the content is fetched first. The
					// hash is saved only after a valid download, so a stored hash always follows
					// cached content.
					if (localHash == null || !cacheValid) {
						if (downloadIfValid(source.getUrl())) {
							HttpResult hashResult = fetchResponse(source.getHashUrl());
							if (hashResult != null) {
								if (hashResult.getBody() != null) {
									UpdatePrefs.setPref(context,
											source.getPrefKey(), hashResult.getBody());
								}
							}
						}
					} else {
						HttpResult hashResult = fetchResponse(source.getHashUrl());
						// A null result from a thrown exception and any non-200 status both take
						// the else branch below.
						if (hashResult != null && hashResult.getStatusCode() == 200) {
							String remoteHash = hashResult.getBody();
							// Hashes are compared ignoring case. A null body counts as unchanged
							// and reports 5 with info.
							if (remoteHash != null
									&& !remoteHash.equalsIgnoreCase(localHash)) {
								if (downloadIfValid(source
										.getUrl())) {
									UpdatePrefs.setPref(
											context, source.getPrefKey(),
											remoteHash);
								}
							} else {
								if (listener != null) {
									listener.onUpdateStatus(
											hashResult,
											5,
											info);
								}
							}
						} else {
							if (listener != null) {
								UpdateSource backupSource = source
										.getBackupSource();
								// Reports 6, then runs a full check of the backup, including
								// reading the backup's own cache.
								if (backupSource != null) {
									listener.onUpdateStatus(
											hashResult,
											6,
											null);
									checkUpdate(info,
											backupSource);
								} else {
									listener.onUpdateStatus(
											hashResult,
											1,
											null);
								}
							}
						}
					}
				} else if (source.getPrefKey() != null) {
					String localHash = UpdatePrefs
							.getPref(context, source.getPrefKey());
					// The download is skipped only when the source version equals the stored one,
					// ignoring case, and the cache is valid. The result built here carries the
					// stored version as its body and a status code of 0.
					if (source.getVersion() != null
							&& localHash != null
							&& source.getVersion().equalsIgnoreCase(localHash)
							&& cacheValid) {
						HttpResult result = new HttpResult();
						result.setBody(localHash);
						listener.onUpdateStatus(result,
								5,
								info);
					} else {
						if (downloadIfValid(source.getUrl())) {
							UpdatePrefs.setPref(context,
									source.getPrefKey(), source.getVersion());
							UpdatePrefs.setPrefTime(context,
									source.getPrefKey(), System.currentTimeMillis());
						}
					}
				} else {
					// With neither a hash URL nor a pref key, every check downloads.
					downloadIfValid(source.getUrl());
				}
			}
		} catch (Exception e) {
			// Any exception reports 2 with no result, including a failed cache write inside
			// downloadIfValid.
			if (listener != null) {
				listener.onUpdateStatus(null,
						2, null);
			}
		}
	}

	/**
	 * Returns true only when a 200 body passes isValid. In that case the listener gets
	 * onUpdateChecked with isCache false before the body is cached under the same URL and cache
	 * name that readCache uses. An invalid body reports 3; a missing body from a non-200 reply
	 * reports 4. It uses the field info, which is the same object as the parameter in every call.
	 */
	private boolean downloadIfValid(String url) throws IOException {
		HttpResult result = UpdateHelper.request(url, null, null, null);
		String remote = result.getBody();
		if (remote != null) {
			boolean valid = info.isValid(remote);
			if (valid) {
				if (listener != null) {
					listener.onUpdateChecked(info, false);
				}
				UpdateHelper.writeCache(context, remote, url,
						info.getCacheName());
			} else {
				if (listener != null) {
					listener.onUpdateStatus(result,
							3, null);
				}
				return false;
			}
			return valid;
		} else {
			if (listener != null) {
				listener.onUpdateStatus(result,
						4, null);
			}
		}
		return false;
	}

	@Override
	public void run() {
		checkUpdate(info, source);
	}
}
