/*
 * Goods reply shape: a code, then data with a total and a list of goods, where each good exposes
 * only its spec categories. Reading categories goes from data to goods to goods_spec_categories,
 * and any level is null when it was absent.
 */
package com.selrador.zaome.model.goods;

import java.util.List;

public class GoodData {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<GoodsBean> goods;

        public int getTotal() {
            return total;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private List<GoodsSpecCategoriesData> goods_spec_categories;

            public List<GoodsSpecCategoriesData> getGoods_spec_categories() {
                return goods_spec_categories;
            }
        }
    }
}
