/*
 * Rating data: a points value and the comment categories to rate, as CommentCategoryBean items.
 */
package com.selrador.zaome.model.ServiceComment;

import java.util.List;

public class ServiceRatingData {

    private int points;
    private List<CommentCategoryBean> comment_category;

    public int getPoints() {
        return points;
    }

    public List<CommentCategoryBean> getComment_category() {
        return comment_category;
    }
}
