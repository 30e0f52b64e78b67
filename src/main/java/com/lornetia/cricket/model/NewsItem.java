/*
 * Builds a serializable news entry from JSON.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem implements Serializable
{
    private String title;
    private int id;
    private String link;
    private String imageUrl, thumbUrl;


    /**
     * title and id are required: getString and getInt throw JSONException when they are missing,
     * while link and image URLs fall back to "".
     */
    public NewsItem(JSONObject elem) throws JSONException {

        title = elem.getString("title");
        link = elem.optString("link");
        id = elem.getInt("id");
        imageUrl = elem.optString("imgurl");
        thumbUrl = elem.optString("thumb");
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }
}
