/*
 * Read-only announcement: text content plus an action and its string parameters, which are held in
 * Gson's own LinkedTreeMap type.
 */
package com.selrador.zaome.model;

import com.google.gson.internal.LinkedTreeMap;

public class AnnouncementData {

    private int id;
    private String content;
    private String action;
    private LinkedTreeMap<String, String> params;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public LinkedTreeMap<String, String> getParams() {
        return params;
    }
}
