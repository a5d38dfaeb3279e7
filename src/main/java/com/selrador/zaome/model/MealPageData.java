/*
 * Holds the response for a single combo in the same code, message and data wrapper shape as the
 * other models, with data describing one combo. Besides the combo's own name, prices, pictures,
 * counts and is_favor, it nests the combo's contents two levels deep: combo_goods is a list of
 * ComboGoodsBean groups, each with a category id, a name and a category_goods list of
 * CategoryGoodsBean items. A caller walks from data to each group to each item and checks each
 * list for null on the way, since every reference field starts null.
 */
package com.selrador.zaome.model;

import java.util.List;

public class MealPageData {

    /**
     * Reads 0 when never assigned, and no value is interpreted here.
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
     * Has the same class name as the DataBean in GoodPageData and MealData but is a different type
     * with different fields, so code that uses more than one must qualify it.
     */
    public static class DataBean {

        /**
         * combo_banner and combo_picture are independent; neither getter substitutes the other
         * when one is null.
         */
        public String combo_banner;
        public int combo_buy_max_number;
        public int combo_comment;
        public String combo_describe;
        public int combo_favorite;
        public int combo_id;
        public int combo_inventory;
        public String combo_name;
        /**
         * These are doubles, so equality checks compare exact binary values; for example, 0.1 +
         * 0.2 == 0.3 is false.
         */
        public double combo_original_price;
        public String combo_picture;
        public double combo_price;
        /**
         * A plain int that accepts any value; unset, it reads 0.
         */
        public int is_favor;
        /**
         * Null until set; an empty list and a missing one are different states that a caller has
         * to handle separately.
         */
        public List<ComboGoodsBean> combo_goods;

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

        /**
         * Returns the stored list itself, so sorting or filtering it in place reorders the combo's
         * groups for every holder of this bean.
         */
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

        /**
         * Keeps the caller's reference, so the caller and the bean share one list afterwards.
         */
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
         * One group of the combo's contents: the int id and name of a category and the goods
         * listed under it. Nothing checks that category ids within combo_goods are distinct or
         * that a group's list is non-empty.
         */
        public static class ComboGoodsBean {

            public int category_id;
            public String category_name;
            /**
             * Null when unset, even if category_id and category_name are filled.
             */
            public List<CategoryGoodsBean> category_goods;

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
             * One good inside a group; it shares many field names with GoodPageData.DataBean yet
             * is its own type. It lacks goods_banner, goods_buy_max_number,
             * goods_specification_text and is_favor, and adds extra_price and
             * extra_original_price.
             */
            public static class CategoryGoodsBean {

                /**
                 * extra_price and extra_original_price are stored beside goods_price and
                 * goods_original_price; no field is computed from another, so the caller must work
                 * out any combination of the four.
                 */
                public double extra_original_price;
                public double extra_price;
                public int goods_comment;
                public String goods_describe;
                public int goods_favorite;
                public int goods_id;
                /**
                 * A plain int with no lower bound enforced, so the setter stores negatives as
                 * given.
                 */
                public int goods_inventory;
                public int goods_merchant_status;
                public String goods_name;
                public double goods_original_price;
                public String goods_picture;
                public double goods_price;
                public int goods_spec_detail_status;
                public int goods_specification;
                /**
                 * Starts null, and the getter returns this same list rather than a copy.
                 */
                public List<String> goods_images;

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

                /**
                 * Returns the item's own price field, which is separate from extra_price on the
                 * same item.
                 */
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

                /**
                 * Accepts any int; nothing ties it to goods_spec_detail_status.
                 */
                public void setGoods_specification(int goods_specification) {
                    this.goods_specification = goods_specification;
                }
            }
        }
    }
}
