/*
 * Built in code through its one constructor, which sets all six fields.
 */
package com.selrador.zaome.model;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen service point, kept in prefs under "distribution" and handed between screens.
 */
public class MapBean implements Serializable {

    /**
     * id, name and is_enable are public and can be read or changed directly; the other three are
     * private and read-only after construction.
     */
    public int id;
    public String name;
    /**
     * No getter exists for this field, so it is read directly.
     */
    public int is_enable;
    private List<String> images;
    private int type;
    private List<String> tags;

    public MapBean(int id, String name, int is_enable, List<String> images, int type, List<String> tags) {
        this.id = id;
        this.name = name;
        this.is_enable = is_enable;
        this.images = images;
        this.type = type;
        this.tags = tags;
    }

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

    /**
     * Returns the tags list under a getter name that differs from the field.
     */
    public List<String> getTab() {
        return tags;
    }
}
