/*
 * Describes one goods item or combo as parsed by Gson. Each annotated field also accepts its
 * combo_ key, so this one type reads both goods and combo payloads. Lombok @Data supplies the
 * accessors, equals and hashCode.
 */
package com.selrador.zaome.model.goods;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GoodsFoodData {
    private int goods_type;
    /**
     * Gson reads either goods_id or combo_id into this field and writes it back out as goods_id.
     */
    @SerializedName(value = "goods_id", alternate = "combo_id")
    private int goods_id;
    @SerializedName(value = "goods_name", alternate = "combo_name")
    private String goods_name;
    @SerializedName(value = "goods_describe", alternate = "combo_describe")
    private String goods_describe;
    private int goods_specification;
    private String goods_specification_text;
    @SerializedName(value = "goods_picture", alternate = "combo_picture")
    private String goods_picture;
    private String goods_banner;
    @SerializedName(value = "goods_corner_mark", alternate = "combo_corner_mark")
    private String goods_corner_mark;
    private List<String> goods_images;
    @SerializedName(value = "goods_favorite", alternate = "combo_favorite")
    private double goods_favorite;
    /**
     * Boxed, unlike the other numbers, so a missing price stays null rather than 0.0, and callers
     * that unbox it get a NullPointerException.
     */
    @SerializedName(value = "goods_price", alternate = "combo_price")
    private Double goods_price;
    @SerializedName(value = "goods_original_price", alternate = "combo_original_price")
    private double goods_original_price;
    @SerializedName(value = "goods_inventory", alternate = "combo_inventory")
    private int goods_inventory;
    @SerializedName(value = "goods_buy_max_number", alternate = "combo_buy_max_number")
    private int goods_buy_max_number;
    @SerializedName(value = "goods_comment", alternate = "combo_comment")
    private int goods_comment;
    private int goods_merchant_status;

    /**
     * 是否有规格详情 0=没有选项 1=有规格详情
     */
    private int goods_spec_detail_status;

    /**
     * 商品规格类型(目录表)
     */
    private List<GoodsSpecCategoriesData> goods_spec_categories;
    /**
     * 是否收藏off或者on
     */
    private int is_favor;

    /**
     * Lombok's generated equals asks the other object canEqual, so only instances of this class or
     * its subclasses compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof GoodsFoodData;
    }
}
