/*
 * Holds a paged list of combos in the same shape as GoodData: an outer code, message and DataBean,
 * where the DataBean carries page, pageSize, total and a list of CombosBean records. Each
 * CombosBean holds one combo's name, description, picture, two prices, inventory and a few plain
 * int fields, with no list of the goods inside it. Every member is a public field with a getter
 * and setter that only read or assign it.
 */
package com.selrador.zaome.model;

import java.util.List;

public class MealData {

    /**
     * Reads 0 when never set, and no meaning for particular values is applied in this class.
     */
    public int code;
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
     * page, pageSize and total are independent ints; nothing compares them with combos.size() or
     * with each other.
     */
    public static class DataBean {

        public int page;
        public int pageSize;
        public int total;
        /**
         * Null until set, so iterating getCombos() on an unfilled bean throws
         * NullPointerException.
         */
        public List<CombosBean> combos;

        /**
         * Returns the live list, not a copy.
         */
        public List<CombosBean> getCombos() {
            return combos;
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

        public void setCombos(List<CombosBean> combos) {
            this.combos = combos;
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
         * Uses only combo_ prefixed names, so a CombosBean cannot stand in for a GoodsBean even
         * where the data lines up; copying between them has to be done by hand.
         */
        public static class CombosBean {
            public int combo_buy_max_number;
            public int combo_comment;
            public String combo_describe;
            public int combo_favorite;
            public int combo_id;
            public int combo_inventory;
            public String combo_name;
            /**
             * Both prices are doubles, so derived totals carry binary rounding; for example, three
             * items at 0.1 sum to 0.30000000000000004.
             */
            public double combo_original_price;
            public String combo_picture;
            public double combo_price;

            public int getCombo_buy_max_number() {
                return combo_buy_max_number;
            }

            public int getCombo_comment() {
                return combo_comment;
            }

            public String getCombo_describe() {
                return combo_describe;
            }

            public int getCombo_favorite() {
                return combo_favorite;
            }

            public int getCombo_id() {
                return combo_id;
            }

            public int getCombo_inventory() {
                return combo_inventory;
            }

            public String getCombo_name() {
                return combo_name;
            }

            public double getCombo_original_price() {
                return combo_original_price;
            }

            public String getCombo_picture() {
                return combo_picture;
            }

            public double getCombo_price() {
                return combo_price;
            }

            public void setCombo_buy_max_number(int combo_buy_max_number) {
                this.combo_buy_max_number = combo_buy_max_number;
            }

            public void setCombo_comment(int combo_comment) {
                this.combo_comment = combo_comment;
            }

            public void setCombo_describe(String combo_describe) {
                this.combo_describe = combo_describe;
            }

            public void setCombo_favorite(int combo_favorite) {
                this.combo_favorite = combo_favorite;
            }

            public void setCombo_id(int combo_id) {
                this.combo_id = combo_id;
            }

            public void setCombo_inventory(int combo_inventory) {
                this.combo_inventory = combo_inventory;
            }

            public void setCombo_name(String combo_name) {
                this.combo_name = combo_name;
            }

            public void setCombo_original_price(double combo_original_price) {
                this.combo_original_price = combo_original_price;
            }

            /**
             * Stores the string as given and accepts both null and empty values.
             */
            public void setCombo_picture(String combo_picture) {
                this.combo_picture = combo_picture;
            }

            public void setCombo_price(double combo_price) {
                this.combo_price = combo_price;
            }
        }
    }
}
