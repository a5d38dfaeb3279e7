/*
 * Address record with a receiver, mobile, three region names, street address, zip code and an int
 * default flag. It implements Serializable, so the whole object can go through Java serialization.
 * Only the three region names have setters, so a region choice is the one thing changed in place.
 * The other fields keep whatever was filled from outside.
 */
package com.selrador.zaome.model;

import java.io.Serializable;

public class UserAddressData implements Serializable {

    private int id;
    private String receiver;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String address;
    private String zip_code;
    private int is_default;

    /**
     * A new address starts with empty region names, so the picker and the save request can read
     * them before a region is chosen.
     */
    public void init() {
        province = "";
        city = "";
        county = "";
    }

    public int getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * The setters store any value, including null; only init() gives the region fields their
     * empty-string start.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
