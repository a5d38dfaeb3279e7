/*
 * Serializable data holder for a goods page response, where a status code and message wrap one
 * DataBean holding the item's fields, media, spec categories with their options, merchants and
 * version log entries. Lombok generates getters and setters for every field, and the nested beans
 * also get equals, hashCode and toString.
 */
package com.selrador.zaome.model.goods;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Only getters and setters are generated here, so two GoodPageData objects compare by identity,
 * while nested beans compare by field values.
 */
@Getter
@Setter
public class GoodPageData implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class DataBean implements Serializable {
        private int goods_id;
        private String goods_name;
        private String goods_describe;
        private int goods_specification;
        private String goods_picture;
        private String goods_banner;
        private String goods_specification_text;
        /**
         * Prices are double here, but the option price in OptionsBean is a String, so code that
         * combines them has to parse the option price.
         */
        private double goods_price;
        private double goods_original_price;
        private int goods_inventory;
        private int goods_buy_max_number;
        private int goods_comment;
        private int goods_favorite;
        private int goods_merchant_status;
        private int goods_spec_detail_status;
        private int is_favor;
        private List<String> goods_images;
        private List<GoodsSpecCategoriesBean> goods_spec_categories;
        private GoodsVideoBean goods_video;
        private List<String> goods_banners;
        private List<String> goods_detail_images;
        private List<MerchantData> goods_merchants;
        private List<GoodsVersionLogsBean> goods_version_logs;

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        public static class GoodsVideoBean implements Serializable {
            private String cover;
            private String url;
            /**
             * Width and height are boxed Integer, so they stay null when unset, unlike the
             * primitive int fields, which default to zero.
             */
            private Integer width;
            private Integer height;
            private String duration;
        }

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        public static class GoodsSpecCategoriesBean implements Serializable {
            private int id;
            private int goods_id;
            private String name;
            private int type;
            private List<OptionsBean> options;

            @Getter
            @Setter
            @EqualsAndHashCode
            @ToString
            public static class OptionsBean implements Serializable {
                private int id;
                private int goods_id;
                private int spec_category_id;
                private String name;
                private String price;
                private int is_default;
            }
        }

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        public static class GoodsVersionLogsBean implements Serializable {
            /**
             * This id is a boxed Integer and may be null, unlike the int ids in the spec beans.
             */
            private Integer id;
            private String cover;
            private String title;
            private String description;
            private String date;
        }
    }
}
