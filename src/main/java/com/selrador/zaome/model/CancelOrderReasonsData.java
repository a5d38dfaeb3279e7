/*
 * A cancel-order reason: an id and the title shown for it.
 */
package com.selrador.zaome.model;

public class CancelOrderReasonsData {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
