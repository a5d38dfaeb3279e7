/*
 * Holds one url string, which is read through its getter and never set here.
 */
package com.selrador.zaome.model;

public class UploadImageData {

    private String url;

    public String getUrl() {
        return url;
    }
}
