/*
 * A date string and an int result, Serializable so it can be put into a Bundle or Intent.
 */
package com.selrador.zaome.model;

import java.io.Serializable;

public class CheckRecordsBean implements Serializable {

    private String date;
    private int result;

    public String getDate() {
        return date;
    }

    public int getResult() {
        return result;
    }
}
