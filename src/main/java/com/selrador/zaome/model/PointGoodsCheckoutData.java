/*
 * Lazily created singleton: getInstance builds the instance on its first call and returns that
 * same object afterwards.
 */
package com.selrador.zaome.model;

/**
 * The body of the points-goods checkout request, one shared instance.
 */
public class PointGoodsCheckoutData {

    private static PointGoodsCheckoutData instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PointGoodsCheckoutData() {
    }

    public static PointGoodsCheckoutData getInstance() {
        if (instance == null) {
            instance = new PointGoodsCheckoutData();
        }
        return instance;
    }
}
