/*
 * A list of reminder entries. Each has an id, type, notice_type, status, a time string and a
 * detail list of integers.
 */
package com.selrador.zaome.model;

import java.util.List;

public class OrderRemindListData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * Boxed Integer, since a List cannot hold int.
         */
        private List<Integer> detail;
        private int notice_type;
        private int status;
        /**
         * Kept as text; nothing here parses it.
         */
        private String time;
        private int type;

        public int getId() {
            return id;
        }

        public List<Integer> getDetail() {
            return detail;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }
}
