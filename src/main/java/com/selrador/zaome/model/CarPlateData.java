/*
 * A stored car plate: its id and the plate number as text.
 */
package com.selrador.zaome.model;

public class CarPlateData {

    private int id;
    private String plate_number;

    public int getId() {
        return id;
    }

    public String getPlate_number() {
        return plate_number;
    }
}
