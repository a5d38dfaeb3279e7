/*
 * Holds the details of one order as plain mutable data. The outer class carries the order-level
 * values. Nested static beans carry the line items, the community group and its coordinates, the
 * room, the delivery window, the coupon, the share card, the cancel reason, the refund and the
 * goods entries. Some shapes are reused from CheckoutData and Share. Every method reads or writes
 * exactly one field, with no checks, defaults or arithmetic, so nothing keeps related values
 * consistent. Unset numbers read as 0 and unset strings, beans and lists read as null, so callers
 * must null-check nested values before using them.
 */
package com.selrador.zaome.model;

import com.selrador.zaome.model.Share.GoodsSpecDetail;
import com.selrador.zaome.model.Share.SecretBean;

import java.io.Serializable;
import java.util.List;

/**
 * The order record. Status, pay status, order type and delivery type are plain ints here. Any
 * value, including codes outside the documented ones, is stored and returned unchanged, and a
 * value that was never set reads as 0.
 */
public class OrderDetailsData {

    /**
     * id : 自增id
     * order_type : 订单类型 1普通订单 2拼单订单
     * order_no : 订单号
     * delivery_type : 配送类型 1配送到楼 2配送到店
     * status : 订单状态 1待接单 2已接单 3配送中 4已完成 5已取消
     * pay_status : 付款状态 1待付款 2部分付款中 3付款完成
     * price : 商品总价 不算包装费和配送费
     * packing_price : 包装费
     * delivery_price : 配送费
     * total_price : 订单总价 包装费+配送费+商品实付款
     * collect_time : 收藏时间
     * add_time : 下单时间
     * predict_delivery_time : 预计配送/送达 时间
     * mobile : 手机号码
     * user_note : 用户备注
     * delivery_time_reward_points : 超过准备时间的奖惩
     * user_delivery_start_time : 期望配送/送达 开始时间 （若不为空 请使用）
     * user_delivery_end_time : 期望配送/送达 结束时间 （若不为空 请使用）
     * pay_deadline : 剩余付款时间 秒（当status=1时）
     * goods_type : 商品类型 1普通商品 2组合商品 3折扣商品
     * goods_name : 商品名称
     * goods_number : 商品数量
     * goods_picture : 商品图片
     * goods_price : 商品单价
     * goods_spec_detail : [{"specification":"","name":"","extra_price":0}]
     * goods_detail : [{"goods_id":来福公益餐,"title":"来福公益餐","specification":720,"specification_str":720}]
     * distribution : {"id":social_id,"type":"社区团信息","name":"社区团名称","images":[],"location":{},
     * "delivery_type":配送类型,此配送类型是设置的配送类型1=楼栋配送 2=到店配送"}
     * community_address : {"building_name":"楼栋名称","room_name":"房间名称"}（当delivery_type=1时有值，用户选择配送给楼/无配送时为空）
     * hotel_room : {"building_id":"楼栋ID","room_name":"房间号","building_name":"楼栋名称","id":楼栋列表}（当delivery_type=1时有值，用户直接下单没有楼栋为空）
     * delivery : {"time":"自取时间(默认：T+x)","delivery_ready_time":配送完成时间,"user_delivery_start_time":用户配送时间,
     * "user_delivery_end_time":用户配送结束时间,"delivery_date":"配送日期（YYYY-MM-DD）","is_today":"是否是当天(1是0否)","time_tips":
     * "时间提示" }（当order_type=2&&status=1时有值，当order_type=2&&status=2时有值，order_type=1时有值,）
     * share : 分享（当order_type=2&&pay_status=3时有值，分享时App不调用此接口，参数由服务器提供）
     * comments_status: #0=不评价 1=未评价 2=部分未评价 3=已评价
     */

    private String order_no;
    /**
     * Both type fields are read back exactly as they were set. The separate delivery_type inside
     * DistributionBean is never compared with this one, so the two can differ.
     */
    private int order_type;
    private int delivery_type;

