/*
 * One named, typed specification category of a goods item with its selectable options, and Lombok
 * @Data generating accessors and equality.
 */
package com.selrador.zaome.model.goods;

import java.util.List;

import lombok.Data;

@Data
public class GoodsSpecCategoriesData {
    private int id;
    private int goods_id;
    private String name;

    /**
     * 类型(1=单选2=多选 )
     */
    private int type;
    private List<GoodsSpecCategoriesOptionsData> options;

    public boolean canEqual(Object o) {
        return o instanceof GoodsSpecCategoriesData;
    }
}
