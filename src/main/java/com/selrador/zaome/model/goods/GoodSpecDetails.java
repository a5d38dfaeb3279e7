/*
 * A title and a content string, both read-only.
 */
package com.selrador.zaome.model.goods;

public class GoodSpecDetails {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
