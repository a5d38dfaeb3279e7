/*
 * Holds one message record as plain fields with getters and setters, and nothing here checks or
 * converts any value. Because params is typed Object, whatever was stored comes back unchanged,
 * and a reader must test its runtime type before casting. The int flags, such as is_expired and
 * status, accept any int.
 */
package com.selrador.zaome.model.messages;

public class LatestMessageData {
    private String action;
    private int add_time;
    private String banner;
    private String content;
    private int id;
    private int is_expired;
    /**
     * Null until setParams runs. A cast to the wrong type fails with ClassCastException where the
     * value is read, not in the setter.
     */
    private Object params;
    private int status;
    private String title;

    public String getAction() {
        return action;
    }

    public int getAdd_time() {
        return add_time;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public Object getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
