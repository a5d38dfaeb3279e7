/*
 * A secret with an id, a colour string, an image and a name, Serializable so it can sit inside
 * PaymenPageData when that is serialized.
 */
package com.selrador.zaome.model.Share;

import java.io.Serializable;

public class SecretBean implements Serializable {

    private int id;
    private String color;
    private String image;
    private String name;

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
