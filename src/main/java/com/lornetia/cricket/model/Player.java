package com.lornetia.cricket.model;

import java.io.Serializable;

public class Player implements Serializable
{
    private String name;
    private String role;
    private String country;
    private boolean active;
    private int age, matches;
    private boolean overseas;
    private boolean captain;

    /**
     * The Boolean captain is unboxed on assignment, so passing null throws NullPointerException.
     */
    public Player(String name, String role, String country, Boolean p_captain, boolean overseas, int age, int matches)
    {
        this.name = name;
        this.role = role;
        this.country = country;
        this.overseas = overseas;
        this.captain=p_captain;


        this.age = age;
        this.matches = matches;
    }

    /**
     * With this constructor captain stays false.
     */
    public Player(String name, String role, String country, boolean overseas,  int age, int matches)
    {
        this.name = name;
        this.role = role;
        this.country = country;

        this.age = age;
        this.matches = matches;
    }

    public boolean isCaptain() {
        return captain;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public boolean isActive() {
        return active;
    }


    public int getAge() {
        return age;
    }

    public int getMatches() {
        return matches;
    }
}
