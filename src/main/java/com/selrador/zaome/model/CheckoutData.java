/*
 * Keeps one shared, lazily created checkout record: address and room ids, token, coupon, packing
 * ids, distribution choice, goods lines, delivery window and note. getInstance builds it on the
 * first call with an empty goods list and a distribution bean whose ids are both 0. clear() puts
 * the same fields back to that starting state, so later calls begin from empty values. The nested
 * beans hold a distribution choice, a goods line, the line's combo parts and its chosen spec
 * options. Each class here implements Serializable, so anything added to the object graph must be
 * serializable too.
 */
package com.selrador.zaome.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckoutData implements Serializable {
    private int community_address_id;
    private int hotel_room_id;//房间ID
    private String check_token;
    private String coupon_no;
    private List<Integer> packing_ids;

    private DistributionBean distribution;
    private List<GoodsBean> goods;

    private String user_delivery_start_time;
    private String user_delivery_end_time;
    private String user_note;
    /**
     * The single shared record; it stays null until getInstance is first called.
     */
    private static CheckoutData instance = null;

    /**
     * Creates the record only on the first call and returns the same object afterwards, so a
     * change made through one caller is seen by every other caller.
     */
    public static CheckoutData getInstance(){
        if(instance == null){
            instance = new CheckoutData();

            // The constructor leaves goods and distribution null, so they are filled here;
            // getGoods and getDistribution are non-null only after getInstance has run.
            instance.setGoods(new ArrayList<GoodsBean>());
            DistributionBean bean = new DistributionBean();
            bean.setDistribution_id(0);
            bean.setRoute_id(0);
            instance.setDistribution(bean);
        }
        return instance;
    }

    /**
     * Works on the static instance, not on this, although the two are the same object whenever the
     * record came from getInstance.
     */
    public void clear(){
        // Emptying the lists in place also empties them for any code still holding a reference.
        // packing_ids must be non-null here, or this call throws NullPointerException.
        instance.getGoods().clear();
        instance.getPacking_ids().clear();

        // Goods, address id, distribution, hotel room, check token, coupon, delivery times and
        // note are all reset before the next checkout.
        instance.setGoods(new ArrayList<GoodsBean>());
        instance.setCommunity_address_id(0);
        instance.setHotel_room_id(0);
        instance.setCheck_token(null);
        instance.setCoupon_no(null);
        instance.setUser_delivery_start_time(null);
        instance.setUser_delivery_end_time(null);
        instance.setUser_note(null);
        // A new bean is created instead of zeroing the old one, so a reference to the old bean
        // keeps its previous ids.
        DistributionBean bean = new DistributionBean();
        bean.setDistribution_id(0);
        bean.setRoute_id(0);
        instance.setDistribution(bean);
    }

    /**
     * Private, so getInstance is the only place that creates the record. packing_ids starts as an
     * empty list here, while goods and distribution are assigned by getInstance.
     */
    private CheckoutData() {
        packing_ids = new ArrayList<Integer>();

        // Both ids start at 0, the same value that clear() writes.
        community_address_id = 0;
        hotel_room_id = 0;
    }

    public int getCommunity_address_id() {
        return community_address_id;
    }

    public String getCheck_token() {
        return check_token;
    }

    /**
     * Returns the live list rather than a copy, so callers add ids to it directly.
     */
    public List<Integer> getPacking_ids() {
        return packing_ids;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public String getUser_note() {
        return user_note;
    }

    public int getHotel_room_id() {
        return hotel_room_id;
    }

    public String getUser_delivery_end_time() {
        return user_delivery_end_time;
    }

    public String getUser_delivery_start_time() {
        return user_delivery_start_time;
    }

    public DistributionBean getDistribution() {
        return distribution;
    }

    /**
     * Returns the live list; changes made by callers are the record's contents.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setCheck_token(String check_token) {
        this.check_token = check_token;
    }

    public void setCommunity_address_id(int community_address_id) {
        this.community_address_id = community_address_id;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public void setDistribution(DistributionBean distribution) {
        this.distribution = distribution;
    }

    /**
     * Replaces the list reference. clear() later empties whichever list is held at that moment.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setHotel_room_id(int hotel_room_id) {
        this.hotel_room_id = hotel_room_id;
    }

    /**
     * Any list may be passed here, but passing null makes a later clear() throw.
     */
    public void setPacking_ids(List<Integer> packing_ids) {
        this.packing_ids = packing_ids;
    }

    public void setUser_delivery_end_time(String user_delivery_end_time) {
        this.user_delivery_end_time = user_delivery_end_time;
    }

    public void setUser_delivery_start_time(String user_delivery_start_time){
        this.user_delivery_start_time = user_delivery_start_time;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    /**
     * Pairs a route id with a distribution id. The pair 0 and 0 is what getInstance and clear()
     * store.
     */
    public static class DistributionBean implements Serializable{
        private int route_id;
        private int distribution_id;

        public int getDistribution_id() {
            return distribution_id;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setDistribution_id(int distribution_id) {
            this.distribution_id = distribution_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }
    }

    /**
     * One goods line held as plain data. The setters perform no checks, so number is not limited
     * by buy_max_number or inventory anywhere in this class.
     */
    public static class GoodsBean implements Serializable{
        private int buy_max_number;
        private int combo_id;
        private int goods_id;
        private String img;
        private int inventory;

        private String name;
        /**
         * Both prices are stored as double, so sums taken from them may carry floating-point
         * rounding.
         */
        private double original_price;
        private double price;

        private String specification_str;
        private int number;

        /**
         * Both lists stay null until their setters are called; nothing in this class creates them.
         */
        private List<ComboGoodsBean> combo_goods;
        private List<GoodSpecCategoriesBeans> goods_spec_categories;

        public int getBuy_max_number(){return buy_max_number;}

        public int getNumber() {
            return number;
        }

        public int getCombo_id() {
            return combo_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public double getPrice() {
            return price;
        }

        public List<ComboGoodsBean> getCombo_goods() {
            return combo_goods;
        }

        public double getOriginal_price() {
            return original_price;
        }

        public int getInventory() {
            return inventory;
        }

        public List<GoodSpecCategoriesBeans> getGoods_spec_categories() {
            return goods_spec_categories;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getSpecification_str() {
            return specification_str;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setBuy_max_number(int buy_max_number) {
            this.buy_max_number = buy_max_number;
        }

        public void setCombo_id(int combo_id) {
            this.combo_id = combo_id;
        }

        public void setCombo_goods(List<ComboGoodsBean> combo_goods) {
            this.combo_goods = combo_goods;
        }

        public void setGoods_spec_categories(List<GoodSpecCategoriesBeans> goods_spec_categories) {
            this.goods_spec_categories = goods_spec_categories;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setOriginal_price(double original_price) {
            this.original_price = original_price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSpecification_str(String specification_str) {
            this.specification_str = specification_str;
        }

        /**
         * One component of a combo line, with its own goods id, category, name, inventory and
         * number. Like its parent, it stores values without checks.
         */
        public static class ComboGoodsBean implements Serializable{
            private int goods_id;
            private int category_id;
            private String goods_name;
            private int goods_inventory;
            private int number;

            public int getCategory_id() {
                return category_id;
            }

            public int getNumber() {
                return number;
            }

            public int getGoods_id() {
                return goods_id;
            }
            public int getGoods_inventory(){return goods_inventory;}

            public String getGoods_name() {
                return goods_name;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_inventory(int goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }

        /**
         * One chosen spec category with its option ids. The fields are public as well as exposed
         * through accessors, so they can change without going through the setters.
         */
        public static class GoodSpecCategoriesBeans implements Serializable{
            public int category_id;

            /**
             * Null until it is set, either through setOption_ids or by writing to the field
             * directly.
             */
            public List<Integer> option_ids;

            public int getCategory_id() {
                return category_id;
            }

            public List<Integer> getOption_ids() {
                return option_ids;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setOption_ids(List<Integer> option_ids) {
                this.option_ids = option_ids;
            }
        }
    }
}
