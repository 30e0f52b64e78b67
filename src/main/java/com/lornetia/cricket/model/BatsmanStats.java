package com.lornetia.cricket.model;

import java.util.Locale;

public class BatsmanStats
{
    private String name;
    private String status;
    private String runs;
    private String balls;
    private String fours;
    private String sixes;
    private String strikeRate;

    /**
     * Every value but the name may be null. The strike rate is worked out from runs and balls.
     */
    public BatsmanStats(String name, String number, String howOut, String runs, String balls, String fours,
                        String sixes, String wicketNumber, String striker, String batsmanId, String dismissal,
                        String bowlerId)
    {
        this.name = name;
        this.status = howOut;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.strikeRate = computeStrikeRate(runs, balls);
    }

    /**
     * Runs per hundred balls with two decimals, e.g. 45 off 30 gives "150.00". No balls faced, or
     * a value that is not a number, gives "0.00".
     */
    private static String computeStrikeRate(String runs, String balls)
    {
        try {
            int ballsFaced = Integer.parseInt(balls.trim());
            if (ballsFaced > 0) {
                return String.format(Locale.ENGLISH, "%.2f", Integer.parseInt(runs.trim()) * 100f / ballsFaced);
            }
        } catch (Exception e) {
        }
        return "0.00";
    }

    public String getName() {
        return name;
    }

    /**
     * How the batsman is out, or "not out".
     */
    public String getStatus() {
        return status;
    }

    public String getRuns() {
        return runs;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getStrikeRate() {
        return strikeRate;
    }
}
