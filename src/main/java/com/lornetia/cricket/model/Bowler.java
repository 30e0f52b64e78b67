package com.lornetia.cricket.model;

import java.util.Locale;

public class Bowler
{
    private String name;
    private String overs;
    private String maidens;
    private String runs;
    private String wickets;
    private String noBalls;
    private String wides;
    private String economy;

    /**
     * Every value but the name may be null. The economy is worked out from runs and overs.
     */
    public Bowler(String name, String number, String overs, String maidens, String runs, String wickets,
                  String noBalls, String wides, String bowlerRuns, String bowling, String bowlerId)
    {
        this.name = name;
        this.overs = overs;
        this.maidens = maidens;
        this.runs = runs;
        this.wickets = wickets;
        this.noBalls = noBalls;
        this.wides = wides;
        this.economy = computeEconomy(runs, overs);
    }

    /**
     * Runs per over with two decimals. Overs are written overs.balls, so "4.2" is 26 balls: 30 runs
     * in "4.2" gives "6.92". No ball bowled, or a value that is not a number, gives "0.00".
     */
    private static String computeEconomy(String runs, String overs)
    {
        try {
            String[] parts = overs.trim().split("\\.");
            int balls = Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            if (balls > 0) {
                return String.format(Locale.ENGLISH, "%.2f", Integer.parseInt(runs.trim()) * 6f / balls);
            }
        } catch (Exception e) {
        }
        return "0.00";
    }

    public String getName() {
        return name;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getNoBalls() {
        return noBalls;
    }

    public String getWides() {
        return wides;
    }

    public String getEconomy() {
        return economy;
    }
}
