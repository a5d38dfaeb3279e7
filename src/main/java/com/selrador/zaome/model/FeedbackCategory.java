/*
 * A feedback category: id, title and a longer description.
 */
package com.selrador.zaome.model;

public class FeedbackCategory {

    private int id;
    private String title;
    private String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
