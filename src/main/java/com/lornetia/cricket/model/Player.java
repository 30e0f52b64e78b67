/*
 * Serializable player record holding name, URLs, flags and two indices, built through one of two
 * constructors.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

public class Player implements Serializable
{
    private String name;
    private String url;
    private String imageUrl;
    private boolean active;
    private int playerIndex, appIndex;
    private boolean overseas;
    private boolean captain;

    /**
     * Unboxing a null captain argument throws NullPointerException.
     */
    public Player(String name, String url, String imageUrl, Boolean captain, boolean overseas, int playerIndex, int appIndex)
    {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
        this.overseas = overseas;
        this.captain=captain;


        this.playerIndex = playerIndex;
        this.appIndex = appIndex;
    }

    /**
     * This constructor leaves captain false.
     */
    public Player(String name, String url, String imageUrl, boolean overseas,  int playerIndex, int appIndex)
    {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;

        this.playerIndex = playerIndex;
        this.appIndex = appIndex;
    }

    public boolean isCaptain() {
        return captain;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }


    public int getPlayerIndex() {
        return playerIndex;
    }

    public int getAppIndex() {
        return appIndex;
    }
}
