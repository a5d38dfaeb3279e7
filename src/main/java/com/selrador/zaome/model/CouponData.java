/*
 * Mutable record for one coupon. Flat fields carry its number, name, text, status, time window and
 * type, while the nested DetailBean carries the numeric amounts. No method checks or relates the
 * values: each setter replaces its field and each getter returns it.
 */
package com.selrador.zaome.model;

public class CouponData {
    /**
     * coupon_no : 11147257
     * name : 注册500减30，低五折停车减
     * description : 满300元可用；全停车场可用
     * price_string : 30元
     * status : 1
     * end_time : 1497194567
     * start_time : 1496589767
     * detail : {"min_price":100,"preferential_price":5,"type":0}
     * type : 0
     * type_string : 折扣券
     * used_time : 0
     */

    private String coupon_no;
    private String name;
    private String description;
    /**
     * The display text of the price is held apart from the numeric amounts in DetailBean, so the
     * two can disagree and nothing here keeps them in step.
     */
    private String price_string;
    private int status;
    /**
     * Nothing here compares start_time with end_time or enforces their order.
     */
    private int end_time;
    private int start_time;
    /**
     * Stays null until setDetail is called, so a chained call such as getDetail().getMin_price()
     * needs a null check for a coupon without detail.
     */
    private DetailBean detail;
    /**
     * This field is separate from DetailBean.type, and type_string is separate from type. They are
     * stored independently, with no mapping or check between any of them.
     */
    private int type;
    private String type_string;
    private int used_time;

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice_string() {
        return price_string;
    }

    public void setPrice_string(String price_string) {
        this.price_string = price_string;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_string() {
        return type_string;
    }

    public void setType_string(String type_string) {
        this.type_string = type_string;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }

    /**
     * Static nested class, so it can be created without an outer CouponData. The amounts are
     * double, so a fractional value such as 5.5 is kept as given.
     */
    public static class DetailBean {
        /**
         * min_price : 100
         * preferential_price : 5
         * type : 0
         */

        private double min_price;
        private double preferential_price;
        private int type;

        public double getMin_price() {
            return min_price;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public double getPreferential_price() {
            return preferential_price;
        }

        public void setPreferential_price(double preferential_price) {
            this.preferential_price = preferential_price;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
