/*
 * What a share needs: title, description, image and a path, all as strings.
 */
package com.selrador.zaome.model;

public class ShareData {

    private String title;
    private String description;
    private String image;
    private String path;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }
}
