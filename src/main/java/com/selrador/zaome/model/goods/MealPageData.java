/*
 * Holds the data for one combo as a three-level tree: the outer object carries the combo's own
 * fields, combo_goods holds ComboGoodsBean groups, and each group's category_goods holds
 * CategoryGoodsBean items. The classes contain only fields with plain getters and setters, so
 * nothing is validated, computed or converted here. The int and double fields start at 0, and
 * every String and List starts as null until its setter runs. Setters store the given reference
 * and getters hand back that same reference, so a list changed through a getter also changes this
 * object's state.
 */
package com.selrador.zaome.model.goods;

import java.util.List;

public class MealPageData {


    /**
     * The snake_case field names match the getter and setter names. Any mapper that binds keys to
     * fields or accessors by name depends on these names staying exactly as written; if one is
     * renamed, that value stays at its default.
     */
    private String combo_banner;
    /**
     * Stored as given with no range check, so 0 or a negative number is kept as is. Any limit it
     * stands for must be enforced by whoever reads it.
     */
    private int combo_buy_max_number;
    private int combo_comment;
    private String combo_describe;
    private int combo_favorite;
    /**
     * Null until setCombo_goods runs, so code that loops over the groups must test for null first.
     * An empty list simply yields no groups.
     */
    private List<ComboGoodsBean> combo_goods;
    private int combo_id;
    private int combo_inventory;
    private String combo_name;
    /**
     * Both prices are binary doubles, so a value such as 0.1 is not exact and a sum of several
     * prices can drift by a tiny amount. Rounding for display is left to the caller, and nothing
     * here keeps combo_price at or below combo_original_price.
     */
    private double combo_original_price;
    private String combo_picture;
    private double combo_price;
    /**
     * Held as an int rather than a boolean, and the setter accepts any int, so readers should not
     * assume that only two values arrive.
     */
    private int is_favor;

    public String getCombo_banner() {
        return combo_banner;
    }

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

    public List<ComboGoodsBean> getCombo_goods() {
        return combo_goods;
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

    public int getIs_favor() {
        return is_favor;
    }

    public void setCombo_banner(String combo_banner) {
        this.combo_banner = combo_banner;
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

    public void setCombo_goods(List<ComboGoodsBean> combo_goods) {
        this.combo_goods = combo_goods;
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

    public void setCombo_picture(String combo_picture) {
        this.combo_picture = combo_picture;
    }

    public void setCombo_price(double combo_price) {
        this.combo_price = combo_price;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    /**
     * Static nested, so an instance can be created without an enclosing MealPageData, for example
     * through the implicit no-argument constructor. It groups a list of CategoryGoodsBean items
     * under one category_id and category_name.
     */
    public static class ComboGoodsBean {

        private List<CategoryGoodsBean> category_goods;
        private int category_id;
        private String category_name;

        public List<CategoryGoodsBean> getCategory_goods() {
            return category_goods;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_goods(List<CategoryGoodsBean> category_goods) {
            this.category_goods = category_goods;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        /**
         * Nested two levels deep, so outside code names it
         * MealPageData.ComboGoodsBean.CategoryGoodsBean. Each instance is one item within a group,
         * carrying its own price pair, an extra price pair, counts and int status codes, none of
         * them validated.
         */
        public static class CategoryGoodsBean {

            private List<String>	goods_images;//规格图片
            private int goods_spec_detail_status;//规格明细状态
            /**
             * The extra prices are separate fields from goods_price and goods_original_price.
             * Nothing here adds them together or relates one pair to the other.
             */
            private double extra_original_price;
            private double extra_price;
            private int goods_comment;
            private String goods_describe;
            private int goods_favorite;
            private int goods_id;
            private int goods_inventory;
            private int goods_merchant_status;
            private String goods_name;
            private double goods_original_price;
            private String goods_picture;
            private double goods_price;
            private int goods_specification;

            public double getExtra_original_price() {
                return extra_original_price;
            }

            public double getExtra_price() {
                return extra_price;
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
            /**
             * Returns the stored list itself, not a copy, and returns null if setGoods_images was
             * never called.
             */
            public List<String>	getGoods_images() {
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

            public void setExtra_original_price(double extra_original_price) {
                this.extra_original_price = extra_original_price;
            }

            public void setExtra_price(double extra_price) {
                this.extra_price = extra_price;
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
        }
    }
}
