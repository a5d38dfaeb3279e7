/*
 * Reply with a code and a list of stories, each with a title, description, image and an is_show
 * flag.
 */
package com.selrador.zaome.model;

import java.util.List;

public class StoryData {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String description;
        private String image;
        /**
         * Stored as an int, not a boolean.
         */
        private int is_show;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public int getIs_show() {
            return is_show;
        }

        /**
         * The only setter, so is_show can be changed in place while the other fields stay as
         * received.
         */
        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
