/*
 * A position name with an int type.
 */
package com.selrador.zaome.model;

public class PositionData {

    private String position_name;
    private int type;

    public String getPosition_name() {
        return position_name;
    }

    public int getType() {
        return type;
    }
}
