/*
 * Reply with a code and one coupon activity, with its id, name and the coupons it offers as
 * CouponData items.
 */
package com.selrador.zaome.model;

import java.util.List;

public class CouponActivityData {

    private int code;
    /**
     * A single object, not a list, so a reply holds exactly one activity.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private List<CouponData> coupons;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CouponData> getCoupons() {
            return coupons;
        }
    }
}
