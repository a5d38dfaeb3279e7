/*
 * App settings from the server: an invite button switch and the most goods a shopping cart may
 * hold, both ints.
 */
package com.selrador.zaome.model;

public class AppConfigData {

    private int invite_button_switch;
    private int shopping_cart_max_goods_number;

    public int getInvite_button_switch() {
        return invite_button_switch;
    }

    public int getShopping_cart_max_goods_number() {
        return shopping_cart_max_goods_number;
    }
}
