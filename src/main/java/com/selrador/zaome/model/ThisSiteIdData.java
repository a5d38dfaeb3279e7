/*
 * Read-only record of an id, name, int type and two string lists, images and tags; either list is
 * null when never filled.
 */
package com.selrador.zaome.model;

import java.util.List;

public class ThisSiteIdData {

    private int id;
    private String name;
    private List<String> images;
    private int type;
    private List<String> tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public List<String> getTags() {
        return tags;
    }
}
