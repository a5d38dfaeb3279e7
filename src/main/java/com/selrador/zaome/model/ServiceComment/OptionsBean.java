/*
 * One option inside a comment type: an id, a title and a status that, unlike the other two fields,
 * can be changed after loading.
 */
package com.selrador.zaome.model.ServiceComment;

public class OptionsBean {

    private int id;
    private String title;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
