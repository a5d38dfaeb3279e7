/*
 * A reply that carries only a status code and no payload.
 */
package com.selrador.zaome.model;

public class BasicsData {

    private int code;

    public int getCode() {
        return code;
    }
}
