/*
 * One page of points history: the page number, a total, and entries that each have an int
 * add_time, a key_string label and a points amount. total is stored apart from the list and is
 * never checked against its size. points is null when nothing was filled.
 */
package com.selrador.zaome.model;

import java.util.List;

public class UserPointsData {

    private int page;
    private int total;
    private List<PointsBean> points;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {

        private int add_time;
        private String key_string;
        private int points;

        public int getAdd_time() {
            return add_time;
        }

        public String getKey_string() {
            return key_string;
        }

        public int getPoints() {
            return points;
        }
    }
}
