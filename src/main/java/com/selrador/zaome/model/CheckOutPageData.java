/*
 * Holds a checkout page's state as a tree of mutable holders. The top-level class keeps scalar
 * fields plus references to nested static classes for coupons, a distribution point, the delivery
 * window, packing, prices, goods and delivery time slots, and several of these nest further (goods
 * to spec categories to options, and goods to combo goods). Every method only reads or assigns one
 * field, with no validation, copying or computation. Values enter through setters or the few
 * public fields and leave through getters, so no call order is required. A field never set keeps
 * its Java default of 0, false or null, and only PackingBean and PackingConfigBean implement
 * Serializable.
 */
package com.selrador.zaome.model;

import java.io.Serializable;
import java.util.List;

/**
 * Root holder of the page state. It does not implement Serializable, so it cannot go through Java
 * object serialization as a whole, even though PackingConfigBean and PackingBean can. Its int
 * fields read as 0 until set, so a caller cannot tell an unset value from a real 0.
 */
public class CheckOutPageData {

    private int checkout;
    /**
     * A single coupon held apart from the coupons list. Nothing here ties the two, so whether this
     * object also appears in that list depends only on what the caller sets.
     */
    private CouponBean coupon;
    private int points;
    private CommunityAddressData community_address;
    /**
     * Kept as an int rather than a boolean, so any value, not only 0 or 1, is accepted and
     * returned unchanged.
     */
    private int has_waiting_pay_flag;
    private int distribution_type;
    private DistributionBean distribution;
    private int distribution_delivery_type;
    /**
     * Packing options in two lists, optional and required, held apart from the packing list below.
     * Neither setter copies entries between them, so the two views stay in step only if the caller
     * sets both.
     */
    private PackingConfigBean packing_config;
    private PriceBean price;
    /**
     * A String that stays null until setCheckout_token is called. Callers comparing it should
     * guard against null rather than call methods on it.
     */
    private String checkout_token;
    private int delivery_time_reward_points;
    /**
     * Stored as text rather than a number, so arithmetic needs parsing first. Double.parseDouble
     * throws NumberFormatException for non-numeric text and NullPointerException for null.
     */
    private String compensation_ratio;
    private String checkout_tips;
    /**
     * This and every other list field in the file starts as null, because none is initialised.
     * Each getter therefore returns null until its setter runs, and iterating without a check
     * fails with NullPointerException.
     */
    private List<CouponBean> coupons;
    private List<HotelBuildingsData> hotel_buildings;
    private DeliveryBean delivery;
    private List<PackingBean> packing;
    private List<GoodsBean> goods;
    private List<DeliveryTimesBean> delivery_times;

