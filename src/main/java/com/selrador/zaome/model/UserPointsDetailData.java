/*
 * Points summary: the current points, the amount expiring, and the expiry date kept as an unparsed
 * string.
 */
package com.selrador.zaome.model;

public class UserPointsDetailData {

    private int points;
    private int expiring_points;
    private String expiring_date;

    public int getPoints() {
        return points;
    }

    public int getExpiring_points() {
        return expiring_points;
    }

    public String getExpiring_date() {
        return expiring_date;
    }
}
