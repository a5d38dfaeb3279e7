/*
 * Wraps one params string, which is read whole through getParams() and never parsed here.
 */
package com.selrador.zaome.model;

public class aliPayData {

    private String params;

    public String getParams() {
        return params;
    }
}