    private int id;
    private int status;
    private int pay_status;
    /**
     * These charges are independent doubles that only a setter can change. Adding them can carry
     * binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004. Format them before
     * display instead of comparing sums for equality.
     */
    private double price;
    private double packing_price;
    private double delivery_price;

    /**
     * The total is stored as supplied, not derived. If price becomes 20.0 through setPrice,
     * total_price keeps its old value until setTotal_price is called too.
     */
    private double total_price;
    /**
     * These time values are bare ints with no unit conversion or formatting. When a value was
     * never set, a caller reads 0.
     */
    private int collect_time;
    private int add_time;
    private int predict_delivery_time;
    private String mobile;
    private String user_note;
    private int delivery_time_reward_points;
    /**
     * These user window bounds are ints. DeliveryBean keeps String fields with the same names, so
     * values cannot move between the two without conversion.
     */
    private int user_delivery_start_time;
    private int user_delivery_end_time;
    /**
     * Nothing here counts pay_deadline down or relates it to pay_deadline_difference. Any
     * countdown shown from these values has to be driven and refreshed by the caller.
     */
    private int pay_deadline;
    /**
     * This is an int, while DeliveryBean.delivery_end_time is a String. Reading the wrong getter
     * gives a different type.
     */
    private int delivery_end_time;
    /**
     * The line items use DetailBeanX, the same shape as RefundDetailBean.refund_goods_detail. Code
     * that renders one list can render the other.
     */
    private List<DetailBeanX> detail;
    private DistributionBean distribution;
    /**
     * Either address form may be null. Nothing here ensures that one of them is present.
     */
    private CommunityAddressData community_address;
    private HotelRoomBean hotel_room;
    private DeliveryBean delivery;
    private CouponBean coupon;
    private ShareBean share;
    /**
     * The two comment indicators are independent ints. Setting one does not update the other.
     */
    private int comments_status;
    private int is_comments;
    private CancelReasonBean cancel_reason;
    /**
     * Both lists stay null until a setter assigns them. An empty list and an absent list are
     * different cases for callers.
     */
    private List<ExchangeDetailData> exchange_detail;
    private List<GoodsDataBean> goods_data;
    private String exchange_text;
    /**
     * The id and the bean are stored separately. Nothing checks that secret_id matches the secret
     * object.
     */
    private int secret_id;
    private SecretBean secret;
    private RefundDetailBean refund_detail;

    private int pay_deadline_difference;
    /**
     * Kept as a raw String with no parsing. It may be null.
     */
    private String payment;

    public int getAdd_time() {
        return add_time;
    }

    public CancelReasonBean getCancel_reason() {
        return cancel_reason;
    }

    public int getCollect_time() {
        return collect_time;
    }

    public int getComments_status() {
        return comments_status;
    }

