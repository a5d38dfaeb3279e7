/*
 * Reply for the payment page: a code and one order's data. The data covers price, times, the
 * distribution point, hotel room or community address, a secret and share data. Every class here
 * is Serializable, so the whole reply can be passed between screens. Java serialization then also
 * needs CommunityAddressData and OrderDetailsData.ShareBean to be Serializable whenever those
 * fields are set.
 */
package com.selrador.zaome.model;

import com.selrador.zaome.model.Share.SecretBean;
import java.io.Serializable;

public class PaymenPageData implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int order_id;
        private String order_no;
        /**
         * A double keeps binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004, so
         * display code has to format it.
         */
        private double total_price;
        /**
         * This and the following time fields are plain ints, passed on as received with no
         * conversion in this class.
         */
        private int add_time;
        private int predict_delivery_time;
        private int delivery_end_time;
        /**
         * An int difference as received; this class does no arithmetic with it.
         */
        private int pay_deadline_difference;
        /**
         * The three destination objects stay null unless filled, since nothing here initialises
         * them.
         */
        private DistributionBean distribution;
        private HotelRoomBean hotel_room;
        private CommunityAddressData community_address;
        private SecretBean secret;
        /**
         * Reuses the share type nested in OrderDetailsData rather than a type of its own.
         */
        private OrderDetailsData.ShareBean share;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public double getTotal_price() {
            return total_price;
        }

        public int getAdd_time() {
            return add_time;
        }

        public int getPredict_delivery_time() {
            return predict_delivery_time;
        }

        public int getDelivery_end_time() {
            return delivery_end_time;
        }

        public int getPay_deadline_difference() {
            return pay_deadline_difference;
        }

        public DistributionBean getDistribution() {
            return distribution;
        }

        public HotelRoomBean getHotel_room() {
            return hotel_room;
        }

        public CommunityAddressData getCommunity_address() {
            return community_address;
        }

        public SecretBean getSecret() {
            return secret;
        }

        public OrderDetailsData.ShareBean getShare() {
            return share;
        }

        /**
         * Name and int type of the distribution point.
         */
        public static class DistributionBean implements Serializable {

            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * Building and room names as text.
         */
        public static class HotelRoomBean implements Serializable {

            private String building_name;
            private String room_name;

            public String getBuilding_name() {
                return building_name;
            }

            public String getRoom_name() {
                return room_name;
            }
        }
    }
}
