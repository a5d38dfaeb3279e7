/*
 * Holds an is_has flag as an int and an order number string.
 */
package com.selrador.zaome.model;

public class CheckProcess {

    private int is_has;
    private String order_no;

    public int getIs_has() {
        return is_has;
    }

    public String getOrder_no() {
        return order_no;
    }
}