    public CommunityAddressData getCommunity_address() {
        return community_address;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public DeliveryBean getDelivery() {
        return delivery;
    }

    public int getDelivery_end_time() {
        return delivery_end_time;
    }

    public double getDelivery_price() {
        return delivery_price;
    }

    public int getDelivery_time_reward_points() {
        return delivery_time_reward_points;
    }

    public int getDelivery_type() {
        return delivery_type;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this order, and iterating it without a null check throws NullPointerException when
     * it was never set.
     */
    public List<DetailBeanX> getDetail() {
        return detail;
    }

    public DistributionBean getDistribution() {
        return distribution;
    }

    /**
     * Returns the live list reference or null, the same way getDetail does.
     */
    public List<ExchangeDetailData> getExchange_detail() {
        return exchange_detail;
    }

    public String getExchange_text() {
        return exchange_text;
    }

    /**
     * Returns the stored list reference, so edits by the caller affect this order.
     */
    public List<GoodsDataBean> getGoods_data() {
        return goods_data;
    }

    public HotelRoomBean getHotel_room() {
        return hotel_room;
    }

    public int getId() {
        return id;
    }

    public int getIs_comments() {
        return is_comments;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getOrder_type() {
        return order_type;
    }

    public double getPacking_price() {
        return packing_price;
    }

    public int getPay_deadline() {
        return pay_deadline;
    }

    public int getPay_deadline_difference() {
        return pay_deadline_difference;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPayment() {
        return payment;
    }

    public int getPredict_delivery_time() {
        return predict_delivery_time;
    }

    public double getPrice() {
        return price;
    }

    public RefundDetailBean getRefund_detail() {
        return refund_detail;
    }

    /**
     * Returns the Share.SecretBean reference as stored, which is null if it was never set.
     */
    public SecretBean getSecret() {
        return secret;
    }

    public int getSecret_id() {
        return secret_id;
    }

    public ShareBean getShare() {
        return share;
    }

    public int getStatus() {
        return status;
    }

    public double getTotal_price() {
        return total_price;
    }

    public int getUser_delivery_end_time() {
        return user_delivery_end_time;
    }

    public int getUser_delivery_start_time() {
        return user_delivery_start_time;
    }

    public String getUser_note() {
        return user_note;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setCancel_reason(CancelReasonBean cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setCollect_time(int collect_time) {
        this.collect_time = collect_time;
    }

    public void setComments_status(int comments_status) {
        this.comments_status = comments_status;
    }

    public void setCommunity_address(CommunityAddressData community_address) {
        this.community_address = community_address;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setDelivery(DeliveryBean delivery) {
        this.delivery = delivery;
    }

    public void setDelivery_end_time(int delivery_end_time) {
        this.delivery_end_time = delivery_end_time;
    }

    public void setDelivery_price(double delivery_price) {
        this.delivery_price = delivery_price;
    }

    public void setDelivery_time_reward_points(int delivery_time_reward_points) {
        this.delivery_time_reward_points = delivery_time_reward_points;
    }

    public void setDelivery_type(int delivery_type) {
        this.delivery_type = delivery_type;
    }

    /**
     * Keeps the caller's list object rather than copying it. Later changes the caller makes to
     * that list appear in this order.
     */
    public void setDetail(List<DetailBeanX> detail) {
        this.detail = detail;
    }

    public void setDistribution(DistributionBean distribution) {
        this.distribution = distribution;
    }

    public void setExchange_detail(List<ExchangeDetailData> exchange_detail) {
        this.exchange_detail = exchange_detail;
    }

    public void setExchange_text(String exchange_text) {
        this.exchange_text = exchange_text;
    }

    /**
     * Stores the reference as given. Passing null clears the goods entries.
     */
    public void setGoods_data(List<GoodsDataBean> goods_data) {
        this.goods_data = goods_data;
    }

    public void setHotel_room(HotelRoomBean hotel_room) {
        this.hotel_room = hotel_room;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_comments(int is_comments) {
        this.is_comments = is_comments;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setPacking_price(double packing_price) {
        this.packing_price = packing_price;
    }

    /**
     * Stores the value without checking it. A negative or zero value is accepted.
     */
    public void setPay_deadline(int pay_deadline) {
        this.pay_deadline = pay_deadline;
    }

    public void setPay_deadline_difference(int pay_deadline_difference) {
        this.pay_deadline_difference = pay_deadline_difference;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPredict_delivery_time(int predict_delivery_time) {
        this.predict_delivery_time = predict_delivery_time;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRefund_detail(RefundDetailBean refund_detail) {
        this.refund_detail = refund_detail;
    }

    public void setSecret(SecretBean secret) {
        this.secret = secret;
    }

    public void setSecret_id(int secret_id) {
        this.secret_id = secret_id;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only overwrites the total. Price, packing and delivery charges are not consulted.
     */
    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setUser_delivery_end_time(int user_delivery_end_time) {
        this.user_delivery_end_time = user_delivery_end_time;
    }

    public void setUser_delivery_start_time(int user_delivery_start_time) {
        this.user_delivery_start_time = user_delivery_start_time;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    /**
     * One goods entry. Its spec categories reuse CheckoutData.GoodsBean.GoodSpecCategoriesBeans,
     * so changing that checkout type changes this shape as well. combo_id and combo_goods are kept
     * apart from goods_id and are never cross-checked.
     */
    public static class GoodsDataBean {
        /**
         * goods_id : 商品ID
         * combo_id : 组合商品id
         * number : 数量
         * goods_spec_categories : [{"category_id":"","name":"","property_name":"","property_name":"","property_ids":""}]
         * combo_goods : [{"category_id":"商品分类ID","goods_id":"商品IDs"}]
         */

        private int goods_id;
        private int combo_id;
        /**
         * A quantity with no bounds check. A zero or negative count is stored as given.
         */
        private int number;
        private List<CheckoutData.GoodsBean.GoodSpecCategoriesBeans> goods_spec_categories;
        /**
         * Null until set. Each element pairs one category id with one goods id.
         */
        private List<ComboGoodsBean> combo_goods;

        public List<ComboGoodsBean> getCombo_goods() {
            return combo_goods;
        }

        public int getCombo_id() {
            return combo_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public List<CheckoutData.GoodsBean.GoodSpecCategoriesBeans> getGoods_spec_categories() {
            return goods_spec_categories;
        }

        public int getNumber() {
            return number;
        }

        public void setCombo_goods(List<ComboGoodsBean> combo_goods) {
            this.combo_goods = combo_goods;
        }

        public void setCombo_id(int combo_id) {
            this.combo_id = combo_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_spec_categories(List<CheckoutData.GoodsBean.GoodSpecCategoriesBeans> goods_spec_categories) {
            this.goods_spec_categories = goods_spec_categories;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        /**
         * One int pair per combo member. Both fields default to 0 when the source omits them.
         */
        public static class ComboGoodsBean {
            /**
             * category_id : 商品分类ID
             * goods_id : 商品IDs
             */

            private int category_id;
            private int goods_id;

            public int getCategory_id() {
                return category_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }
        }
    }

    /**
     * One ordered line item. goods_total_price is not computed from goods_price and goods_number:
     * with a unit price of 5.0 and a quantity of 3, 15.0 appears only if the source supplies it.
     */
    public static class DetailBeanX {
        /**
         * goods_type : 商品类型 1普通商品 2组合商品 3折扣商品
         * goods_id : 商品id
         * goods_name : 商品名称
         * goods_number : 数量
         * goods_picture : 商品图片
         * goods_price : 商品单价
         * goods_total_price : 商品总价
         * goods_spec_detail : [{"specification":"","name":"","extra_price":0}]
         * goods_detail : [{"goods_id":来福公益餐,"title":"来福公益餐","specification":720,"specification_str":720}]
         * add_time : 添加时间
         */

        private int goods_type;
        private int goods_id;
        private String goods_name;
        private int goods_number;
        private String goods_picture;
        private double goods_price;
        private double goods_total_price;
        private int add_time;
        /**
         * Uses GoodsSpecDetail from Share, while goods_detail uses the local GoodsDetailBean. The
         * two lists are independent and either can be null.
         */
        private List<GoodsSpecDetail> goods_spec_detail;
        private List<GoodsDetailBean> goods_detail;

        public int getAdd_time() {
            return add_time;
        }

        public List<GoodsDetailBean> getGoods_detail() {
            return goods_detail;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public List<GoodsSpecDetail> getGoods_spec_detail() {
            return goods_spec_detail;
        }

        public double getGoods_total_price() {
            return goods_total_price;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        public void setGoods_detail(List<GoodsDetailBean> goods_detail) {
            this.goods_detail = goods_detail;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_spec_detail(List<GoodsSpecDetail> goods_spec_detail) {
            this.goods_spec_detail = goods_spec_detail;
        }

        public void setGoods_total_price(double goods_total_price) {
            this.goods_total_price = goods_total_price;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        /**
         * One sub-item of a line. The numeric specification and its String form are stored
         * separately, and nothing keeps them matched.
         */
        public static class GoodsDetailBean {
            /**
             * goods_id : 商品ID
             * title : 商品名称
             * specification : 规格ID
             * specification_str : 商品规格名称
             */

            private int goods_id;
            private int specification;
            private String specification_str;
            private String title;
            public int getGoods_id() {
                return goods_id;
            }

            public int getSpecification() {
                return specification;
            }

            public String getSpecification_str() {
                return specification_str;
            }

            public String getTitle() {
                return title;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setSpecification(int specification) {
                this.specification = specification;
            }

            public void setSpecification_str(String specification_str) {
                this.specification_str = specification_str;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * The community group attached to the order. It carries its own delivery_type, separate from
     * the order's, and images and location stay null when they are not supplied.
     */
    public static class DistributionBean {
        /**
         * id :所属社区团id
         * type : 归属类型 1社区团
         * name : 名称
         * location : {"lat":0,"lng":0}
         * delivery_type : 配送类型,此配送类型是设置的配送类型1=楼栋配送 2=到店配送
         */

        private int id;
        private int type;
        private String name;
        private int delivery_type;
        /**
         * This list may be null or empty. Callers should check both before taking an element.
         */
        private List<String> images;
        private LocationBean location;

        public int getDelivery_type() {
            return delivery_type;
        }

        public int getId() {
            return id;
        }

        public List<String> getImages() {
            return images;
        }

        public LocationBean getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setDelivery_type(int delivery_type) {
            this.delivery_type = delivery_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * A coordinate pair. Unset values read as 0.0, which cannot be told apart from a real
         * point at latitude 0, longitude 0.
         */
        public static class LocationBean {

            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }

    /**
     * The room chosen for the order. Its own id is separate from building_id, and both default to
     * 0 when absent.
     */
    public static class HotelRoomBean {
        /**
         * building_id : 楼栋ID
         * building_name : 楼栋名称
         * id : 使用权ID
         * room_name : 楼栋房间
         */

        private int building_id;
        private String building_name;
        private int id;
        private String room_name;

        public int getBuilding_id() {
            return building_id;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setBuilding_id(int building_id) {
            this.building_id = building_id;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }
    }

    /**
     * The delivery window. Most of its times are Strings that are not parsed here, while
     * delivery_ready_time, delivery_interval_time and is_today are ints. Callers must convert the
     * Strings themselves before doing any arithmetic.
     */
    public static class DeliveryBean {
        /**
         * time : 自取时间(默认：T+x)
         * delivery_ready_time : 配送完成时间
         * user_delivery_start_time : 用户配送时间
         * user_delivery_end_time : 用户配送结束时间
         * delivery_date : 配送日期（YYYY-MM-DD）
         * is_today : 是否是当天(1是0否)
         * time_tips : 时间提示
         */

        private String time;
        private int delivery_ready_time;
        private String user_delivery_start_time;
        private String user_delivery_end_time;
        /**
         * Stored as text exactly as received. There is no date parsing or validation.
         */
        private String delivery_date;
        private int is_today;
        private String time_tips;

        /**
         * Start and end are Strings and the interval is an int, with no link enforced between
         * them. Building time slots from them is left to the caller.
         */
        private String delivery_start_time;
        private String delivery_end_time;
        private int delivery_interval_time;

        private String checkout_tips;

        /**
         * A list of tips, stored and returned by reference. It may be null.
         */
        private List<String> delivery_tips;

        public String getCheckout_tips() {
            return checkout_tips;
        }

        public String getDelivery_date() {
            return delivery_date;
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

        public String getDelivery_start_time() {
            return delivery_start_time;
        }

        public List<String> getDelivery_tips() {
            return delivery_tips;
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

        public String getUser_delivery_end_time() {
            return user_delivery_end_time;
        }

        public String getUser_delivery_start_time() {
            return user_delivery_start_time;
        }

        public void setCheckout_tips(String checkout_tips) {
            this.checkout_tips = checkout_tips;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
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

        public void setDelivery_start_time(String delivery_start_time) {
            this.delivery_start_time = delivery_start_time;
        }

        public void setDelivery_tips(List<String> delivery_tips) {
            this.delivery_tips = delivery_tips;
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

        public void setUser_delivery_end_time(String user_delivery_end_time) {
            this.user_delivery_end_time = user_delivery_end_time;
        }

        public void setUser_delivery_start_time(String user_delivery_start_time) {
            this.user_delivery_start_time = user_delivery_start_time;
        }
    }

    /**
     * The coupon applied to the order. status, used_time and the dates are separate ints that are
     * never checked against each other, so a used status and a used_time of 0 can coexist.
     */
    public static class CouponBean {
        /**
         * coupon_no : 优惠券号
         * name : 优惠券名称
         * description : 优惠券描述
         * type : 优惠券类型
         * start_time : 开始时间
         * end_time : 结束时间
         * used_time : 使用时间 返回值为0则表示未使用
         * status : 优惠券状态 1可用 2已用 3过期
         * detail : {"type":"优惠券类型 1抵用券 2折扣券 3套餐券","min_price":"最低消费金额","preferential_price":"优惠金额"}
         */

        private String coupon_no;
        private String name;
        private String description;
        private int type;
        private int start_time;
        private int end_time;
        private int used_time;
        private int status;
        /**
         * The nested detail has its own type field, independent of CouponBean.type. Either one may
         * be read without the other being set.
         */
        private DetailBean detail;

        public String getCoupon_no() {
            return coupon_no;
        }

        public String getDescription() {
            return description;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public int getEnd_time() {
            return end_time;
        }

        public String getName() {
            return name;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUsed_time() {
            return used_time;
        }

        public void setCoupon_no(String coupon_no) {
            this.coupon_no = coupon_no;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUsed_time(int used_time) {
            this.used_time = used_time;
        }

        /**
         * Coupon terms. No discount is applied here: min_price and preferential_price are only
         * stored, and any comparison against an order price happens elsewhere.
         */
        public static class DetailBean {
            /**
             * type : 优惠券类型 1抵用券 2折扣券 3套餐券
             */

            private int type;
            private double min_price;
            private double preferential_price;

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
     * The only bean in this file that implements Serializable, so it can be written with Java
     * serialization on its own. The enclosing OrderDetailsData cannot be, because it does not
     * implement Serializable.
     */
    public static class ShareBean implements Serializable{
        /**
         * status:活动是否开启(备注:后台关闭)
         * title:标题
         * description:描述
         * url:链接
         * image:图片地址
         */

        private int status;
        private String title;
        private String description;
        private String url;
        private String image;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The cancel reason, stored as an int id and a title with no lookup between them. Both stay at
     * their defaults of 0 and null until set.
     */
    public static class CancelReasonBean {
        /**
         * id : 订单取消原因id ，默认给1，页面上传原因id
         * title : 取消原因
         */

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds a color, id, image and name. The color is kept as a String without parsing.
     */
    public static class SecretBean1{

        /**
         * image : 图片
         * name : 名称
         * id : id
         * color : 颜色值
         */

        private String color;
        private int id;
        private String image;
        private String name;

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * The refund record. refund_goods_detail reuses DetailBeanX, so refunded items have the same
     * fields as ordered items.
     */
    public static class RefundDetailBean{

        /**
         * refund_reason : 退款原因
         * refund_time : 退款时间 搜索的
         * refund_price : 退款金额
         * refund_goods_detail : 退款商品详情  订单完全退款退本案商品详情，否则退订单商品详情
         */

        private String refund_reason;
        private int refund_time;
        /**
         * refund_price is stored independently of the order's total_price. Nothing here checks it
         * against the amount paid.
         */
        private double refund_price;
        /**
         * Null until set, and returned by reference like the order's own detail list.
         */
        private List<DetailBeanX> refund_goods_detail;

        public List<DetailBeanX> getRefund_goods_detail() {
            return refund_goods_detail;
        }

        public double getRefund_price() {
            return refund_price;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public int getRefund_time() {
            return refund_time;
        }

        public void setRefund_goods_detail(List<DetailBeanX> refund_goods_detail) {
            this.refund_goods_detail = refund_goods_detail;
        }

        public void setRefund_price(double refund_price) {
            this.refund_price = refund_price;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public void setRefund_time(int refund_time) {
            this.refund_time = refund_time;
        }

    }

}
