/*
 * Reply holding a code and a list of story entries, each with a title, content and banner. Each
 * entry can hold child entries of the same shape. The nesting is one level deep, since
 * ChildrenBean has no children list.
 */
package com.selrador.zaome.model;

import java.util.List;

public class AppStoryData {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        private String banner;
        /**
         * Nothing in this class initialises the list, so it stays null unless filled.
         */
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBanner() {
            return banner;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Same fields as DataBean except children, which ends the nesting.
         */
        public static class ChildrenBean {

            private int id;
            private String title;
            private String content;
            private String banner;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getBanner() {
                return banner;
            }
        }
    }
}
