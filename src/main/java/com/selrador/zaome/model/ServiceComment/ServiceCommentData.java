/*
 * A service comment: points, text, the categories and options it covers, and a reply.
 */
package com.selrador.zaome.model.ServiceComment;

import java.util.List;

public class ServiceCommentData {

    private int points;
    private String content;
    private List<CommentCategoryBean> categories;
    /**
     * A top-level option list, held apart from the options nested inside the categories.
     */
    private List<OptionsBean> options;
    /**
     * replay holds add_time as an int and content as text.
     */
    private ReplayBean replay;

    public int getPoints() {
        return points;
    }

    public String getContent() {
        return content;
    }

    public List<CommentCategoryBean> getCategories() {
        return categories;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public ReplayBean getReplay() {
        return replay;
    }

    /**
     * Both fields are read-only.
     */
    public static class ReplayBean {

        private int add_time;
        private String content;

        public int getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }
    }
}
