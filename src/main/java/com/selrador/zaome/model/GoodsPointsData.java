/*
 * A page of goods bought with points: a total, and for each item its name, note, worth, cover,
 * stock and price in points.
 */
package com.selrador.zaome.model;

import java.util.List;

public class GoodsPointsData {

    private int total;
    private List<GoodsBean> goods;

    public int getTotal() {
        return total;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private int id;
        private String name;
        private String note;
        /**
         * Kept as text and not converted to a number here.
         */
        private String worth;
        private String cover;
        /**
         * Tells how to read cover; the values are not defined in this class.
         */
        private int cover_type;
        private int inventory;
        /**
         * Qualifies inventory; its values are not defined in this class.
         */
        private int inventory_type;
        /**
         * Price in points, as a whole number.
         */
        private int points;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getWorth() {
            return worth;
        }

        public String getCover() {
            return cover;
        }

        public int getCover_type() {
            return cover_type;
        }

        public int getInventory() {
            return inventory;
        }

        public int getInventory_type() {
            return inventory_type;
        }

        public int getPoints() {
            return points;
        }
    }
}
