/*
 * Turns a JSON feed into Channel objects, each grouping Player entries, and also collects player
 * links and extra app items. isValid is the entry point: it reads an optional base url from "lb"
 * and replacement player links from "pl", then walks the "d" array, building each entry from
 * either the "m"/"u" or the "m2"/"u2" key pair, and finally parses "ati" items against a store
 * prefix. Each private helper reads one key and returns a default when it is missing or fails.
 * Results are kept in fields and read back through the getters, so they are only filled once
 * isValid has run.
 */
package com.lornetia.cricket.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lornetia.cricket.update.UpdateInfo;
import com.lornetia.cricket.util.PlayerLauncher;

public class ArticleFeedParser implements UpdateInfo {
	/**
	 * Replaced by a new list at the start of every isValid call; null until the first call.
	 */
	private ArrayList channels;
	/**
	 * Starts as the list given to the constructor and is replaced only when the response has "pl".
	 */
	private ArrayList playerLinks;
	/**
	 * Set near the end of a successful isValid; null when "ati" is absent or fails to parse.
	 */
	private ArrayList extraItems;
    public ArticleFeedParser(ArrayList playerLinks, Context context) {
	    this.playerLinks = playerLinks;
	}
	

	
	/**
	 * For example, base "img/" and name "p1" give "img/p1.jpg"; with an empty base the result is
	 * just "p1.jpg". Null and absolute http/https urls pass through unchanged.
	 */
	private String buildImageUrl(String url, String baseUrl) {
		// relative names are completed with the base url and a ".jpg" suffix
		if (url!=null && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = baseUrl + url + ".jpg";
		}
		
		return url;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * Uses the "atihost" value when the key exists, otherwise a fixed default prefix; the result
	 * is passed to PlayerLauncher.parseAppLinks.
	 */
	private String getStoreUrl(JSONObject root) {
		return   (root.has("atihost")) ?  root.optString("atihost") : "market://details?id=";
		
	}

	/**
	 * With links ["a","b"], index 1 gives "b" and index 2 gives null; with ["a"], every index
	 * gives "a". Null links give null, and every chosen link is trimmed and run through
	 * buildImageUrl.
	 */
	private String resolveLink(String links[], int index, String baseUrl) {
		try {
			if (links != null) {
				if (links.length > index) {
					return buildImageUrl(links[index].trim(), baseUrl);
				} else if (links.length == 1) {
					// a single link is used for every entry
					return buildImageUrl(links[0].trim(), baseUrl);

				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Returns null when "ati" is missing or parsing it throws.
	 */
	private ArrayList parseAtiItems(JSONObject root, String appHost) {
		try {
			if (root.has("ati")) {
				String atis = root.optString("ati");
				return PlayerLauncher.parseAppLinks(atis, appHost);
			}
		} catch (Exception e) {

		}

		return null;
	}

    /**
     * An entry counts as public unless it has a "vt" key, whatever that key's value is.
     */
    private boolean isPublic(JSONObject root) {
		try {
			if (root.has("vt"))  {
				return false;
			} else return true;
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Entries without a readable integer "zp" get 1000. Only the "m"/"u" format uses this; "m2"
	 * channels always get 0.
	 */
	private int getSortOrder(JSONObject root) {
		try {
			if (root.has("zp")) {
				return root.getInt("zp");
			}
		} catch(Exception e) {
			
		}
		
		return 1000;
	}
	/**
	 * Splits the comma-separated "l" value into pieces without trimming them; resolveLink trims
	 * each piece. Returns null when "l" is missing.
	 */
	private String[] parseLinks(JSONObject root) {
		try{
			if (root.has("l")) {
				return root.getString("l").trim().split(",");
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Returns false when the text is not a JSON object or "d" exists but is not an array; an entry
	 * that throws is skipped by the per-entry catch and the rest still load.
	 */
	@Override
	public boolean isValid(String response) {
		try{
			channels = new ArrayList();
			JSONObject rootObject = new JSONObject(response);
			String baseUrl="";
			// If "lb" fails, the base url stays empty and "pl" is never read. The constructor's
			// playerLinks are then kept.
			try {
				if (rootObject.has("lb")) {
					baseUrl = rootObject.getJSONObject("lb").getString("u");
				}
				if (rootObject.has("pl")) {
					playerLinks = PlayerLauncher.parsePlayerLinks(rootObject.optString("pl"));
				}
			} catch (Exception e) {
			}
			if (rootObject.has("d")) {
				
				JSONArray tabNamedItems = rootObject.getJSONArray("d");
				
				int j =0;
				for (j=0;j<tabNamedItems.length();j++) {
					try {
						JSONObject tabNamedItem = tabNamedItems.getJSONObject(j);
						// First format: "m" is the channel name and "u" a comma-separated list of
						// stream urls, with optional "n" names and "l" image links matched by
						// position.
						if ( tabNamedItem.has("m") && tabNamedItem.has("u") ) { 
							String tabName = tabNamedItem.getString("m");
							String itemNames;
							if (tabNamedItem.has("n")) {
								itemNames = tabNamedItem.getString("n");
							} else {
								itemNames = null;
							}
							
							String names[] = null;
							if (itemNames != null) {
								names = itemNames.split(",");
							}

							int sOrder = getSortOrder(tabNamedItem);
							ArrayList players = new ArrayList();

							String urls = tabNamedItem.getString("u");
							String firstLink = null;

							int atiId =0;
							if (tabNamedItem.has("atiid")) {
								atiId = tabNamedItem.optInt("atiid");
							}


							if (urls instanceof String) {
								String linkSplit[] = parseLinks(tabNamedItem);

								String urlSplit[] = urls.split(",");
								int i=0;
								// One Player per url; when no name exists at position i, the tab
								// name plus a 1-based counter is used, e.g. "Main [2]" for the
								// second url.
								for(i=0;i<urlSplit.length; i++) {
									String itemName = null;
									if (names != null) {
										try {
											if (i < names.length) {
												itemName = names[i];
											}
										} catch (Exception e) {
										}
									}

									String url =urlSplit[i].trim();
									String imageUrl = resolveLink(linkSplit, i, baseUrl);
									boolean isPublic = isPublic(tabNamedItem);
									int pindex = tabNamedItem.optInt("pindex");
									players.add(new Player(itemName != null	 ? itemName :tabName + " [" + (i+1) + "]",url,imageUrl,isPublic, pindex, atiId));
									// The channel image becomes the first non-null resolved link,
									// since a null imageUrl leaves firstLink null for the next
									// entry to fill.
									if (firstLink ==null) {
										firstLink =imageUrl;
									}
									
									
								}
							}
							
							// Channels without players are dropped, e.g. a "u" of "," splits into
							// no urls at all.
							if (players ==null || players.isEmpty() == true) {
								continue;
							}
							
							Channel channel = new Channel(players, tabName, true, firstLink, sOrder);
							
							channels.add(channel);
							
						} else if (tabNamedItem.has("m2") == true && tabNamedItem.has("u2") == true) {
							String tabName = tabNamedItem.getString("m2");
							String itemNames;
							if (tabNamedItem.has("n2")) {
								itemNames = tabNamedItem.getString("n2");
							} else {
								itemNames = null;
							}
							
							String names[] = null;
							boolean isFeatured= tabNamedItem.has("f2") ? true: false;
							int atiId =0;
							if (tabNamedItem.has("atiid")) {
								atiId = tabNamedItem.optInt("atiid");
							}
							if (itemNames != null) {
							    names = itemNames.split(",");
							}
							ArrayList players = new ArrayList();

							String urls = tabNamedItem.getString("u2");
							String firstLink = null;
							if (urls instanceof String) {
								String linkSplit[] = parseLinks(tabNamedItem);

								String urlSplit[] = urls.split(",");
								int i=0;
								for(i=0;i<urlSplit.length; i++) {
									String itemName = null;
									if (names != null) {
										try {
											if (i < names.length) {
												itemName = names[i];
											}
										} catch (Exception e) {
										}
									}

									String url =urlSplit[i].trim();
									String imageUrl = resolveLink(linkSplit, i, baseUrl);
									players.add(new Player(itemName != null ? itemName :tabName + " [" + (i+1) + "]",url,imageUrl,true, isFeatured, tabNamedItem.optInt("pindex"), atiId));
									if (firstLink ==null) {
										firstLink =imageUrl;
									}
									
									
								}
							}
							
							Channel channel = new Channel(players, tabName, true, firstLink, 0);
							
							channels.add(channel);
						}
					} catch (Exception e) {
						
					}
				}
			}
			// Runs even when "d" is missing, so a feed with only "ati" still succeeds.
			extraItems = parseAtiItems(rootObject, getStoreUrl(rootObject));
			return true;
		} catch (Exception e){
			
		} 
		
		return false;
	}


	public ArrayList getChannels() {
		return channels;
	}

	@Override
	public String getCacheName() {
		return null;
	}
	

	public ArrayList getPlayerLinks() {
		return playerLinks;
	}
    public ArrayList getExtraItems() {
		return extraItems;
	}


}
