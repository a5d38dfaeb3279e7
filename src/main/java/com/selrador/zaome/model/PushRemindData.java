/*
 * Holds one int, remind.
 */
package com.selrador.zaome.model;

public class PushRemindData {

    private int remind;

    public int getRemind() {
        return remind;
    }
}
