/*
 * One option within a specification category, with its price; select_state starts false, and
 * Lombok @Data generates accessors and equality.
 */
package com.selrador.zaome.model.goods;

import lombok.Data;

@Data
public class GoodsSpecCategoriesOptionsData {
    private int id;
    private int goods_id;
    private int spec_category_id;
    private String name;
    private double price;
    private int is_default;
    private boolean select_state = false;

    public boolean canEqual(Object o) {
        return o instanceof GoodsSpecCategoriesOptionsData;
    }
}
