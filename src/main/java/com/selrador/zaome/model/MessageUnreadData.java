/*
 * Holds a single read-only count, all_number.
 */
package com.selrador.zaome.model;

public class MessageUnreadData {

    private int all_number;

    public int getAll_number() {
        return all_number;
    }
}
