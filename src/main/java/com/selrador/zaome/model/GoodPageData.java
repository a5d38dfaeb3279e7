/*
 * Holds the response for a single good: the same code, message and data wrapper shape as GoodData,
 * but data is one DataBean describing one item rather than a page of them. Besides the fields a
 * GoodData.DataBean.GoodsBean has, it adds goods_banner, goods_merchant_status,
 * goods_spec_detail_status and is_favor. All members are public fields paired with getters and
 * setters that only read or assign, with no validation, no derived values and no required call
 * order.
 */
package com.selrador.zaome.model;

import java.util.List;

public class GoodPageData {

    /**
     * Defaults to 0 when never set, and nothing in this class interprets the value.
     */
    public int code;
    /**
     * Null until assigned, so getData().getGoods_name() throws NullPointerException on a wrapper
     * whose data was never filled.
     */
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A flat record with no list of items and no paging fields, unlike the DataBean in GoodData;
     * because both files use the same class name, code that uses both has to qualify it.
     */
    public static class DataBean {

        public String goods_banner;
        public int goods_buy_max_number;
        public int goods_comment;
        public String goods_describe;
        public int goods_favorite;
        public int goods_id;
        public int goods_inventory;
        /**
         * Both status fields and is_favor are plain ints with no accepted range checked anywhere
         * in this class; unset, they read 0.
         */
        public int goods_merchant_status;
        public String goods_name;
        /**
         * Prices are doubles, so comparing them with == tests exact binary values; for example,
         * 0.1 + 0.2 == 0.3 is false.
         */
        public double goods_original_price;
        public String goods_picture;
        public double goods_price;
        public int goods_spec_detail_status;
        public int goods_specification;
        public String goods_specification_text;
        public int is_favor;
        /**
         * Starts null, and the getter hands back this same list, so edits made through it change
         * the bean.
         */
        public List<String> goods_images;

        /**
         * goods_banner and goods_picture are independent strings; neither getter falls back to the
         * other when one is null.
         */
        public String getGoods_banner() {
            return goods_banner;
        }

        public int getGoods_buy_max_number() {
            return goods_buy_max_number;
        }

        public int getGoods_comment() {
            return goods_comment;
        }

        public String getGoods_describe() {
            return goods_describe;
        }

        public int getGoods_favorite() {
            return goods_favorite;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public List<String> getGoods_images() {
            return goods_images;
        }

        public int getGoods_inventory() {
            return goods_inventory;
        }

        public int getGoods_merchant_status() {
            return goods_merchant_status;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getGoods_original_price() {
            return goods_original_price;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public int getGoods_spec_detail_status() {
            return goods_spec_detail_status;
        }

        public int getGoods_specification() {
            return goods_specification;
        }

        public String getGoods_specification_text() {
            return goods_specification_text;
        }

        /**
         * Returns the raw int; no mapping to a yes or no is defined here, so callers must choose
         * their own.
         */
        public int getIs_favor() {
            return is_favor;
        }

        public void setGoods_banner(String goods_banner) {
            this.goods_banner = goods_banner;
        }

        public void setGoods_buy_max_number(int goods_buy_max_number) {
            this.goods_buy_max_number = goods_buy_max_number;
        }

        public void setGoods_comment(int goods_comment) {
            this.goods_comment = goods_comment;
        }

        public void setGoods_describe(String goods_describe) {
            this.goods_describe = goods_describe;
        }

        public void setGoods_favorite(int goods_favorite) {
            this.goods_favorite = goods_favorite;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_images(List<String> goods_images) {
            this.goods_images = goods_images;
        }

        public void setGoods_inventory(int goods_inventory) {
            this.goods_inventory = goods_inventory;
        }

        public void setGoods_merchant_status(int goods_merchant_status) {
            this.goods_merchant_status = goods_merchant_status;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_original_price(double goods_original_price) {
            this.goods_original_price = goods_original_price;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_spec_detail_status(int goods_spec_detail_status) {
            this.goods_spec_detail_status = goods_spec_detail_status;
        }

        public void setGoods_specification(int goods_specification) {
            this.goods_specification = goods_specification;
        }

        public void setGoods_specification_text(String goods_specification_text) {
            this.goods_specification_text = goods_specification_text;
        }

        /**
         * Accepts any int, including negatives, without a check.
         */
        public void setIs_favor(int is_favor) {
            this.is_favor = is_favor;
        }
    }
}
