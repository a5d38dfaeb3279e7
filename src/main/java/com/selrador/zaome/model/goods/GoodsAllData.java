/*
 * Groups goods under a heading: an icon string, a title and a list of GoodsFoodData items, held
 * through plain getters and setters that do no checks or copying.
 */
package com.selrador.zaome.model.goods;

import java.util.List;

public class GoodsAllData {
    private String icon;
    private String title;
    private List<GoodsFoodData> goods;

    public List<GoodsFoodData> getGoods() {
        return goods;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods(List<GoodsFoodData> goods) {
        this.goods = goods;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
