/*
 * Keeps one process-wide reminder setting. getInstance builds the object on first use and returns
 * that same object afterwards, so any setter changes state seen by every caller.
 */
package com.selrador.zaome.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderRemindData implements Serializable {

    private List<Integer> detail;
    private int notice_type;
    private String time;
    private int type;

    private static OrderRemindData instance;

    private OrderRemindData() {
    }

    /**
     * The first call sets an empty list, the time "7:30", type 2 and notice_type 1. These defaults
     * are not reapplied later, even after setters change the values.
     */
    public static OrderRemindData getInstance() {

        if (instance == null) {
            instance = new OrderRemindData();
            List<Integer> detail = new ArrayList<>();
            instance.setDetail(detail);
            instance.setTime("7:30");
            instance.setType(2);
            instance.setNotice_type(1);
        }
        return instance;
    }

    public List<Integer> getDetail() {
        return detail;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the shared list that every holder of the instance will see.
     */
    public void setDetail(List<Integer> detail) {
        this.detail = detail;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
