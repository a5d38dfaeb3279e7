/*
 * Holds one message category with an embedded LatestMessageData, pairing each category with one
 * latest-message record. The setters store references as given, so one LatestMessageData instance
 * can be shared by several categories, and a change made through one of them is seen by all.
 */
package com.selrador.zaome.model.messages;

public class MessageCategoriesData {
    private String icon;
    private int id;
    private int is_remind;
    private String key;
    /**
     * Null until set, so a category with no latest message must be handled before its getters are
     * called.
     */
    private LatestMessageData latest_message;
    private int must_remind;
    private String name;
    /**
     * No bounds check, so any int, including a negative one, is stored.
     */
    private int unread_number;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public String getKey() {
        return key;
    }

    public LatestMessageData getLatest_message() {
        return latest_message;
    }

    public int getMust_remind() {
        return must_remind;
    }

    public String getName() {
        return name;
    }

    public int getUnread_number() {
        return unread_number;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatest_message(LatestMessageData latest_message) {
        this.latest_message = latest_message;
    }

    public void setMust_remind(int must_remind) {
        this.must_remind = must_remind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnread_number(int unread_number) {
        this.unread_number = unread_number;
    }
}
