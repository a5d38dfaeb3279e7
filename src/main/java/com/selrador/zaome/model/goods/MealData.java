/*
 * Models a paged response listing combos. MealData wraps a numeric code, a message and a DataBean,
 * which carries page, pageSize, total and the list of CombosBean entries. Field names match the
 * JSON keys shown in the sample comments, so a name-based mapper such as Gson fills the nested
 * classes without annotations. Each class is a plain holder whose setters store references as
 * given.
 */
package com.selrador.zaome.model.goods;

import java.util.List;

public class MealData {
    /**
     * code : 1
     * message : 操作成功
     * data : {"page":1,"pageSize":10,"total":1,"combos":[{"combo_id":2,"combo_name":"\"101\"合家团圆463","combo_describe":"这是啥","combo_price":10,"combo_original_price":0,"combo_buy_max_number":100,"combo_inventory":100,"combo_corner_mark":"限时特价","combo_comment":150,"combo_favorite":0}]}
     */

    private int code;
    private String message;
    /**
     * Stays null if the parsed response has no data object; callers reach combos through
     * getData().getCombos(), so both levels need a null check.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Page slice of the combo listing; in the sample comment page is 1, pageSize 10 and total 1,
     * matching the single entry in combos.
     */
    public static class DataBean {
        /**
         * page : 1
         * pageSize : 10
         * total : 1
         * combos : [{"combo_id":2,"combo_name":"\"101\"合家团圆463","combo_describe":"这是啥","combo_price":10,"combo_original_price":0,"combo_buy_max_number":100,"combo_inventory":100,"combo_corner_mark":"限时特价","combo_comment":150,"combo_favorite":0}]
         */

        private int page;
        private int pageSize;
        private int total;
        /**
         * Null if the response omits combos; an empty JSON array gives an empty list instead.
         */
        private List<CombosBean> combos;

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public List<CombosBean> getCombos() {
            return combos;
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

        public void setCombos(List<CombosBean> combos) {
            this.combos = combos;
        }

        /**
         * One combo as sent by the server, keyed by combo_ names; GoodsFoodData can read the same
         * keys through its alternate names, but the two types are separate and nothing here
         * converts between them.
         */
        public static class CombosBean {
            /**
             * combo_id : 2
             * combo_name : "101"合家团圆463
             * combo_describe : 这是啥
             * combo_price : 10
             * combo_original_price : 0
             * combo_buy_max_number : 100
             * combo_inventory : 100
             * combo_corner_mark : 限时特价
             * combo_comment : 150
             * combo_favorite : 0
             */

            private String combo_picture;
            private int combo_id;
            private String combo_name;
            private String combo_describe;
            /**
             * Primitive, so a missing or null price reads as 0.0, unlike the boxed goods_price in
             * GoodsFoodData.
             */
            private double combo_price;
            private double combo_original_price;
            private int combo_buy_max_number;
            /**
             * Sample value 100, the same as combo_buy_max_number; the class keeps the two
             * independent and enforces no relation between them.
             */
            private int combo_inventory;
            private String combo_corner_mark;
            private int combo_comment;
            /**
             * Held as an int here while GoodsFoodData reads the same combo_favorite key into a
             * double; the sample value 0 fits both.
             */
            private int combo_favorite;

            public String getCombo_picture() {
                return combo_picture;
            }

            public int getCombo_id() {
                return combo_id;
            }

            public String getCombo_name() {
                return combo_name;
            }

            public String getCombo_describe() {
                return combo_describe;
            }

            public double getCombo_price() {
                return combo_price;
            }

            public double getCombo_original_price() {
                return combo_original_price;
            }

            public int getCombo_buy_max_number() {
                return combo_buy_max_number;
            }

            public int getCombo_inventory() {
                return combo_inventory;
            }

            /**
             * Returns combo_corner_mark under a goods_ accessor name; the field and its JSON key
             * remain combo_corner_mark, so name-based mapping on the field is unaffected.
             */
            public String getGoods_corner_mark() {
                return combo_corner_mark;
            }

            public int getCombo_comment() {
                return combo_comment;
            }

            public int getCombo_favorite() {
                return combo_favorite;
            }

            public void setCombo_picture(String combo_picture) {
                this.combo_picture = combo_picture;
            }

            public void setCombo_id(int combo_id) {
                this.combo_id = combo_id;
            }

            public void setCombo_name(String combo_name) {
                this.combo_name = combo_name;
            }

            public void setCombo_describe(String combo_describe) {
                this.combo_describe = combo_describe;
            }

            public void setCombo_price(double combo_price) {
                this.combo_price = combo_price;
            }

            public void setCombo_original_price(double combo_original_price) {
                this.combo_original_price = combo_original_price;
            }

            public void setCombo_buy_max_number(int combo_buy_max_number) {
                this.combo_buy_max_number = combo_buy_max_number;
            }

            public void setCombo_inventory(int combo_inventory) {
                this.combo_inventory = combo_inventory;
            }

            /**
             * Writes combo_corner_mark; paired with getGoods_corner_mark, so code that uses combo_
             * names for every other property must use the goods_ name here.
             */
            public void setGoods_corner_mark(String combo_corner_mark) {
                this.combo_corner_mark = combo_corner_mark;
            }

            public void setCombo_comment(int combo_comment) {
                this.combo_comment = combo_comment;
            }

            public void setCombo_favorite(int combo_favorite) {
                this.combo_favorite = combo_favorite;
            }
        }
    }
}
