/*
 * One home banner: image, title and the URL it links to.
 */
package com.selrador.zaome.model;

public class HomeBannersData {

    private String image;
    private String title;
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