    public int getCheckout() {
        return checkout;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public int getPoints() {
        return points;
    }

    public CommunityAddressData getCommunity_address() {
        return community_address;
    }

    public int getHas_waiting_pay_flag() {
        return has_waiting_pay_flag;
    }

    public int getDistribution_type() {
        return distribution_type;
    }

    public DistributionBean getDistribution() {
        return distribution;
    }

    public int getDistribution_delivery_type() {
        return distribution_delivery_type;
    }

    public PackingConfigBean getPacking_config() {
        return packing_config;
    }

    public PriceBean getPrice() {
        return price;
    }

    public String getCheckout_token() {
        return checkout_token;
    }

    public int getDelivery_time_reward_points() {
        return delivery_time_reward_points;
    }

    public String getCompensation_ratio() {
        return compensation_ratio;
    }

    public String getCheckout_tips() {
        return checkout_tips;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this object's state.
     */
    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public List<HotelBuildingsData> getHotel_buildings() {
        return hotel_buildings;
    }

    public DeliveryBean getDelivery() {
        return delivery;
    }

    public List<PackingBean> getPacking() {
        return packing;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<DeliveryTimesBean> getDelivery_times() {
        return delivery_times;
    }

    public void setCheckout(int checkout) {
        this.checkout = checkout;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setCommunity_address(CommunityAddressData community_address) {
        this.community_address = community_address;
    }

    public void setHas_waiting_pay_flag(int has_waiting_pay_flag) {
        this.has_waiting_pay_flag = has_waiting_pay_flag;
    }

    public void setDistribution_type(int distribution_type) {
        this.distribution_type = distribution_type;
    }

    public void setDistribution(DistributionBean distribution) {
        this.distribution = distribution;
    }

    public void setDistribution_delivery_type(int distribution_delivery_type) {
        this.distribution_delivery_type = distribution_delivery_type;
    }

    public void setPacking_config(PackingConfigBean packing_config) {
        this.packing_config = packing_config;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public void setCheckout_token(String checkout_token) {
        this.checkout_token = checkout_token;
    }

    public void setDelivery_time_reward_points(int delivery_time_reward_points) {
        this.delivery_time_reward_points = delivery_time_reward_points;
    }

    public void setCompensation_ratio(String compensation_ratio) {
        this.compensation_ratio = compensation_ratio;
    }

    public void setCheckout_tips(String checkout_tips) {
        this.checkout_tips = checkout_tips;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getCoupons. Passing null clears the field.
     */
    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setHotel_buildings(List<HotelBuildingsData> hotel_buildings) {
        this.hotel_buildings = hotel_buildings;
    }

    public void setDelivery(DeliveryBean delivery) {
        this.delivery = delivery;
    }

    public void setPacking(List<PackingBean> packing) {
        this.packing = packing;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setDelivery_times(List<DeliveryTimesBean> delivery_times) {
        this.delivery_times = delivery_times;
    }

    /**
     * One coupon. Its time fields are plain ints, and its display strings (type_string,
     * price_string) are stored apart from the numeric values in DetailBean, with nothing keeping
     * the text and the numbers consistent.
     */
    public static class CouponBean {

        private int status;
        private int used_time;
        private int type;
        private String type_string;
        /**
         * No check keeps start_time at or before end_time; both are stored exactly as given.
         */
        private int start_time;
        private int end_time;
        private String name;
        private String description;
        /**
         * The accessors use the same spelling, getSelcet and setSelcet. Renaming the field alone
         * leaves those method names unchanged.
         */
        private int selcet;
        private String coupon_no;
        private String price_string;
        private DetailBean detail;

        public int getStatus() {
            return status;
        }

        public int getUsed_time() {
            return used_time;
        }

        public int getType() {
            return type;
        }

        public String getType_string() {
            return type_string;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getSelcet() {
            return selcet;
        }

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getPrice_string() {
            return price_string;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUsed_time(int used_time) {
            this.used_time = used_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_string(String type_string) {
            this.type_string = type_string;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSelcet(int selcet) {
            this.selcet = selcet;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setPrice_string(String price_string) {
            this.price_string = price_string;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * Numeric terms of a coupon held as doubles. No method here compares min_price with any
         * amount or subtracts preferential_price; they are only stored and returned.
         */
        public static class DetailBean {

            /**
             * Doubles carry binary rounding. For example, adding 0.1 and 0.2 gives
             * 0.30000000000000004, so exact equality checks against these amounts can fail.
             */
            private double min_price;
            private double preferential_price;
            private int type;

            public double getMin_price() {
                return min_price;
            }

            public double getPreferential_price() {
                return preferential_price;
            }

            public int getType() {
                return type;
            }

            public void setMin_price(double min_price) {
                this.min_price = min_price;
            }

            public void setPreferential_price(double preferential_price) {
                this.preferential_price = preferential_price;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * A named point with an int id and a nested location. location stays null until set, so
     * getLocation().getLat() throws NullPointerException on an unset instance.
     */
    public static class DistributionBean {

        private int id;
        private LocationBean location;
        private String name;

        public int getId() {
            return id;
        }

        public LocationBean getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Coordinates kept as strings. Numeric use needs Double.parseDouble, which throws on null
         * or non-numeric text, and no check pairs lat with lng.
         */
        public static class LocationBean {

            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }

    /**
     * Delivery window data. Dates and times are strings, while interval and ready values are ints
     * with no unit enforced here. delivery_start_time and user_delivery_start_time are separate
     * fields, and setting one never changes the other; the same holds for the two end-time fields.
     */
    public static class DeliveryBean {

        private String checkout_tips;
        private String delivery_date;
        private String delivery_start_time;
        private String delivery_end_time;
        private int delivery_interval_time;
        private int delivery_ready_time;
        /**
         * Int flag accepted without range checks; any value is stored and returned as given.
         */
        private int is_today;
        private String time;
        private String time_tips;
        /**
         * Held by reference like the other lists, so the strings seen through getDelivery_tips
         * change if the caller later edits the list it passed in.
         */
        private List<String> delivery_tips;
        private String user_delivery_start_time;
        private String user_delivery_end_time;

        public String getCheckout_tips() {
            return checkout_tips;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getDelivery_start_time() {
            return delivery_start_time;
        }

        public String getDelivery_end_time() {
            return delivery_end_time;
        }

        public int getDelivery_interval_time() {
            return delivery_interval_time;
        }

        public int getDelivery_ready_time() {
            return delivery_ready_time;
        }

        public int getIs_today() {
            return is_today;
        }

        public String getTime() {
            return time;
        }

        public String getTime_tips() {
            return time_tips;
        }

        public List<String> getDelivery_tips() {
            return delivery_tips;
        }

        public String getUser_delivery_start_time() {
            return user_delivery_start_time;
        }

        public String getUser_delivery_end_time() {
            return user_delivery_end_time;
        }

        public void setCheckout_tips(String checkout_tips) {
            this.checkout_tips = checkout_tips;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public void setDelivery_start_time(String delivery_start_time) {
            this.delivery_start_time = delivery_start_time;
        }

        public void setDelivery_end_time(String delivery_end_time) {
            this.delivery_end_time = delivery_end_time;
        }

        public void setDelivery_interval_time(int delivery_interval_time) {
            this.delivery_interval_time = delivery_interval_time;
        }

        public void setDelivery_ready_time(int delivery_ready_time) {
            this.delivery_ready_time = delivery_ready_time;
        }

        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTime_tips(String time_tips) {
            this.time_tips = time_tips;
        }

        public void setDelivery_tips(List<String> delivery_tips) {
            this.delivery_tips = delivery_tips;
        }

        public void setUser_delivery_start_time(String user_delivery_start_time) {
            this.user_delivery_start_time = user_delivery_start_time;
        }

        public void setUser_delivery_end_time(String user_delivery_end_time) {
            this.user_delivery_end_time = user_delivery_end_time;
        }
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so Java computes one from the
     * class shape. Adding or removing a field changes that value, and a stream written before the
     * change then fails to read back with InvalidClassException.
     */
    public static class PackingBean implements Serializable {

        private int id;
        private String image;
        /**
         * An int is_selected and a boolean select_state are stored side by side. Neither setter
         * touches the other field, so they can disagree, for example is_selected 1 with
         * select_state false.
         */
        private int is_selected;
        private String name;
        /**
         * No method multiplies price by number. A price of 1.5 and a number of 3 give a line total
         * of 4.5 only if a caller computes it.
         */
        private double price;
        private int number;
        private int type;
        private boolean select_state;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIs_selected() {
            return is_selected;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public int getNumber() {
            return number;
        }

        public boolean isSelect_state() {
            return select_state;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSelect_state(boolean select_state) {
            this.select_state = select_state;
        }
    }

    /**
     * Serializable like PackingBean. Writing it succeeds only if the List objects stored in
     * optional and required are serializable too; otherwise writeObject throws
     * NotSerializableException.
     */
    public static class PackingConfigBean implements Serializable{

        /**
         * These two fields are public as well as wrapped by accessors, so code can assign them
         * directly and bypass the setters. Both routes write the same field.
         */
        public String banner;
        public String desc;
        /**
         * Both lists hold PackingBean elements and nothing keeps one entry out of the other list,
         * so the same item may appear in both if the caller puts it there.
         */
        private List<PackingBean> optional;
        private List<PackingBean> required;

        public String getBanner() {
            return banner;
        }

        public String getDesc() {
            return desc;
        }

        public List<PackingBean> getOptional() {
            return optional;
        }

        public List<PackingBean> getRequired() {
            return required;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOptional(List<PackingBean> optional) {
            this.optional = optional;
        }

        public void setRequired(List<PackingBean> required) {
            this.required = required;
        }

    }

    /**
     * Price components and totals as independent doubles. No method derives total_price from the
     * parts: packing_price 2.0, delivery_price 3.5 and price 20.0 sum to 25.5, but total_price
     * holds only whatever was last set.
     */
    public static class PriceBean {

        private double original_packing_price;
        private double packing_price;
        private double delivery_price;
        /**
         * The original and current delivery prices are stored separately with no ordering rule, so
         * the original value may be lower, equal or higher.
         */
        private double original_delivery_price;
        private double price;
        private double total_price;
        /**
         * Int used as a switch with no range check; any value is kept.
         */
        private int show_price_tips;

        public double getOriginal_packing_price() {
            return original_packing_price;
        }

        public double getPacking_price() {
            return packing_price;
        }

        public double getDelivery_price() {
            return delivery_price;
        }

        public double getOriginal_delivery_price() {
            return original_delivery_price;
        }

        public double getPrice() {
            return price;
        }

        public double getTotal_price() {
            return total_price;
        }

        public int getShow_price_tips() {
            return show_price_tips;
        }

        public void setOriginal_packing_price(double original_packing_price) {
            this.original_packing_price = original_packing_price;
        }

        public void setPacking_price(double packing_price) {
            this.packing_price = packing_price;
        }

        public void setDelivery_price(double delivery_price) {
            this.delivery_price = delivery_price;
        }

        public void setOriginal_delivery_price(double original_delivery_price) {
            this.original_delivery_price = original_delivery_price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public void setShow_price_tips(int show_price_tips) {
            this.show_price_tips = show_price_tips;
        }
    }

    /**
     * A line item. It can carry both a goods_id and a combo_id with combo_goods, and nothing here
     * makes one exclude the other.
     */
    public static class GoodsBean {

        private int goods_id;
        private int combo_id;
        private String combo_name;
        private String goods_name;
        private double price;
        private String picture;
        private String specification_str;
        private int number;
        private String checkout_tips;
        /**
         * Only readable through getCheckout; no setter for it appears in this class, so a newly
         * constructed instance reports 0.
         */
        private int checkout;

        /**
         * Spec categories for this item, each holding its own options list. An item can therefore
         * hold a tree of lists, and any of them may be null.
         */
        private List<SecretCategorBean> spec_category;
        private List<ComboGoodsBean> combo_goods;

        public int getGoods_id() {
            return goods_id;
        }

        public int getCombo_id() {
            return combo_id;
        }

        public String getCombo_name() {
            return combo_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getPrice() {
            return price;
        }

        public String getPicture() {
            return picture;
        }

        public String getSpecification_str() {
            return specification_str;
        }

        public int getNumber() {
            return number;
        }

        public List<SecretCategorBean> getSpec_category() {
            return spec_category;
        }

        public List<ComboGoodsBean> getCombo_goods() {
            return combo_goods;
        }

        public String getCheckout_tips() {
            return checkout_tips;
        }

        public int getCheckout() {
            return checkout;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setCombo_id(int combo_id) {
            this.combo_id = combo_id;
        }

        public void setCombo_name(String combo_name) {
            this.combo_name = combo_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setSpecification_str(String specification_str) {
            this.specification_str = specification_str;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSpec_category(List<SecretCategorBean> spec_category) {
            this.spec_category = spec_category;
        }

        public void setCombo_goods(List<ComboGoodsBean> combo_goods) {
            this.combo_goods = combo_goods;
        }

        public void setCheckout_tips(String checkout_tips) {
            this.checkout_tips = checkout_tips;
        }

        /**
         * A spec category tied to a goods_id. No check keeps that id equal to the enclosing
         * GoodsBean's goods_id.
         */
        public static class SecretCategorBean {

            private int goods_id;
            private int id;
            private String name;
            private int type;
            private List<OptionsBean> options;

            public int getGoods_id() {
                return goods_id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            /**
             * One option inside a category. It also stores its own goods_id and id with no
             * consistency check.
             */
            public static class OptionsBean {

                private int goods_id;
                private int id;
                private String name;
                /**
                 * Boxed Double, so unlike the other prices it can be null. Assigning getPrice() to
                 * a primitive double when it is null throws NullPointerException; for example,
                 * double p = option.getPrice() fails on an option whose price was never set.
                 */
                private Double price;

                public int getGoods_id() {
                    return goods_id;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Double getPrice() {
                    return price;
                }

                public void setGoods_id(int goods_id) {
                    this.goods_id = goods_id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPrice(Double price) {
                    this.price = price;
                }
            }
        }

        /**
         * Item data nested under a combo, with its own price, original price, inventory and image
         * list, independent of the outer GoodsBean's price and number.
         */
        public static class ComboGoodsBean {

            private int goods_id;
            private String goods_name;
            private double goods_price;
            private String goods_picture;
            private String goods_describe;
            private int goods_favorite;
            private int goods_comment;
            private int goods_specification;
            /**
             * Int stored without bounds; negative values are accepted as given.
             */
            private int goods_inventory;
            /**
             * Kept separately from goods_price with no ordering rule between the two values.
             */
            private double goods_original_price;
            private List<String> goods_images;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getGoods_describe() {
                return goods_describe;
            }

            public int getGoods_favorite() {
                return goods_favorite;
            }

            public int getGoods_comment() {
                return goods_comment;
            }

            public int getGoods_specification() {
                return goods_specification;
            }

            public int getGoods_inventory() {
                return goods_inventory;
            }

            public double getGoods_original_price() {
                return goods_original_price;
            }

            public List<String> getGoods_images() {
                return goods_images;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setGoods_describe(String goods_describe) {
                this.goods_describe = goods_describe;
            }

            public void setGoods_favorite(int goods_favorite) {
                this.goods_favorite = goods_favorite;
            }

            public void setGoods_comment(int goods_comment) {
                this.goods_comment = goods_comment;
            }

            public void setGoods_specification(int goods_specification) {
                this.goods_specification = goods_specification;
            }

            public void setGoods_inventory(int goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public void setGoods_original_price(double goods_original_price) {
                this.goods_original_price = goods_original_price;
            }

            public void setGoods_images(List<String> goods_images) {
                this.goods_images = goods_images;
            }
        }
    }

    /**
     * One delivery time slot with public fields that code can read or write directly as well as
     * through the accessors.
     */
    public static class DeliveryTimesBean {
        public String start_time;
        public String end_time;
        /**
         * Starts at 1 instead of the int default of 0, so a slot whose status is never set reports
         * 1.
         */
        public int status = 1;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * Overwrites the initial 1 with any int, including 0 or negative values, without checking.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
