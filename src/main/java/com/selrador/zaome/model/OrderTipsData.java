/*
 * One order tip: its text and a colour given as a string.
 */
package com.selrador.zaome.model;

public class OrderTipsData {

    private String content;
    private String color;

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }
}
