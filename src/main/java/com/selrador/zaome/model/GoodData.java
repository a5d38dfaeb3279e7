/*
 * Holds a paged list of goods: an outer wrapper with an int code, a message string and a DataBean,
 * whose page, pageSize and total ints sit beside a list of GoodsBean items. Each GoodsBean is a
 * flat record of one good's name, description, prices, inventory, pictures and several plain int
 * fields. Every member is a public field with a matching getter and setter that only reads or
 * assigns it, so the two access paths reach the same value and no call order is needed. Nothing
 * validates or derives a value; what is stored is returned unchanged.
 */
package com.selrador.zaome.model;

import java.util.List;

public class GoodData {

    /**
     * An unset instance reads 0, so a caller cannot tell an explicit 0 from a code that was never
     * assigned.
     */
    public int code;
    /**
     * Null until assigned, so a chain such as getData().getGoods() must check for null at each
     * level.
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
     * Static nested class, so it is created without a GoodData instance; the same name appears in
     * the other model classes, so code that uses more than one must qualify it, as in
     * GoodData.DataBean.
     */
    public static class DataBean {

        public int page;
        public int pageSize;
        public int total;
        /**
         * Starts null rather than empty; no check ties its size to pageSize or total, which are
         * independent ints.
         */
        public List<GoodsBean> goods;

        /**
         * Returns the stored reference itself, so changes made to the returned list show up in
         * this bean.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * A separate type from GoodPageData.DataBean although the two share most field names, so
         * moving data between them means copying field by field.
         */
        public static class GoodsBean {

            public int goods_buy_max_number;
            public int goods_comment;
            public String goods_describe;
            public int goods_favorite;
            public int goods_id;
            public int goods_inventory;
            public String goods_name;
            /**
             * Both prices are doubles, so sums of them carry binary rounding; for example, 0.1 +
             * 0.2 gives 0.30000000000000004.
             */
            public double goods_original_price;
            public String goods_picture;
            public double goods_price;
            public int goods_specification;
            public String goods_specification_text;
            /**
             * Kept apart from the single goods_picture string; both start null and neither is
             * filled from the other.
             */
            public List<String> goods_images;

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

            public int getGoods_specification() {
                return goods_specification;
            }

            public String getGoods_specification_text() {
                return goods_specification_text;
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

            /**
             * Stores the caller's list reference as it is, so later edits to that list by the
             * caller are visible through getGoods_images.
             */
            public void setGoods_images(List<String> goods_images) {
                this.goods_images = goods_images;
            }

            public void setGoods_inventory(int goods_inventory) {
                this.goods_inventory = goods_inventory;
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

            public void setGoods_specification(int goods_specification) {
                this.goods_specification = goods_specification;
            }

            public void setGoods_specification_text(String goods_specification_text) {
                this.goods_specification_text = goods_specification_text;
            }
        }
    }
}
