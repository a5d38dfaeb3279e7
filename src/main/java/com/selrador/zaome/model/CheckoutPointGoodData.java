/*
 * Holds the data for checking out one goods item paid for in points: the item, its point and money
 * price breakdown, the delivery type and point, the shipping address and the user's note. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for the outer class and each
 * nested bean. Accessor names keep the underscores, e.g. getCheckout_tips.
 */
package com.selrador.zaome.model;

import lombok.Data;

@Data
public class CheckoutPointGoodData {

    /**
     * Boxed Integer, so an unset value reads as null rather than 0, and unboxing it would throw.
     */
    private Integer checkout;
    private String checkout_tips;
    private String checkout_token;
    private GoodsBean goods;
    private PriceBean price;
    private Integer delivery_type;
    private DistributionBean distribution;
    private AddressBean address;
    private String user_note; // 留言信息

    @Data
    public static class GoodsBean {

        private Integer id;
        private String name;
        private Integer points;
        private String worth;
        private String note;
        private String cover;

    }

    @Data
    public static class PriceBean {

        private Double delivery_price;
        private Double original_delivery_price;
        private Integer points;
        private Integer original_points;
        private Double price;
        private Double original_price;
        private Double total_price;

    }

    @Data
    public static class DistributionBean {

        private Integer id;
        private String name;
        private LocationBean location;

        @Data
        public static class LocationBean {

            private String lng;
            private String lat;

        }
    }

    @Data
    public static class AddressBean {

        private Integer id;
        private String receiver;
        private String mobile;
        private String province;
        private String city;
        private String county;
        private String address;
        private String zip_code;

    }
}
