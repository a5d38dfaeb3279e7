/*
 * What a share of the coupon centre needs: a status int, a title and the URL to share.
 */
package com.selrador.zaome.model;

public class CouponCentreShareData {

    private int status;
    private String title;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
